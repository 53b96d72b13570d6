/*
 * Holds a row binding and makes its root the item view.
 */
package app.torvolix

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.UpcomingRowBinding

class BroadcastViewHolder(val binding: UpcomingRowBinding): RecyclerView.ViewHolder(binding.root) {

}
