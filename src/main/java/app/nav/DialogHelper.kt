/*
 * Shows MaterialDialog error and confirmation dialogs for a fragment. showErrorDialog and
 * showConfirmDialog build the dialogs, and the other methods fill in defaults and forward to them.
 * Each dialog uses the fragment as its lifecycle owner, so it is tied to that fragment's
 * lifecycle.
 */
package app.nav

import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.velvetro.swishLive.R

object DialogHelper {
    fun showErrorDialog(
        message: String,
        from: Fragment,
        positiveCompletion: () -> Unit,
        cancelable: Boolean
    ) {
        // A detached fragment has no context, so nothing is shown and positiveCompletion never
        // runs.
        val context = from.context ?: return
        MaterialDialog(context).show {
            title(text = "Error")
            message(text = message)
            cancelable(cancelable)
            lifecycleOwner(from)
            // The OK button always runs positiveCompletion, and the dialog is always titled
            // "Error".
            positiveButton(R.string.common_ok) {
                positiveCompletion()
            }
        }
    }

    fun showConfirmDialog(
        fragment: Fragment,
        title: String = "",
        message: String,
        positiveRes: Int = R.string.common_ok,
        negativeRes: Int = R.string.common_no,
        positiveCompletion: (() -> Unit)? = null,
        negativeCompletion: (() -> Unit)? = null,
        cancelable: Boolean = false
    ) {
        // requireContext throws on a detached fragment, unlike showErrorDialog, which returns
        // without showing anything.
        MaterialDialog(fragment.requireContext()).show {
            title(text = title)
            message(text = message)
            cancelable(cancelable)
            lifecycleOwner(fragment)
            // The positive button is always shown, even when there is no callback for it.
            positiveButton(positiveRes) {
                positiveCompletion?.invoke()
            }
            // The negative button is only shown when there is something to run for it
            if (negativeCompletion != null) {
                negativeButton(negativeRes) {
                    negativeCompletion()
                }
            }
        }
    }

    /**
     * Fills in a cancelable dialog whose OK button runs EmptyActionLambda unless the caller passes
     * an action.
     */
    fun showErrorDialogWithDefaults(
        message: String,
        fragment: Fragment,
        positiveCompletion: () -> Unit = EmptyActionLambda,
        cancelable: Boolean = true
    ) {
        DialogHelper.showErrorDialog(
            message = message, from = fragment, positiveCompletion = positiveCompletion,
            cancelable = cancelable
        )
    }

    /** A message with one OK button, under the names the screens call it by. */
    fun showMessage(message: String, fragment: Fragment) = showConfirmDialog(fragment, message = message)

    /**
     * Goes through the defaults, so this error dialog is cancelable.
     */
    fun showError(message: String, fragment: Fragment) = showErrorDialogWithDefaults(message, fragment)

    /** A message the user has to acknowledge: not cancelable. */
    fun showRequiredAction(fragment: Fragment, title: String?, message: String) =
        showConfirmDialog(fragment, title = title ?: "", message = message, cancelable = false)

    /**
     * Both callbacks are non-null here, so the negative button is always shown.
     */
    fun showConfirmation(
        fragment: Fragment, title: String, message: String, positiveRes: Int, negativeRes: Int,
        positiveCompletion: () -> Unit, negativeCompletion: () -> Unit
    ) = showConfirmDialog(fragment, title, message, positiveRes, negativeRes, positiveCompletion, negativeCompletion)
}
