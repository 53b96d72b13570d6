package app.dialog

import dialogs.FullScreenSelectionBinding

/**
 * Wraps dismiss() as a function value so DialogLifecycleObserver can call it.
 */
class DismissFunction(private val view: FullScreenSelectionBinding) : () -> Unit {
    override fun invoke() {
        view.dismiss()
    }
}
