/*
 * Adapts an optional no-argument callback into a MaterialDialog listener. A null callback makes it
 * do nothing.
 */
package app.nav

import com.afollestad.materialdialogs.MaterialDialog

class CallbackAdapter(
    private val callback: (() -> Unit)?
) : (MaterialDialog) -> Unit {
    override fun invoke(
        it: MaterialDialog
    ) {
        callback?.invoke()
    }
}
