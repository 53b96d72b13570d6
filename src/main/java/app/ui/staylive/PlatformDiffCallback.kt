package app.ui.staylive

import androidx.recyclerview.widget.DiffUtil
import app.live.models.StayLiveAPIFeed

object PlatformDiffCallback : DiffUtil.ItemCallback<StayLiveAPIFeed>() {
    override fun areItemsTheSame(oldItem: StayLiveAPIFeed, newItem: StayLiveAPIFeed) = oldItem.id == newItem.id

    /**
     * Matching ids also count as equal contents, so other field changes trigger no rebind.
     */
    override fun areContentsTheSame(oldItem: StayLiveAPIFeed, newItem: StayLiveAPIFeed) = oldItem.id == newItem.id
}
