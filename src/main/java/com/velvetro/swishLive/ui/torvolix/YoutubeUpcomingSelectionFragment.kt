/*
 * Lists the user's upcoming broadcasts from the activity-scoped YoutubeViewModel. When a broadcast
 * is tapped, it fetches that broadcast's bound stream and hands an RTMP publish address to the
 * shared LiveViewModel before navigating on. onCreate builds the adapter whose click starts
 * getLiveStream, onCreateView binds the views by hand, and onViewCreated wires two LiveData
 * observers and starts getUpcomingBroadcast. Both observers switch the same views through
 * showLoading and showContent. After each stream outcome the stream observer sets streamLiveData
 * back to null, so a result already handled is not delivered again when the view is recreated.
 */
package com.velvetro.swishLive.ui.torvolix

import app.torvolix.BroadcastAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.net.ConnectivityManager
import androidx.lifecycle.viewModelScope
import com.velvetro.swishLive.R
import app.nav.DialogHelper
import app.nav.ElreRixDestination
import app.nav.Navigator
import app.nav.ErrorResult
import app.nav.Progress
import app.nav.SuccessResult
import databinding.YoutubeUpcomingBinding
import extensions.setVisible
import kotlinx.coroutines.launch
import app.live.repository.RtmpSource
import app.live.viewmodel.LiveViewModel
import app.live.viewmodel.YoutubeViewModel

class YoutubeUpcomingSelectionFragment : Fragment() {
    private var binding: YoutubeUpcomingBinding? = null

    /**
     * This view model is scoped to the activity, so broadcast and stream results survive this
     * fragment's view being recreated; viewModel below is only another name for it.
     */
    private val repository: YoutubeViewModel by activityViewModels()

    private val selectionViewModel: LiveViewModel by activityViewModels()

    val viewModel get() = repository

    /**
     * Assigned in onCreate, which runs before onViewCreated attaches it to the recycler view;
     * reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var upcomingAdapter: BroadcastAdapter

    /**
     * Hides the list and all hint texts and shows only the spinner; it is called for Progress from
     * either LiveData and before the first fetch.
     */
    private fun showLoading() {
        binding?.emptyTextView?.setVisible(false)
        binding?.progressBar?.setVisible(true)
        binding?.selectInfoTextView?.setVisible(false)
        binding?.recyclerView?.setVisible(false)
        binding?.textView?.setVisible(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The coroutine runs in the view model's scope, so the request is not cancelled with this
        // view; its result reaches the fragment only through the streamLiveData observer.
        upcomingAdapter = BroadcastAdapter { broadcast ->
            val streamId = broadcast.contentDetails.boundStreamId

            viewModel.viewModelScope.launch {
                viewModel.getLiveStream(streamId)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_youtube_upcoming, container, false)

        // Look up every required child view; the first missing one is reported.
        var missingId = R.id.emptyTextView
        val emptyTextView = ViewBindings.findChildViewById<TextView>(view, R.id.emptyTextView)
        if (emptyTextView != null) {
            missingId = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
            if (progressBar != null) {
                missingId = R.id.recyclerView
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
                if (recyclerView != null) {
                    missingId = R.id.selectInfoTextView
                    val selectInfoTextView = ViewBindings.findChildViewById<TextView>(view, R.id.selectInfoTextView)
                    if (selectInfoTextView != null) {
                        missingId = R.id.textView
                        val textView = ViewBindings.findChildViewById<TextView>(view, R.id.textView)
                        if (textView != null) {
                            // The layout root must be a ConstraintLayout, otherwise this cast
                            // throws ClassCastException.
                            val root = view as ConstraintLayout
                            binding = YoutubeUpcomingBinding(
                                root,
                                emptyTextView,
                                progressBar,
                                recyclerView,
                                selectInfoTextView,
                                textView
                            )
                            return root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds the id set just before
        // that failed lookup, so a missing recyclerView reports R.id.recyclerView.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; every later access goes through binding?. and does nothing
        // until the next onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.torvolix_title)

        binding?.recyclerView?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = upcomingAdapter
        }

        viewModel.streamLiveData.observe(viewLifecycleOwner) { r ->
            if (r is Progress) {
                showLoading()
            } else if (r is SuccessResult) {
                showContent()
                if (r.data.cdn.ingestionType == "rtmp") {
                    var fullAddress: String = r.data.cdn.ingestionInfo.ingestionAddress
                    fullAddress = fullAddress + "/" + r.data.cdn.ingestionInfo.streamName

                    val ctx = context
                    // ctx is null once the fragment is detached, and that case is treated like
                    // having no connected network.
                    if (ctx != null && ctx.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true) {
                        selectionViewModel.reset()

                        //Clear old stream
                        viewModel.streamLiveData.value = null

                        // The order matters: the shared view model is reset and the old stream
                        // cleared before a new RtmpSource is attached, and only then does
                        // navigation happen.
                        selectionViewModel.attachRepository(RtmpSource(selectionViewModel, fullAddress))

                        Navigator.navigate(
                            findNavController(),
                            ElreRixDestination
                        )
                    } else {
                        viewModel.streamLiveData.value = null
                        DialogHelper.showConfirmDialog(
                            fragment = this,
                            message = getString(R.string.common_internet_error)
                        )
                    }
                } else {
                    // Any other ingestion type is cleared and reported, so the user stays on the
                    // list.
                    viewModel.streamLiveData.value = null
                    showErrorMessage(
                        message = getString(R.string.torvolix_upcoming_ingestionType),
                    )
                }
            } else if (r is ErrorResult) {
                    showContent()
                    viewModel.streamLiveData.value = null
                    showErrorMessage(
                        message = String.format(
                            getString(R.string.common_error),
                            r.message
                        ),
                    )
            }
        }

        viewModel.broadcastsLiveData.observe(viewLifecycleOwner) { r ->
            if (r is Progress) {
                showLoading()
            } else if (r is SuccessResult) {
                // The whole list is replaced, and notifyDataSetChanged redraws every row.
                upcomingAdapter.broadcasts = r.data
                upcomingAdapter.notifyDataSetChanged()

                // The empty text shows only for zero broadcasts, and textView is its opposite.
                binding?.emptyTextView?.setVisible(r.data.isEmpty())
                binding?.textView?.setVisible(!r.data.isEmpty())
                showContent()
            } else if (r is ErrorResult) {
                showContent()

                // A substring match on the server's message picks the specific stream-disabled
                // text; orEmpty makes a null message count as no match.
                if (r.message.orEmpty().contains("The user is not enabled for live streaming")) {
                    showErrorMessage(
                        message = getString(R.string.torvolix_stream_disabled),
                    )
                } else {
                    showErrorMessage(
                        message = String.format(
                            getString(R.string.common_error),
                            r.message
                        ),
                    )
                }
            }
        }

        // The spinner is shown at once, before the coroutine starts the upcoming broadcast
        // request.
        showLoading()
        viewModel.viewModelScope.launch {
            viewModel.getUpcomingBroadcast()
        }
    }

    private fun showContent() {
        binding?.progressBar?.setVisible(false)
        binding?.selectInfoTextView?.setVisible(true)
        binding?.recyclerView?.setVisible(true)
        // This follows the adapter's item count, so after a stream result textView stays in line
        // with whether the list has rows.
        binding?.textView?.setVisible(upcomingAdapter.itemCount > 0)
    }

    private fun showErrorMessage(message: String) {
        DialogHelper.showErrorDialogWithDefaults(message, this)
    }
}
