/*
 * Wraps a MaterialDialog as a no-argument function that dismisses it.
 */
package app.dialog

import com.afollestad.materialdialogs.MaterialDialog

class DismissFunction(private val view: MaterialDialog) : () -> Unit {
    override fun invoke() {
        view.dismiss()
    }
}
