/*
 * Dispatches one click by the integer kind given at construction, casting target to the type that
 * kind expects; an unknown kind does nothing. Kind 0 logs out of Facebook and clears the setup
 * view model's token, login flag, user and profile. Kind 1 requests the Bluetooth permission set
 * through PermissionX, kind 2 picks high quality, kind 3 calls startLive on the studio interface,
 * and kind 4 invokes target as a function.
 */
package app.ui.listeners2

import android.view.View
import app.live.models.PermissionRequests
import app.live.models.PermissionType
import callbacks.FragmentCallbackAdapter
import ui.listeners.ResultObserver
import com.velvetro.swishLive.ui.facebooksetup.FacebookSetupFragment
import com.velvetro.swishLive.ui.settings.advanced.AdvancedSettingsFragment
import com.velvetro.swishLive.ui.speedtest.SpeedTestFragment
import com.velvetro.swishLive.ui.studio.MatchStudioFragment
import com.permissionx.guolindev.PermissionX
import com.facebook.login.LoginManager

/**
 * Event handler for button clicks.
 */

class SettingsClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                (target as FacebookSetupFragment).let {
                    val viewModel = it.setupViewModel
                    // Clears the stored Facebook session before resetting the setup state.
                    LoginManager.getInstance().logOut()
                    // The SDK logout runs before the local fields are cleared; page is not changed
                    // here.
                    viewModel.accessToken = null
                    viewModel.loggedIn.value = false
                    viewModel.facebookUser.value = null
                    viewModel.profile = null
                }
            }
            1 -> {
                val fragment : AdvancedSettingsFragment = (target as AdvancedSettingsFragment)
                val mediator = PermissionX.init(fragment)
                val permissions = PermissionRequests.getPermissions(PermissionType.BLUETOOTH)
                // The spread operator passes the array from getPermissions as separate permission
                // arguments.
                val request = mediator.permissions(*permissions)
                // The settings callback is attached before request is called, so it is in place if
                // the user must be sent to settings; results go to ResultObserver.
                request.onForwardToSettings(FragmentCallbackAdapter(fragment))
                request.request(ResultObserver(fragment))
            }
            2 -> {
                (target as SpeedTestFragment).let {
                    it.selectHighQuality()
                }
            }
            3 -> {
                val fragment : MatchStudioFragment = (target as MatchStudioFragment)
                fragment.studioInterface.startLive()
            }
            4 -> {
                (target as Function0<Unit>).invoke()
            }
            else -> {}
        }
    }
}
