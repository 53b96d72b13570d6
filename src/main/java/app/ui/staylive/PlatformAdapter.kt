/*
 * Shows a selectable list of platforms, each row an image and a label, and highlights the row at
 * selectedPosition. Rows are inflated and bound here. Each bind attaches a PlatformClickListener,
 * which asks onSelect whether to accept a platform and moves the highlight if it does.
 */
package app.ui.staylive

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.live.models.Platform
import app.ui.binding.ImageLabelBinding
import com.velvetro.swishLive.R

class PlatformAdapter(val onSelect: (Platform) -> Boolean) : RecyclerView.Adapter<PlatformViewHolder>() {
    var platforms: List<Platform> = emptyList()
    /**
     * -1 means no row is highlighted, because no position equals it.
     */
    var selectedPosition: Int = -1

    override fun getItemCount(): Int {
        return platforms.size
    }

    override fun onBindViewHolder(holder: PlatformViewHolder, position: Int) {
        val adapterPosition = holder.adapterPosition
        val platform = platforms[adapterPosition]

        with(holder.binding) {
            label.text = platform.name
            image.isSelected = position == selectedPosition
        }

        // A new listener on each bind keeps its platform and position in step with the row's
        // current data.
        holder.itemView.setOnClickListener(PlatformClickListener(this, adapterPosition, platform, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlatformViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_staylive_platform_cell, parent, false)
        // Id of the child view being looked up, reported if it is missing
        var missingId = R.id.imageViewSelect
        val image = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imageViewSelect)
        if (image != null) {
            missingId = R.id.liveTitleTextView
            val label = ViewBindings.findChildViewById<TextView>(view, R.id.liveTitleTextView)
            if (label != null) {
                return PlatformViewHolder(ImageLabelBinding(view as ConstraintLayout, image, label))
            }
        }
        // The message names the first view not found. For example, if the image is present but the
        // label is absent, it reports liveTitleTextView.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
