/*
 * Moves the scheduled live highlight on a tap and rebinds the old and new rows. The stored
 * bind-time position becomes selected only if onSelect accepts the item.
 */
package app.ui.staylive

import android.view.View
import app.live.models.StayLiveAPIFeed

class ScheduledLiveClickListener(
    val adapter: ScheduledLiveAdapter,
    val position: Int,
    val item: StayLiveAPIFeed
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.notifyItemChanged(adapter.selectedPosition)
        adapter.notifyItemChanged(position)
        if (adapter.onSelect(item)) {
            adapter.selectedPosition = position
        }
    }
}
