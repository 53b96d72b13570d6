/*
 * Lets the user pick one live from the list returned by the "api-getLives" callable and stores the
 * pick in the activity-shared LiveViewModel. onViewCreated clears any earlier pick, shows the
 * spinner and starts the fetch. The result passes through BundleRatingFactory and then to listener
 * objects; as the comment on showLives says, the complete listener calls it. A pick must pass a
 * predicate built in onCreate, which accepts only schema version 1 and records the accepted live.
 * The start button sends its clicks to a ViewClickListener built with this fragment.
 */
package com.velvetro.swishLive.ui.pelralor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.live.viewmodel.LiveViewModel
import app.pelralor.LiveFetchCompleteListener
import app.pelralor.LiveFetchFailureListener
import app.pelralor.LiveListAdapter
import app.nav.SwishFirebase as AppFirebase
import app.nav.DialogHelper
import app.support.BundleRatingFactory
import app.ui.binding.ProgressListButtonBinding
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.ui.ViewClickListener

class PelraLorFragment : PortraitFragment() {

    /***
     * Our viewModel uses the host Activity as its viewModelStoreOwner,
     * so it is shared between the Fragments of that Activity.
     */
    internal val viewModel by activityViewModels<LiveViewModel>()

    /***
     * Binding observes our ListProgressButton layout.
     */
    var binding: ProgressListButtonBinding? = null

    /***
     * The adapter for the RecyclerView.
     * This handles creating UI elements and listening for user interaction.
     * Note - here we're implementing a predicate to determine if a List.Item is valid for selection.
     */
    private lateinit var livesAdapter: LiveListAdapter

    /**
     * Gives public access to the view model, whose property is only internal.
     */
    fun getViewModel(): LiveViewModel {
        return viewModel
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /***
     * Handle successful live fetch results.
     * Called from LiveFetchCompleteListener.
     */
    fun showLives(lives: List<Live>) {
        // Stop the loading progress indicator.
        binding?.progressBar?.visibility = View.GONE

        // An empty result shows the empty text and hides the list. The adapter is not updated in
        // that case, so any earlier entries stay in it, hidden.
        if (lives.isEmpty()) {
            binding?.emptyText?.visibility = View.VISIBLE
            binding?.recyclerView?.visibility = View.GONE
        } else {
            binding?.emptyText?.visibility = View.GONE
            binding?.recyclerView?.visibility = View.VISIBLE
            // The new list is assigned before notifyDataSetChanged so that the rebuild reads it.
            livesAdapter.lives = lives
            // Let our adapter know the dataset has changed, causing it to rebuild.
            livesAdapter.notifyDataSetChanged()
        }
    }

    @Suppress("PropertyName")
    val TAG = "PelraLorFragment"

    /**
     * The adapter is built here rather than with the view, so it and its predicate last for the
     * fragment's whole life.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        livesAdapter = LiveListAdapter (
            selectionPredicate = {
                selectedLive ->
                // Validate the schema version of the selected live.
                with (selectedLive) {
                    // A selected live with schemaVersion null or any value other than 1, such as
                    // 2, is rejected. For example, version 2 shows the error dialog, returns false
                    // and leaves the view model's live unchanged, while version 1 stores the live
                    // and returns true.
                    if (schemaVersion == null || schemaVersion != 1) {
                        // Handle invalid version.
                        DialogHelper.showErrorDialogWithDefaults(
                            message = getString(R.string.remote_selection_invalid_schema),
                            fragment = this@PelraLorFragment
                        )

                        // The last expression of the with block is the predicate's result, so
                        // false here reports the selection as rejected.
                        false
                    } else {
                        // The Live selected.
                        getViewModel().live = selectedLive

                        true
                    }
                }}
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_live_selection, container, false)

        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progress_bar))
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewLives)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerViewLives))
        val startButton = view.findViewById<Button>(R.id.startRemoteButton)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.startRemoteButton))
        val emptyText = view.findViewById<TextView>(R.id.textViewEmpty)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.textViewEmpty))

        // The cast requires a ConstraintLayout root, and that root is both wrapped in the binding
        // and returned as the fragment's view.
        val viewGroupContainer = view as ConstraintLayout

        binding = ProgressListButtonBinding(
            viewGroupContainer,
            progressBar,
            recyclerView,
            startButton,
            emptyText
        )

        return viewGroupContainer
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    /**
     * The steps run in this order: set the title, attach the adapter, wire the button, clear the
     * stored live, show the spinner and start the fetch. This clears any earlier pick before the
     * new list can appear.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title is a literal string here, not a string resource.
        activity?.title = "Remote"

        // The RecyclerView is configured only when the binding exists, which holds between
        // onCreateView and onDestroyView.
        binding?.recyclerView?.let {
            with (it) {
                layoutManager = LinearLayoutManager(this@PelraLorFragment.context)
                adapter = livesAdapter
            }
        }

        // Configure button.
        binding?.button?.setOnClickListener(ViewClickListener(1, this))

        // Reset ViewModel "live".
        getViewModel().live = null

        // Start a spinner.
        binding?.progressBar?.visibility = View.VISIBLE

        // Enumerate all available lives.
        AppFirebase.europeWest1Functions
            .getHttpsCallable("api-getLives").call()
            .continueWith(BundleRatingFactory())
            .addOnCompleteListener(LiveFetchCompleteListener(this))
            .addOnFailureListener(LiveFetchFailureListener(this))
    }
}
