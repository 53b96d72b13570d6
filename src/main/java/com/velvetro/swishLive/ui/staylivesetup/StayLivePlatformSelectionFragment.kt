/*
 * Shows the platforms a user can pick during setup and records the pick in the activity-scoped
 * StayLiveViewModel2. On view creation it clears any earlier pick, then observes userListResult to
 * switch between a loading state, the filled list or an empty message, and an error dialog. After
 * that it starts PlatformsLoader on the view model. Row taps in the adapter write the chosen item
 * to currentUser, and the next button's listener is given this fragment.
 */
package com.velvetro.swishLive.ui.staylivesetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.ui.binding.StayPelraLorBinding
import app.nav.DialogHelper
import app.live.viewmodel.PlatformsLoader
import app.ui.staylive.PlatformAdapter as StayLivePlatformAdapter
import androidx.lifecycle.viewModelScope
import listeners2.ViewClickListener
import kotlinx.coroutines.launch
import app.nav.ErrorResult
import app.nav.Progress
import app.nav.SuccessResult
import app.live.viewmodel.LiveViewModel
import app.live.viewmodel.StayLiveViewModel2

/**
 * A simple [Fragment] subclass.
 */
class StayLivePlatformSelectionFragment : PortraitFragment() {

	private val liveViewModel: LiveViewModel by activityViewModels()
	/**
	 * Scoped to the activity, so the same instance, with its currentUser and userListResult, is
	 * returned to any fragment of this activity that asks for StayLiveViewModel2.
	 */
	val viewModel: StayLiveViewModel2 by activityViewModels()
	private val platform = Platforms.STAYLIVE
	/**
	 * Non-null only between onCreateView and onDestroyView; it is cleared so the destroyed view
	 * hierarchy is not kept alive.
	 */
	private var binding: StayPelraLorBinding? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		binding = StayPelraLorBinding.inflate(inflater, container)
		return binding?.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		activity?.title = platform.value;
		binding?.title?.text = getString(R.string.staylivesetup_select_platform);
		binding?.emptyListText?.text =
			getString(R.string.staylive_platform_selection_empty_list);

		// Reset because the view model outlives this view, so a pick from an earlier visit would
		// otherwise remain.
		viewModel.currentUser = null

		viewModel.userListResult.observe(viewLifecycleOwner) {
			when (it) {
				
				is Progress -> {
					binding?.progressBar?.visibility = View.VISIBLE
					binding?.nextButton?.isEnabled = false
					binding?.emptyListText?.visibility = View.INVISIBLE
					binding?.scheduledLivesList?.visibility = View.INVISIBLE
				}
				
				is SuccessResult -> {
					val users = it.data;

					binding?.progressBar?.visibility = View.INVISIBLE
					// The next button is not re-enabled for an empty list, so after a Progress
					// state it stays disabled.
					if (users.isEmpty()) {
						binding?.emptyListText?.visibility = View.VISIBLE
					} else {
						binding?.nextButton?.isEnabled = true
						binding?.scheduledLivesList?.visibility = View.VISIBLE
						(binding?.scheduledLivesList?.adapter as StayLivePlatformAdapter).apply {
							this.platforms = users
							this.notifyDataSetChanged()
						}
					}
				}
				
				is ErrorResult -> {
					// A null message becomes an empty string for the dialog.
					DialogHelper.showErrorDialogWithDefaults(it.message ?: "", this)
				}
				
				else -> {}
			}
		}

		binding?.scheduledLivesList?.apply {
			this.layoutManager = LinearLayoutManager(context)
			this.addItemDecoration(
				DividerItemDecoration(
					context,
					DividerItemDecoration.VERTICAL
				)
			)
			this.adapter = StayLivePlatformAdapter { selectedPlatform ->
				viewModel.currentUser = selectedPlatform
				true
			}
		}

		// Goes on only with a platform chosen, else says to select one.
		binding?.nextButton?.setOnClickListener(ViewClickListener(2, this))

		// Runs in viewModelScope rather than the view's scope, so loading is not cancelled when
		// this view is destroyed.
		viewModel.viewModelScope.launch { PlatformsLoader(viewModel).load() }
	}
}
