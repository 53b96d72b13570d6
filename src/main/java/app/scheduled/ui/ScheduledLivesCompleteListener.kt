/*
 * Handles completion of the scheduled-lives Task for LiveScheduledFragment. On success it hides
 * the progress bar. It then shows either the empty text or the list, and an empty list does not
 * replace the adapter's items. On failure with an exception it calls a_2.a.j and a_2.a.b and shows
 * an error dialog. Each view update is skipped when the fragment's binding is null, but the
 * adapter is still updated.
 */
package app.scheduled.ui

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import android.view.View
import app.live.models.ScheduledLive
import app.live.models.ScheduledLiveResult
import app.ui.binding.ListProgressBinding as ContainerBinding
import bw.a_2
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.livescheduled.LiveScheduledFragment

class ScheduledLivesCompleteListener(
    val fragment: LiveScheduledFragment
) : OnCompleteListener<ScheduledLiveResult> {

    override fun onComplete(
        liveResultTask: Task<ScheduledLiveResult>
    ) {
        val fragment = fragment

        if (liveResultTask.isSuccessful) {
            val scheduledLiveResult: ScheduledLiveResult =
                liveResultTask.result as ScheduledLiveResult
            val scheduledLives: List<ScheduledLive> = scheduledLiveResult.scheduledLives
            val containerBinding: ContainerBinding? = fragment.binding
            containerBinding?.progressBar?.visibility = View.GONE
            if (scheduledLives.isEmpty()) {
                containerBinding?.emptyText?.visibility = View.VISIBLE
                containerBinding?.recyclerView?.visibility = View.GONE
            } else {
                containerBinding?.emptyText?.visibility = View.GONE
                containerBinding?.recyclerView?.visibility = View.VISIBLE

                fragment.scheduledLivesAdapter.scheduledLives = scheduledLives
                // This call is needed because assigning scheduledLives alone does not redraw the
                // rows.
                fragment.scheduledLivesAdapter.notifyDataSetChanged()
            }
            // This runs after both the empty and non-empty branches, so the list's string form is
            // passed on even when it is empty.
            a_2.a.a(scheduledLiveResult.scheduledLives.toString())
        } else {
            val exception = liveResultTask.exception
            // A failed task whose exception is null changes nothing on screen.
            if (exception != null) {
                val logger = a_2.a
                logger.j(fragment.TAG)
                logger.b("Error in getScheduledLives : $exception")
                // No dialog appears without a context. lifecycleOwner ties the dialog to the
                // fragment's lifecycle.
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
    }
}
