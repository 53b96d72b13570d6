/*
 * Keeps the row's ImageTextBinding so the adapter can set the icon and label without looking the
 * views up again.
 */
package app.pelralor

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.ImageTextBinding

class LiveViewHolder(
  binding: ImageTextBinding
) :
  RecyclerView.ViewHolder(binding.root) {
  val binding: ImageTextBinding = binding
}
