package app.scheduled.ui

import app.dialog.b_2
import app.nav.NoOpConsumer
import bw.a_2
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.livescheduled.LiveScheduledFragment
import u2.e_2
import wc.d_2

class ScheduledLivesFailureListener(
    val fragment: LiveScheduledFragment
) : d_2 {

    /**
     * Logs and shows the same error dialog as the failure branch of the completion listener.
     */
    override fun d(
        exception: Exception
    ) {
        val fragment = fragment
        val logger = a_2.a
        logger.j(fragment.TAG)
        logger.b("Error in getScheduledLives : $exception")
        // Without a context, only the log entry is written.
        fragment.context?.let { context ->
            val dialog = e_2(context)
            e_2.d(dialog, "Error")
            e_2.b(dialog, exception.localizedMessage)
            dialog.a(true)
            e_2.c(dialog, R.string.common_ok, NoOpConsumer.instance)
            b_2.e(dialog, fragment)
            dialog.show()
        }
    }
}
