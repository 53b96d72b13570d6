/*
 * Lets the user choose a sport from a three-column grid. The choice is stored under "SportName" in
 * the "SWISHLIVEPREFS" preferences and becomes a new Live in the activity-scoped LiveViewModel.
 * onCreate reads the two flags, onCreateView binds the button and recycler into CacheHolder by
 * hand, and onViewCreated restores the stored sport and wires the adapter. selectSport runs once
 * while restoring and again on each tap, and each run rebuilds currentLive and rewrites the
 * preference.
 */
package com.velvetro.swishLive.ui.sportselection

import scoring.Sport
import scoring.SportNameComparator
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import logging.Logger
import cl.ClickActionWrapper
import cl.SportAdapter
import com.velvetro.swishLive.R
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.LiveDetails
import com.velvetro.swishLive.models.Score
import com.velvetro.swishLive.ui.base.PortraitFragment
import formatting.ByteFormatter
import app.nav.DeviceUtils
import app.live.viewmodel.LiveSourceType
import app.live.viewmodel.LiveViewModel
import app.live.viewmodel.UserViewModel
import app.ui.binding.CacheHolder
import app.live.models.Team

class ElreRixFragment : PortraitFragment() {

    var isInDemoMode: Boolean = false
    var fromSettings: Boolean = false

    private var sportAdapter: SportAdapter? = null
    val sportViewModel: LiveViewModel by activityViewModels()
    private val userViewModel: UserViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments bundle or the key is absent, the flag is false.
        isInDemoMode = arguments?.getBoolean("isInDemoMode") ?: false
        fromSettings = arguments?.getBoolean("fromSettings") ?: false
        Logger.debug("isInDemoMode ${isInDemoMode}")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_elrerix, container, false)
        // id of the first required view that could not be found
        var missingId = R.id.nextButton
        val button = ViewBindings.findChildViewById<Button>(view, R.id.nextButton)
        if (button != null) {
            // Once the button has been found, the tracked id moves to the recycler, so the
            // exception names whichever view is actually missing.
            missingId = R.id.sportRecyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.sportRecyclerView)
            if (recyclerView != null) {
                // The cast needs the layout root to be a ConstraintLayout, otherwise it throws a
                // ClassCastException.
                val layout = view as ConstraintLayout
                _binding = CacheHolder(layout, button, recyclerView)
                return layout
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both are cleared so nothing holds the destroyed views; onCreateView and onViewCreated
        // rebuild them.
        _binding = null
        sportAdapter = null
    }

    // binding delegate
    private var _binding: CacheHolder? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.sport_choice_title)
        // dropLast(1) leaves the last enum constant out of the grid. For values [A, B, C] only A
        // and B are shown, sorted by SportNameComparator.
        val sports = Sport.values().dropLast(1).sortedWith(SportNameComparator<Sport>()).toTypedArray()
        // Compares each constant's key with the stored name. When no constant matches, the result
        // is null and no sport is restored.
        val currentSportName = Sport.values().find {
            val sharedPreferences: SharedPreferences? =
                SwishApplication.getInstance().getSharedPreferences("SWISHLIVEPREFS", 0)
            it.key == (sharedPreferences?.getString("SportName", null) ?: "")
        }
        // Restoring calls selectSport, so a new Live replaces any current one as soon as the view
        // opens.
        currentSportName?.also(::selectSport)

        // Gives -1 when nothing matched or when the stored sport is the dropped last constant, and
        // that -1 is passed to the adapter unchanged.
        val selectedSport = sports.indexOfFirst { it == currentSportName }
        sportAdapter = SportAdapter(
            items = sports,
            selectedSport = selectedSport,
            clickAction = ::selectSport
        )

        (_binding?.index as RecyclerView?)?.also { recycler ->
            recycler.layoutManager = GridLayoutManager(
                context,
                3
            )
            recycler.adapter = sportAdapter
            // Only positive indices scroll: 0 is already in view and -1 has no row.
            if (selectedSport > 0){
                recycler.scrollToPosition(selectedSport)
            }
        }
        (_binding?.entries as Button?)?.setOnClickListener(ClickActionWrapper(0, this))
    }

    fun selectSport(sport: Sport) {
        // With no user loaded, the Live gets an empty identifier.
        val uuid = userViewModel.getUser()?.uuid ?: ""
        // Inside with, mode, getApplication and currentLive below resolve against the view model.
        with(sportViewModel) {
            // create a new Live object representing the Live being edited/created
            val newLive = Live(
                sport = Sport.Parser.fromValue(sport.key)
            ).apply {
                userIdentifier = uuid
                liveDetails = LiveDetails().apply {
                    // A new Live always starts at 0-0.
                    score = Score(Pair(0, 0))
                    colorTeamA = getTeamColor(Team.A)
                    colorTeamB = getTeamColor(Team.B)

                }
                // True only when the view model's source mode is LOCAL.
                isLocalOnly = mode == LiveSourceType.LOCAL
                // Free storage is read and formatted at selection time, not later.
                freeDiskSpace = ByteFormatter.format(
                    DeviceUtils.getFreeStorageBytes(
                        getApplication()
                    )
                )
                deviceModel = DeviceUtils.getUserDeviceInfo().deviceModel
            }
            // Replaces whatever Live was being edited, so observers of currentLive receive this
            // new object.
            currentLive.value = newLive
        }
        val sharedPreferences: SharedPreferences? =
            SwishApplication.getInstance().getSharedPreferences("SWISHLIVEPREFS", 0)
        if (sharedPreferences != null) {
            val editor = sharedPreferences.edit()
            editor.putString("SportName", sport.key)
            // commit writes synchronously on the calling thread, so the choice is on disk before
            // selectSport returns.
            editor.commit()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
