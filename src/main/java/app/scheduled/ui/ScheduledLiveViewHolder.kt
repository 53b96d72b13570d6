/*
 * Holds the three-text binding so onBindViewHolder can fill its views.
 */
package app.scheduled.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ThreeTextBinding

class ScheduledLiveViewHolder(
    val binding: ThreeTextBinding
) : RecyclerView.ViewHolder(binding.root)
