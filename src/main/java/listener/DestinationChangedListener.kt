package listener

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.home.HomeFragment

/**
 * The bottom bar shows (0) only while the home screen itself is shown; every other destination of
 * the home tab hides it (8).
 */
class DestinationChangedListener(val fragment: HomeFragment) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val mainViewModel = fragment.mainViewModel
        when (destination.id) {
            R.id.homeFragment -> mainViewModel.loggedIn.value = 0
            else -> mainViewModel.loggedIn.value = 8
        }
    }
}
