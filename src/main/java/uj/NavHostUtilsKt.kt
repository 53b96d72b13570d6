package uj

import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.velvetro.swishLive.R

/**
 * Returns an existing `NavHostFragment` with the given tag if it exists in the
 * `FragmentManager`, or adds a new one and returns that.
 */
fun findOrAddNavHost(
    fm: FragmentManager, tag: String,
    navGraphId: Int
): NavHostFragment {
    // Throws if a fragment with this tag exists but is not a NavHostFragment.
    var navHostFragment =
        fm.findFragmentByTag(tag) as NavHostFragment?
    if (navHostFragment == null) {
        navHostFragment = NavHostFragment.create(navGraphId)
        // Added at once, so the host's NavController exists when the caller reads it.
        fm.beginTransaction()
            .add(
                R.id.nav_host_container, navHostFragment,
                tag
            )
            .commitNow()
    }
    return navHostFragment
}
