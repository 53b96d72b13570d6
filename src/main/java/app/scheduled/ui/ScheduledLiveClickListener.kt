/*
 * Forwards a row click to the adapter's onItemClick callback with the ScheduledLive captured at
 * bind time.
 */
package app.scheduled.ui

import android.view.View
import app.live.models.ScheduledLive

class ScheduledLiveClickListener(
    private val adapter: ScheduledLivesAdapter,
    private val scheduledLive: ScheduledLive
) : View.OnClickListener {

    override fun onClick(
        v: View?
    ) {
        adapter.onItemClick.invoke(scheduledLive)
    }
}
