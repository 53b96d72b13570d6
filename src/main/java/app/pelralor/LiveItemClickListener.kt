/*
 * On a click, redraws the previously selected row and the clicked row, then moves the selection
 * only if the adapter's predicate accepts this live.
 */
package app.pelralor

import android.view.View

import com.velvetro.swishLive.models.Live

/**
 * Listener for click on remote live cell
 */
class LiveItemClickListener(
  val adapter: LiveListAdapter,
  val position: Int,
  val live: Live,
  val holder: LiveViewHolder
) : View.OnClickListener {

  override fun onClick(v: View?) {
    adapter.notifyItemChanged(adapter.selectedPosition)
    adapter.notifyItemChanged(position)
    // Stores the holder's current position, which may differ from the position captured at bind
    // time.
    if (adapter.selectionPredicate(live)) adapter.selectedPosition = holder.adapterPosition
  }

}
