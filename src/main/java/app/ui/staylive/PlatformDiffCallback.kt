package app.ui.staylive

import androidx.recyclerview.widget.DiffUtil
import app.live.models.StayLiveAPIFeed

object PlatformDiffCallback : DiffUtil.ItemCallback<StayLiveAPIFeed>() {
    override fun areItemsTheSame(oldItem: StayLiveAPIFeed, newItem: StayLiveAPIFeed) = oldItem.id == newItem.id

    /**
     * Contents are equal only when the whole items are equal, so other field changes trigger a rebind.
     */
    override fun areContentsTheSame(oldItem: StayLiveAPIFeed, newItem: StayLiveAPIFeed) = oldItem == newItem
}
