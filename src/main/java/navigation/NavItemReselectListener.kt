/*
 * Finds the reselected tab's NavHostFragment by the tag mapped to its item id and pops its stack
 * to the graph's start.
 */
package navigation

import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Reselecting the current tab pops its stack back to the graph's start destination.
 */
class NavItemReselectListener(
    val graphIdToTagMap: SparseArray<String>,
    val fragmentManager: FragmentManager
) : BottomNavigationView.OnNavigationItemReselectedListener {

    override fun onNavigationItemReselected(item: MenuItem) {
        // With no fragment under that tag, the cast of null throws.
        val fragment = fragmentManager.findFragmentByTag(graphIdToTagMap.get(item.itemId)) as NavHostFragment
        val navController = fragment.navController
        // false keeps the start destination on the stack.
        navController.popBackStack(navController.graph.startDestinationId, false)
    }
}
