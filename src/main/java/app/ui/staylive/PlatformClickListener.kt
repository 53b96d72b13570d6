/*
 * Moves the platform list highlight on a tap. Both the old and new rows are rebound, and
 * selectedPosition changes only when onSelect accepts the platform.
 */
package app.ui.staylive

import android.view.View
import app.live.models.Platform

class PlatformClickListener(
    val adapter: PlatformAdapter,
    val position: Int,
    val platform: Platform,
    val holder: PlatformViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.notifyItemChanged(adapter.selectedPosition)
        adapter.notifyItemChanged(position)
        if (adapter.onSelect(platform)) {
            adapter.selectedPosition = holder.adapterPosition
        }
    }
}
