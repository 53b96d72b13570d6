/*
 * Listens for navigation changes and writes a flag to the login-state view model. The flag is 0 on
 * the profile destination and 8 on every other destination, so it changes on each navigation.
 */
package app.ui.listeners3

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.settings.UserSettingsFragment

class UserSettingsNavListener(val fragment: UserSettingsFragment) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val stayLiveViewModel = fragment.loginStateViewModel
        when (destination.id) {
            R.id.profileFragment -> stayLiveViewModel.loggedIn.value = 0
            else -> stayLiveViewModel.loggedIn.value = 8
        }
    }

}
