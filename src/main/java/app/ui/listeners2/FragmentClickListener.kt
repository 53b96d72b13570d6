package app.ui.listeners2

import android.view.View
import android.widget.PopupMenu
import androidx.navigation.fragment.findNavController
import app.live.viewmodel.FacebookLoginCallback
import app.nav.DeleteAccountDestination
import app.nav.DialogHelper
import app.nav.Navigator
import app.torvolix.VisibilityMenuListener
import com.facebook.FacebookException
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.facebooksetup.FacebookSetupFragment
import com.velvetro.swishLive.ui.settings.UserSettingsFragment
import com.velvetro.swishLive.ui.speedtest.SpeedTestFragment
import com.velvetro.swishLive.ui.studio.MatchStudioFragment
import com.velvetro.swishLive.ui.torvolix.TorvoLixFragment
import d7.d_2
import d7.u_2
import im.crisp.client.internal.u.a_2
import app.login.device.b0_2
import app.login.device.t_2
import app.login.device.z_2

/**
 * Event handler for widget items clicks.
 */

class FragmentClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment : FacebookSetupFragment = (target as FacebookSetupFragment)
                val viewModel = fragment.setupViewModel
                // Registers the login callback, then asks for the read and the publish permissions.
                val callbackLoginManager = b0_2.f.a()
                val callback = FacebookLoginCallback(viewModel)
                val callbackManager = viewModel.callbackManager
                // The callback is stored in callbackManager's map under the login request code;
                // any other manager type is rejected before registration.
                if (callbackManager !is d_2) {
                    throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
                }
                val requestCode = d_2.c_2.Login.f()
                callbackManager.a.put(requestCode, z_2(callbackLoginManager, callback))

                val readLoginManager = b0_2.f.a()
                val readPermissions: Collection<String> = viewModel.pagePermissions
                val readFragment = u_2(fragment)
                // Every read permission is checked first, so one flagged entry throws before the
                // read request starts.
                for (permission in readPermissions) {
                    if (b0_2.a_2.b(permission)) {
                        throw FacebookException("Cannot pass a publish or manage permission ($permission) to a request for read authorization")
                    }
                }
                readLoginManager.b(readFragment, t_2(readPermissions))

                val publishLoginManager = b0_2.f.a()
                val publishPermissions: Collection<String> = viewModel.publishPermissions
                val publishFragment = u_2(fragment)
                // The inverse check runs only after the read request has started, so a read
                // permission here throws with that request already under way.
                for (permission in publishPermissions) {
                    if (!b0_2.a_2.b(permission)) {
                        throw FacebookException("Cannot pass a read permission ($permission) to a request for publish authorization")
                    }
                }
                publishLoginManager.b(publishFragment, t_2(publishPermissions))
            }
            1 -> {
                val fragment : UserSettingsFragment = (target as UserSettingsFragment)
                // Subscribed users get an error dialog instead of reaching account deletion.
                if (fragment.userViewModel.isSubscribed) {
                    val desc = fragment.getString(R.string.profile_deleteaccount_premium)
                    DialogHelper.showErrorDialogWithDefaults(desc, fragment)
                } else {
                    Navigator.navigate(fragment.findNavController(), DeleteAccountDestination)
                }
            }
            2 -> {
                val fragment : SpeedTestFragment = (target as SpeedTestFragment)
                fragment.selectLowQuality()
            }
            3 -> {
                val fragment : MatchStudioFragment = (target as MatchStudioFragment)
                fragment.studioInterface.resetMatchScores()
            }
            4 -> {
                (target as Function0<Unit>).invoke()
            }
            5 -> {
                val fragment : TorvoLixFragment = (target as TorvoLixFragment)
                // No popup is shown if any part of the binding chain is null.
                fragment.binding?.userDetailView?.binding?.menuButton?.let { anchor ->
                    val popup = PopupMenu(fragment.context, anchor)
                    popup.menuInflater.inflate(R.menu.visiblity_menu, popup.menu)
                    popup.setOnMenuItemClickListener(VisibilityMenuListener(fragment))
                    popup.show()
                }
            }
            else -> a_2.i(target as a_2, v)
        }
    }
}
