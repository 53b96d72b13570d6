package uj

import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.jvm.internal.Ref

/**
 * Tags in graphIds must match fragments already added to fragmentManager, or the cast on selection
 * throws.
 */
class NavItemSelectListener(
    val fragmentManager: FragmentManager,
    val graphIds: SparseArray<String>,
    val selectedRef: Ref.ObjectRef<String?>,
    val firstFragmentTag: String,
    val isOnFirstFragment: Ref.BooleanRef,
    val selectedNavController: MutableLiveData<NavController>
) : BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        val newlySelectedItemTag = graphIds.get(item.itemId)

        // Don't do anything if the tab has already been selected
        if (newlySelectedItemTag == selectedRef.element) {
            // Reselecting the current tab returns false before any back stack pop or controller
            // change.
            return false
        }


        // Pop everything above the first fragment (the "fixed start destination")
        fragmentManager.popBackStack(
            firstFragmentTag,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )

        val selectedFragment =
            fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment

        // The first tab is shown again by the pop above; any other tab is attached over it and
        // the first host detached, in one transaction the next switch or Back pops.
        if (firstFragmentTag != newlySelectedItemTag) {
            fragmentManager.beginTransaction()
                .attach(selectedFragment)
                .setPrimaryNavigationFragment(selectedFragment)
                .detach(fragmentManager.findFragmentByTag(firstFragmentTag)!!)
                .addToBackStack(firstFragmentTag)
                .setReorderingAllowed(true)
                .commit()
        }

        selectedRef.element = newlySelectedItemTag
        // BackStackChangeListener reads this flag to decide whether to check the back stack.
        isOnFirstFragment.element = newlySelectedItemTag == firstFragmentTag

        selectedNavController.value = selectedFragment.navController


        return true
    }
}
