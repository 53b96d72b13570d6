/*
 * Fetches the user's scheduled lives from a Firebase callable function, lists them, and turns a
 * tapped entry into a repository inside the activity-scoped LiveViewModel before navigating on.
 * onCreate builds the adapter once per fragment instance, so its click handler outlives any single
 * view hierarchy. onCreateView inflates the layout, checks that the required views exist and
 * attaches the adapter to the RecyclerView. onViewCreated shows the spinner and starts the fetch,
 * and the result goes to listener objects that receive this fragment.
 */
package com.velvetro.swishLive.ui.livescheduled

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.live.repository.SwishTvLiveRepository as TvLiveRepository
import app.live.viewmodel.LiveViewModel
import app.nav.SwishFirebase as AppFirebase
import app.nav.Navigator
import app.nav.ElreRixDestination
import app.scheduled.ui.ScheduledLivesAdapter
import app.scheduled.ui.ScheduledLivesCompleteListener
import app.scheduled.ui.ScheduledLivesFailureListener
import app.ui.binding.ListProgressBinding
import callbacks2.LiveStateDeserializer
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.util2.FragmentNavigation

class LiveScheduledFragment : PortraitFragment() {
    val viewModel by activityViewModels<LiveViewModel>()

    /***
     * Binding observes our ListProgress layout.
     */
    var binding: ListProgressBinding? = null

    /***
     * The adapter for the RecyclerView.
     * This handles creating UI elements and listening for user interaction.
     */
    lateinit var scheduledLivesAdapter: ScheduledLivesAdapter

    companion object {
        const val DEFAULT_POSITION = 0
    }

    @Suppress("PropertyName")
    val TAG = "LiveScheduledFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a tap, the view model is reset first and then given a repository built from the
        // tapped item and the view model itself. Navigation to SPORT_CHOICE comes last, so the
        // repository is already attached when the fragment leaves.
        scheduledLivesAdapter = ScheduledLivesAdapter(
            onItemClick = { selectedScheduledLive ->
                viewModel.reset()

                viewModel.attachRepository(
                    TvLiveRepository(
                        selectedScheduledLive,
                        viewModel
                    )
                )

                Navigator.navigate(
                    FragmentNavigation.of(this),
                    ElreRixDestination.SPORT_CHOICE
                )
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_scheduled_live_selection, container, false)

        // Each lookup throws with the resource name if its ID is absent, so a layout missing a
        // view fails here rather than on a later null access.
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progress_bar))
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewScheduledLives)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerViewScheduledLives))
        val emptyTextView = view.findViewById<TextView>(R.id.textViewEmpty)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.textViewEmpty))
        // The title view is looked up only to require that it exists; the result is discarded.
        view.findViewById<TextView>(R.id.titleTextView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.titleTextView))

        // Assumes the inflated root is a ConstraintLayout; any other root type throws
        // ClassCastException.
        val constraintLayout = view as ConstraintLayout

        binding = ListProgressBinding(
            constraintLayout,
            progressBar,
            recyclerView,
            emptyTextView
        )

        // binding was assigned just above, so this block always runs when the view is created.
        binding?.let {
            with(it.recyclerView) {
                layoutManager = LinearLayoutManager(this@LiveScheduledFragment.context)
                adapter = scheduledLivesAdapter

                // Adds a vertical divider between rows, using the RecyclerView's own context.
                val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                addItemDecoration(dividerItemDecoration)
            }
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the binding releases the view references once the view is gone; later callers
        // see null through the safe calls.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.title = getString(R.string.scheduled_live_title)

        // Start the progress spinner.
        binding?.progressBar?.visibility = View.VISIBLE

        // The callable's raw result passes through LiveStateDeserializer in continueWith. The
        // complete listener then runs whether the task succeeded or failed, and the failure
        // listener runs only on failure.
        AppFirebase.europeWest1Functions
            .getHttpsCallable("scheduledLives-getMyScheduledLives").call()
            .continueWith(LiveStateDeserializer())
            .addOnCompleteListener(ScheduledLivesCompleteListener(this))
            .addOnFailureListener(ScheduledLivesFailureListener(this))
    }
}
