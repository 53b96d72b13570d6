/*
 * Sets mainViewModel.loggedIn to a visibility code on every navigation change. The value means
 * shown on the capsules viewer destination and hidden on any other.
 */
package app.ui.actions

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.capsules.CapsulesViewerFragment

class NavVisibilityListener(
    val fragment: CapsulesViewerFragment
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController, destination: NavDestination, arguments: Bundle?
    ) {
        // The value is worked out again from the destination on each change rather than toggled,
        // so repeated events leave it consistent.
        val viewModel = fragment.mainViewModel
        // 0 shows, 8 hides (View.VISIBLE / View.GONE)
        if (destination.id == R.id.capsulesViewerFragment) {
            viewModel.loggedIn.value = 0
        } else {
            viewModel.loggedIn.value = 8
        }
    }
}
