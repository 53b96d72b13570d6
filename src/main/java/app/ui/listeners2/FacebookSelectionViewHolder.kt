package app.ui.listeners2

import androidx.recyclerview.widget.RecyclerView
import databinding.PageCellBinding

/**
 * ViewHolder for a page or group cell.
 */

class FacebookSelectionViewHolder(val binding: PageCellBinding) : RecyclerView.ViewHolder(binding.root)
