/*
 * Holds a scheduled live row binding, whose root is the row view.
 */
package app.ui.staylive

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ViewScheduledLiveCellBinding

class ScheduledLiveViewHolder(val binding: ViewScheduledLiveCellBinding) : RecyclerView.ViewHolder(binding.root)
