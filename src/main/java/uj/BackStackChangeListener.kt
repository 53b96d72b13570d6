/*
 * Reacts to each fragment back stack change in a bottom-navigation setup. When the first tab is
 * not marked current and no back stack entry carries its tag, the bar is set back to the first
 * item. The selected NavController is then restarted at its graph if it has no current
 * destination. This listener reads the Ref holders and the LiveData but writes none of them.
 */
package uj

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.jvm.internal.Ref

class BackStackChangeListener(
    val isOnFirstFragment: Ref.BooleanRef,
    val fragmentManager: FragmentManager,
    val firstFragmentTag: String,
    val bottomNav: BottomNavigationView,
    val firstFragmentGraphId: Ref.IntRef,
    val selectedNavController: MutableLiveData<NavController>,
) : FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        if (!isOnFirstFragment.element) {
            // Current fragment is not the first fragment
            var firstFragmentInStack = false
            for (index in 0 until fragmentManager.backStackEntryCount) {
                if (fragmentManager.getBackStackEntryAt(index).name == firstFragmentTag) {
                    firstFragmentInStack = true
                    break
                }
            }
            // This is reached when no entry is named with the first tag, for example after Back
            // pops every entry, so the bar is made to show the first item.
            if (!firstFragmentInStack) {
                // Select the first tab by default
                bottomNav.selectedItemId = firstFragmentGraphId.element
            }
        }

        // Reset the graph if the selected controller has no current destination
        val selectedNavCtrl = selectedNavController.value
        if (selectedNavCtrl != null) {
            if (selectedNavCtrl.currentDestination == null) {
                // Navigating to the graph's own id starts it again at its start destination, with
                // no arguments or options.
                selectedNavCtrl.navigate(selectedNavCtrl.graph.id, null, null)
            }
        }


    }
}
