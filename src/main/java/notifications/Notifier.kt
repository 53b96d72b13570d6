package notifications

import androidx.fragment.app.Fragment
import app.nav.DialogHelper

/**
 * Tells the user something in a dialog with one OK button.
 */
object Notifier {
    @JvmStatic
    fun show(fragment: Fragment, message: String) = DialogHelper.showConfirmDialog(fragment, message = message)
}
