/*
 * Hosts a bottom navigation bar in which each tab owns a separate navigation host, one per
 * navigation graph, kept as child fragments tagged by tab index. onCreateView binds the bar and
 * the container by hand. onViewCreated builds the hosts, attaches only the selected one, wires the
 * selection, reselection and back stack listeners, and handles a launch deep link. onDestroyView
 * drops the binding. Activity-scoped view models then drive the bar: one sets its visibility, one
 * selects a tab from a pending event, and one sends the user to the welcome screen on logout.
 */
package com.velvetro.swishLive.ui.base

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController
import binding.FullScreenSelectionBinding
import uj.BackStackChangeListener
import uj.NavItemSelectListener
import uj.findOrAddNavHost
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velvetro.swishLive.R
import app.config.FlavorConfig
import kotlin.jvm.internal.Ref
import navigation.NavItemReselectListener
import app.tasks.SwishConfig
import app.live.viewmodel.AuthViewModel
import app.live.viewmodel.LoginStateViewModel as StayLiveViewModel

class BottomNavFragment : PortraitFragment() {

    /**
     * Holds the views only between onCreateView and onDestroyView; every later use goes through ?.
     * so that, once the view is gone, the work is skipped.
     */
    private var binding: FullScreenSelectionBinding? = null
    private val navViewModel: StayLiveViewModel by activityViewModels()
    private val sessionViewModel: AuthViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bottom_nav, parent, false)
        // Tracks which required view is being looked up, so the exception below names the first
        // one missing; if the bar is found but the container is not, the message names
        // nav_host_container.
        var missingId = R.id.bottom_nav
        val bottomNav = ViewBindings.findChildViewById<BottomNavigationView>(view, R.id.bottom_nav)
        if (bottomNav != null) {
            missingId = R.id.nav_host_container
            val navHostContainer = ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.nav_host_container)
            if (navHostContainer != null) {
                // The layout root must be a ConstraintLayout, otherwise this cast throws
                // ClassCastException.
                val root = view as ConstraintLayout
                binding = FullScreenSelectionBinding(root, bottomNav, navHostContainer)
                return root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to destroyed views while the fragment object
        // itself may still exist.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tabs and listeners are set up on every creation; with saved state, the fragment manager
        // restores the child hosts itself.
        run {
            // Tab order follows this list and the indices form the child fragment tags, so
            // bottomNavigation#0 is always the home graph.
            val navGraphIds = arrayListOf(R.navigation.home_graph, R.navigation.movies_graph, R.navigation.profile_graph)
            // The app configuration has to be set before the tabs are chosen
            if (FlavorConfig.flavor == 0) {
                // Setup stops with an exception while the flavor is still 0.
                throw NullPointerException()
            }
            if (SwishConfig.isSwishActive()) {
                // Inserting at index 2 makes the order home, movies, premium, profile, and moves
                // the profile tag from bottomNavigation#2 to bottomNavigation#3.
                navGraphIds.add(2, R.navigation.premium_graph)
            }

            activity?.let { fragmentActivity ->
                binding?.bottomNav?.let { bottomNav ->
                    val fragmentManager = childFragmentManager
                    val navIntent = fragmentActivity.intent
                    // Keyed by graph id and handed to both listeners, so a graph id can be turned
                    // back into the tag of its host fragment.
                    val navGraphIdToTag = SparseArray<String>()

                    val selectedNavController = MutableLiveData<NavController>()
                    // Ref holders are used instead of plain locals, so each mutable cell is the
                    // same object seen by the listeners created below.
                    val firstFragmentGraphId = Ref.IntRef()

                    navGraphIds.forEachIndexed { index, navGraphId ->

                        // Find or create the NavHostFragment
                        val fragmentTag = "bottomNavigation#$index"
                        val navHostFragment = findOrAddNavHost(fragmentManager,
                            tag = fragmentTag,
                            navGraphId = navGraphId
                        )

                        // Obtain its id
                        val graphId = navHostFragment.navController.graph.id

                        if (index == FIRST_TAB_INDEX) {
                            firstFragmentGraphId.element = graphId
                        }

                        // Save to the map
                        navGraphIdToTag.put(graphId, fragmentTag)

                        // Attach or detach nav host fragment depending on whether it's the selected item.
                        // With saved state, the host the fragment manager kept attached is the selected tab.
                        val isSelected = if (savedInstanceState == null) bottomNav.selectedItemId == graphId
                            else !navHostFragment.isDetached
                        // On a fresh start the selected menu item id is compared with graph ids,
                        // so the menu must use the graph ids as its item ids; by default the bar
                        // selects its first item.
                        if (isSelected) {
                            // After a restore the bar is set to match the host that stayed
                            // attached.
                            if (savedInstanceState != null) bottomNav.selectedItemId = graphId
                            selectedNavController.value = navHostFragment.navController
                            // Only the first tab's host is made the primary navigation fragment
                            // here, and only when it is the selected one.
                            val initialNavHost = index == FIRST_TAB_INDEX

                            fragmentManager.beginTransaction().apply {
                                attach(navHostFragment)
                                if (initialNavHost) setPrimaryNavigationFragment(navHostFragment)
                            }.commitNow()
                        } else {
                            // commitNow applies each attach or detach at once, before the next tab
                            // is processed and before the listeners are set.
                            fragmentManager.beginTransaction().detach(navHostFragment).commitNow()
                        }
                    }

                    val selectedItemTag = Ref.ObjectRef<String?>()
                    // The SparseArray lookup yields null when the selected item id matches no
                    // graph id.
                    selectedItemTag.element = navGraphIdToTag[bottomNav.selectedItemId]
                    val firstFragmentTag = navGraphIdToTag[firstFragmentGraphId.element]

                    val firstFragmentFound = Ref.BooleanRef()
                    // True when setup left the first tab selected.
                    firstFragmentFound.element = selectedItemTag.element == firstFragmentTag

                    bottomNav.setOnNavigationItemSelectedListener(
                        NavItemSelectListener(
                            fragmentManager,
                            navGraphIdToTag,
                            selectedItemTag,
                            firstFragmentTag,
                            firstFragmentFound,
                            selectedNavController
                        )
                    )

                    bottomNav.setOnNavigationItemReselectedListener(
                        NavItemReselectListener(navGraphIdToTag, fragmentManager)
                    )

                    // Handle deep link on first creation only
                    if (savedInstanceState == null) navGraphIds.forEachIndexed { index, navGraphId ->
                        val navHostFragment = findOrAddNavHost(fragmentManager,
                            tag = "bottomNavigation#$index",
                            navGraphId = navGraphId
                        )
                        // On first creation only, each host checks the launch intent for a deep
                        // link; a host whose graph handled it and is not already selected switches
                        // the bar to its tab, so a restored state is not redirected by the same
                        // intent again.
                        if (navHostFragment.navController.handleDeepLink(navIntent) //
                            && bottomNav.selectedItemId != navHostFragment.navController.graph.id //
                        ) {
                            bottomNav.selectedItemId = navHostFragment.navController.graph.id
                        }
                    }

                    val backStackListener = BackStackChangeListener(
                        firstFragmentFound,
                        fragmentManager,
                        firstFragmentTag,
                        bottomNav,
                        firstFragmentGraphId,
                        selectedNavController
                    )
                    // Watches the child fragment manager's back stack, not the activity's.
                    fragmentManager.addOnBackStackChangedListener(backStackListener)
                }
            }
        }

        // Each value is applied directly as the bar's visibility, so it must be VISIBLE, INVISIBLE
        // or GONE.
        navViewModel.loggedIn.observe(viewLifecycleOwner) { navVisibility ->
            binding?.bottomNav?.visibility = navVisibility
        }

        navViewModel.pendingState.observe(viewLifecycleOwner) { event ->
            // Only an event that was not handled yet selects a tab
            val selectedItemId = if (event != null) {
                if (event.handled) {
                    null
                } else {
                    // Marked handled before use, so a re-delivered event, for example when a
                    // recreated view observes the same LiveData again, does not select the tab a
                    // second time.
                    event.handled = true
                    event.value
                }
            } else {
                null
            }
            if (selectedItemId != null) {
                binding?.bottomNav?.selectedItemId = selectedItemId
            }
        }

        sessionViewModel.loggedIn.observe(viewLifecycleOwner) { loggedIn ->
            if (loggedIn == false)
                findNavController(this).navigate(R.id.action_bottomNavFragment_to_welcomeFragment, null, null)
        }
    }


    companion object {
        /**
         * Index in navGraphIds of the tab treated as the first one, which is the home graph.
         */
        const val FIRST_TAB_INDEX = 0
    }
}
