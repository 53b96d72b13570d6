/*
 * Moves a NavController to a NavDestination. It first merges the call's arguments into the
 * destination's own bundle and can remove the current screen before navigating.
 */
package app.nav

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.navOptions

object Navigator {
    fun navigate(
        navController: NavController, destination: NavDestination<*>,
        arguments: Bundle? = null, popCurrent: Boolean = false
    ) {
        var args = arguments
        val b = destination.arguments
        if (args != null && b != null) {
            // putAll writes into the bundle held by the destination object itself, and the
            // caller's value wins on a key clash. For example, fromSettings=false passed for
            // TeamsSettingsFromSettingsDestination overrides its preset true, and the keys stay in
            // that bundle for later calls.
            b.putAll(args)
        }
        // With no preset bundle, the caller's arguments are used as they are, null included.
        if (b != null) args = b
        val options = navOptions(NavOptionsInit)
        // Remove the current destination from the back stack before navigating
        if (popCurrent) {
            // The back stack is checked first so that currentDestination is only read when there
            // is a destination to pop.
            val isEmpty = navController.currentBackStack.value.isEmpty()
            if (!isEmpty) {
                val current = navController.currentDestination!!
                navController.popBackStack(current.id, true)
            }
        }
        bw.a_2.a.a("Navigation with $destination")
        navController.navigate(destination.destinationId, args, options)
    }
}
