/*
 * Shared MaterialDialog listener that ignores the dialog and does nothing.
 */
package app.nav

import com.afollestad.materialdialogs.MaterialDialog

object NoOpConsumer : (MaterialDialog) -> Unit {
    override fun invoke(
        it: MaterialDialog
    ) {
    }
}
