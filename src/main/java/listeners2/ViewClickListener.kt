/*
 * Routes view clicks by kind to fragment actions. Kind 0 goes to the welcome screen, 1 asks to
 * confirm account deletion, 2 continues platform setup only when a user is set, 3 zooms the studio
 * out, and any other kind calls target as a no-argument function. If kind does not match the type
 * of target, the cast throws.
 */
package listeners2

import android.view.View
import app.nav.DialogHelper
import app.nav.Navigator
import app.nav.StayLivePelraLorDestination
import app.nav.WelcomeDestination
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.missingpassword.MissingPasswordFragment
import com.velvetro.swishLive.ui.settings.deleteaccount.DeleteAccountFragment
import com.velvetro.swishLive.ui.staylivesetup.StayLivePlatformSelectionFragment
import com.velvetro.swishLive.ui.studio.NoInlayStudioFragment
import app.util2.FragmentNavigation as NavHelper

class ViewClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = target as MissingPasswordFragment
                Navigator.navigate(NavHelper.findNavController(fragment), WelcomeDestination)
            }
            1 -> {
                val fragment = target as DeleteAccountFragment
                val title = fragment.getString(R.string.profile_deleteaccount_popup_title)
                val message = fragment.getString(R.string.profile_deleteaccount_popup_message)
                // Nothing is deleted on the click itself; the deletion lambda is handed to the
                // confirmation dialog.
                DialogHelper.showConfirmation(
                    fragment,
                    title,
                    message,
                    R.string.profile_deleteaccount_action,
                    R.string.common_cancel,
                    { fragment.deleteAccount() },
                    { }
                )
            }
            2 -> {
                val fragment = target as StayLivePlatformSelectionFragment
                // let yields Unit only when currentUser is non-null. So navigated is null exactly
                // when no user is set, and the message is shown instead.
                val navigated = fragment.viewModel.currentUser?.let {
                    Navigator.navigate(NavHelper.findNavController(fragment), StayLivePelraLorDestination)
                    Unit
                }
                if (navigated == null) {
                    val message = fragment.getString(R.string.staylive_platform_selection_empty_selection)
                    DialogHelper.showMessage(message, fragment)
                }
            }
            3 -> (target as NoInlayStudioFragment).studioInterface.zoomOut()
            else -> (target as () -> Unit).invoke()
        }
    }

}
