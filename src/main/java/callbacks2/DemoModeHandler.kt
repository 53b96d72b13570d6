/*
 * Once a permission request comes back fully granted, navigates from the welcome fragment to the
 * ElreRix destination with demo mode switched on.
 */
package callbacks2

import androidx.core.os.bundleOf
import app.nav.ElreRixDestination
import app.nav.Navigator
import app.util2.FragmentNavigation
import com.permissionx.guolindev.callback.RequestCallback
import com.velvetro.swishLive.ui.welcome.WelcomeFragment

class DemoModeHandler(private val target: Any) : RequestCallback {

    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        val fragment = target as WelcomeFragment
        // If any permission is denied, nothing happens and the user stays on the current screen.
        if (allGranted) {
            val bundle = bundleOf("isInDemoMode" to true)
            Navigator.navigate(FragmentNavigation.findNavController(fragment), ElreRixDestination, bundle)
        }
    }
}
