/*
 * Shared dialog callback that dismisses whichever MaterialDialog it is given.
 */
package app.nav

import com.afollestad.materialdialogs.MaterialDialog

object DismissAction {
    val DISMISS: (MaterialDialog) -> Unit = { dialog -> dialog.dismiss() }
}
