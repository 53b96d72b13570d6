/*
 * Wraps a required no-argument callback as a MaterialDialog listener, ignoring the dialog.
 */
package app.nav

import com.afollestad.materialdialogs.MaterialDialog

class VoidCallbackAdapter(
    private val callback: () -> Unit
) : (MaterialDialog) -> Unit {
    override fun invoke(
        it: MaterialDialog
    ) {
        return callback.invoke()
    }
}
