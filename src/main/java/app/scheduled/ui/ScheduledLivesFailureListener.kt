/*
 * Handles a failed scheduled-lives request for LiveScheduledFragment. It passes the fragment's TAG
 * and the error text to a_2.a. Then, only if the fragment still has a context, it shows a
 * cancelable error dialog with an OK button, tied to the fragment's lifecycle.
 */
package app.scheduled.ui

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.android.gms.tasks.OnFailureListener
import bw.a_2
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.livescheduled.LiveScheduledFragment

class ScheduledLivesFailureListener(
    val fragment: LiveScheduledFragment
) : OnFailureListener {

    override fun onFailure(
        exception: Exception
    ) {
        val fragment = fragment
        val logger = a_2.a
        logger.j(fragment.TAG)
        logger.b("Error in getScheduledLives : $exception")
        fragment.context?.let { context ->
            val dialog = MaterialDialog(context)
            dialog.title(text = "Error")
            dialog.message(text = exception.localizedMessage)
            dialog.cancelable(true)
            dialog.positiveButton(R.string.common_ok)
            dialog.lifecycleOwner(fragment)
            dialog.show()
        }
    }
}
