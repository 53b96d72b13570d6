/*
 * Routes taps on a BottomNavigationView menu to per-tab NavHostFragments held in one
 * FragmentManager. Reselecting the current tab pops that tab's stack to its graph's start
 * destination. Selecting another tab first pops back to the first tab. Unless the first tab was
 * chosen, it then attaches the chosen tab's host fragment in a back-stack transaction named after
 * the first tab. The listeners stored on the view carry the fragment manager, the item-id-to-tag
 * map and holders for the current tag, the first-tab flag and the NavController, which this class
 * reads and updates.
 */
package ui.navigation

import android.util.SparseArray
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velvetro.swishLive.R
import uj.NavItemSelectListener
import reflectionutils.ReselectState

class NavigationItemSelectedListener(val view: BottomNavigationView) : MenuBuilder.Callback {

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val d = view
        val reselectedListener = d.reselectedListener
        var result = false
        // A tap on the current item counts as a reselection only when a reselected listener is
        // set. Otherwise it falls through to the selection branch, where the unchanged tag leaves
        // it unhandled.
        if (reselectedListener != null && item.itemId == d.selectedItemId) {
            // Reselecting the current tab pops its stack back to the start destination
            val reselectState = reselectedListener as ReselectState
            val graphIdToTagMap = reselectState.graphIdToTagMap as SparseArray<*>
            val fragmentManager = reselectState.fragmentManager as FragmentManager
            // The as-casts throw if the listener is not a ReselectState or if no fragment carries
            // the tag mapped to this item id.
            val fragment =
                fragmentManager.findFragmentByTag(graphIdToTagMap.get(item.itemId) as String?) as NavHostFragment
            val navController = fragment.navController
            // With inclusive set to false, the start destination itself stays on the stack.
            navController.popBackStack(navController.graph.startDestinationId, false)
            return true
        }
        val selectedListener = d.selectedListener
        if (selectedListener != null) {
            val listener = selectedListener as NavItemSelectListener
            val fragmentManager = listener.fragmentManager
            val graphIdToTagMap = listener.graphIdToTagMap
            val selectedItemTag = listener.selectedItemTag
            val isOnFirstFragment = listener.isOnFirstFragment
            val selectedNavController = listener.selectedNavController
            val handled: Boolean
            // Fragment transactions committed after the state is saved throw
            // IllegalStateException, so the switch is refused in that case.
            if (!fragmentManager.isStateSaved) {
                val newlySelectedItemTag = graphIdToTagMap.get(item.itemId) as String?
                if (selectedItemTag.element != newlySelectedItemTag) {
                    val firstFragmentTag = listener.firstFragmentTag
                    // Pops every entry up to and including the one named firstFragmentTag, the
                    // name the transaction below uses, so the first tab is showing before the new
                    // one is attached.
                    fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    val selectedFragment = fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment
                    // Choosing the first tab needs no transaction, because the pop above already
                    // returned to it.
                    if (firstFragmentTag != newlySelectedItemTag) {
                        val transaction = fragmentManager.beginTransaction()
                            .setCustomAnimations(
                                R.anim.nav_default_enter_anim,
                                R.anim.nav_default_exit_anim,
                                R.anim.nav_default_pop_enter_anim,
                                R.anim.nav_default_pop_exit_anim
                            )
                            .attach(selectedFragment)
                            .setPrimaryNavigationFragment(selectedFragment)
                        for (index in 0 until graphIdToTagMap.size()) {
                            if (graphIdToTagMap.valueAt(index) as String? != newlySelectedItemTag) {
                                transaction.detach(fragmentManager.findFragmentByTag(firstFragmentTag)!!)
                            }
                        }
                        // Naming the entry firstFragmentTag lets the next tab switch remove it
                        // with the inclusive pop above.
                        transaction.addToBackStack(firstFragmentTag)
                            .setReorderingAllowed(true)
                            .commit()
                    }
                    // These holders are shared with the selected listener, so the next tap
                    // compares against this tab and other readers see its NavController.
                    selectedItemTag.element = newlySelectedItemTag
                    isOnFirstFragment.element = newlySelectedItemTag == firstFragmentTag
                    selectedNavController.value = selectedFragment.navController
                    handled = true
                } else {
                    handled = false
                }
            } else {
                handled = false
            }
            // Returns true only when the switch was refused, and false when it happened or no
            // selected listener is set. Example: tapping the shown tab with no reselected listener
            // leaves the tag unchanged, so handled is false and true is returned.
            if (!handled) {
                result = true
            }
        }
        return result
    }

    override fun onMenuModeChange(menu: MenuBuilder) {}
}
