/*
 * Holds a platform row binding, whose root is the row view.
 */
package app.ui.staylive

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageLabelBinding

class PlatformViewHolder(val binding: ImageLabelBinding) : RecyclerView.ViewHolder(binding.root)
