/*
 * Shows a paged list of scheduled lives for the current user's channels and lets the user pick one
 * as the session broadcast. A Pager is built from the activity-scoped StayLiveViewModel and the
 * joined channel ids, and its PagingData flow feeds the adapter. A second collector watches the
 * adapter's load states to show the empty-list text. The binding exists only between onCreateView
 * and onDestroyView, so every later access goes through safe calls.
 */
package com.velvetro.swishLive.ui.staylivesetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import app.live.viewmodel.CreateFlowAction
import app.login.device.ClickDispatcher
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.ui.staylive.PlatformDiffCallback
import app.ui.staylive.ScheduledLiveAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.live.viewmodel.LiveViewModel
import app.live.viewmodel.StayLiveViewModel
import app.ui.binding.StayPelraLorBinding

class StayLivePelraLorFragment : PortraitFragment() {
    val platform: Platforms = Platforms.STAYLIVE
    /**
     * Held as the Lazy itself rather than delegated with by, so the view model is only obtained
     * when its value is read.
     */
    val channelViewModel: Lazy<LiveViewModel> = activityViewModels()
    /**
     * Scoped to the activity, so the session chosen here stays in the same instance other
     * fragments of that activity get.
     */
    val liveViewModel: StayLiveViewModel by activityViewModels()
    private var binding: StayPelraLorBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StayPelraLorBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy, and later safe calls on it
        // do nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = platform.value
        binding?.title?.text = getString(R.string.staylivesetup_select_broadcast)
        binding?.emptyListText?.text = getString(R.string.stayliveselection_empty_list)

        // Selecting a live stores it as the session's broadcast
        val adapter = ScheduledLiveAdapter(PlatformDiffCallback) { selectedLive ->
            liveViewModel.session = selectedLive
            true
        }

        binding?.scheduledLivesList?.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    LinearLayoutManager.VERTICAL
                )
            )
            this.adapter = adapter
        }

        binding?.nextButton?.setOnClickListener(ClickDispatcher(1, this))

        viewLifecycleOwner.lifecycleScope.launch {
            // Two channels with ids a and b give "a, b". With no user or no channels the value is
            // an empty string.
            val channelIds = liveViewModel.currentUser?.channels?.map { it.id }?.joinToString() ?: ""

            // collectLatest cancels an unfinished submitData when newer PagingData arrives. The
            // Pager is rebuilt each time a view is created.
            Pager(PagingConfig(pageSize = 20, initialLoadSize = 20), pagingSourceFactory = CreateFlowAction(liveViewModel, channelIds)).flow.collectLatest { pagingData ->
                adapter.submitData(pagingData)
            }
        }

        // This is a separate coroutine because the paging collector above never returns, so code
        // after it in that coroutine would not run.
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest { loadStates ->
                // Loading finished without any item: show the empty-list text
                if (loadStates.refresh is LoadState.NotLoading &&
                    loadStates.append.endOfPaginationReached &&
                    adapter.itemCount < 1
                ) {
                    binding?.progressBar?.isVisible = false
                    binding?.emptyListText?.isVisible = true
                }
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
