/*
 * Dispatches one click by the integer kind given at construction, casting target to the type that
 * kind expects; an unknown kind does nothing. Kind 0 starts a Facebook login, and kind 1 either
 * refuses account deletion for subscribers or navigates to the delete-account screen. Kinds 2 and
 * 3 pick low quality or call onRestart on the studio interface, kind 4 invokes target as a
 * function, and kind 5 opens a visibility popup menu. A target of the wrong type throws
 * ClassCastException at its cast.
 */
package app.ui.listeners2

import android.view.View
import android.widget.PopupMenu
import androidx.navigation.fragment.findNavController
import app.live.viewmodel.FacebookLoginCallback
import app.nav.DeleteAccountDestination
import app.nav.DialogHelper
import app.live.viewmodel.UserViewModel
import app.nav.Navigator
import app.torvolix.VisibilityMenuListener
import com.facebook.login.LoginManager
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.facebooksetup.FacebookSetupFragment
import com.velvetro.swishLive.ui.settings.UserSettingsFragment
import com.velvetro.swishLive.ui.speedtest.SpeedTestFragment
import com.velvetro.swishLive.ui.studio.MatchStudioFragment
import com.velvetro.swishLive.ui.torvolix.TorvoLixFragment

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
                val callback = FacebookLoginCallback(viewModel)
                // The callback is registered on every click, against the callback manager that the
                // view model holds.
                LoginManager.getInstance().registerCallback(viewModel.callbackManager, callback)

                val readPermissions: Collection<String> = viewModel.pagePermissions
                LoginManager.getInstance().logInWithReadPermissions(fragment, readPermissions)

                val publishPermissions: Collection<String> = viewModel.publishPermissions
                LoginManager.getInstance().logInWithPublishPermissions(fragment, publishPermissions)
            }
            1 -> {
                val fragment : UserSettingsFragment = (target as UserSettingsFragment)
                // Subscribers get an error dialog instead of the delete screen; the check is a
                // static call on UserViewModel, not on this fragment's view model.
                if (UserViewModel.isSubscribed()) {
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
                fragment.studioInterface.onRestart()
            }
            4 -> {
                (target as Function0<Unit>).invoke()
            }
            5 -> {
                val fragment : TorvoLixFragment = (target as TorvoLixFragment)
                // The menu button is the anchor for the popup, so when the binding or the button
                // is null no popup is shown.
                fragment.binding?.userDetailsView?.binding?.menuButton?.let { anchor ->
                    val popup = PopupMenu(fragment.context, anchor)
                    popup.menuInflater.inflate(R.menu.visiblity_menu, popup.menu)
                    // Menu item taps are handed to VisibilityMenuListener together with the
                    // fragment.
                    popup.setOnMenuItemClickListener(VisibilityMenuListener(fragment))
                    popup.show()
                }
            }
            else -> {}
        }
    }
}
