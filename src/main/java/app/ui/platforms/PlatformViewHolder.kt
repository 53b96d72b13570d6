/*
 * Inflates one platform row and fills it from a Platforms value. Adapters create it in
 * onCreateViewHolder and call bind each time a row is bound.
 */
package app.ui.platforms

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Platforms
import androidx.core.content.ContextCompat

class PlatformViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    inflater.inflate(
        R.layout.view_platform_selection_row,
        parent,
        false
    )
) {
    /**
     * The lookups are nullable, so bind skips any view the row layout lacks instead of failing.
     */
    val titleView: TextView? = itemView.findViewById(R.id.platformTitle)
    val descriptionView: TextView? = itemView.findViewById(R.id.platformDescription)
    val imageView: ImageView? = itemView.findViewById(R.id.platformImageView)

    fun bind(
        context: Context,
        platform: Platforms
    ) {
        // The title is the platform's raw value string, while the description and image are
        // resource ids resolved through the given context.
        titleView?.text = platform.value
        descriptionView?.text = context.getString(platform.description())
        imageView?.setImageDrawable(ContextCompat.getDrawable(
            context,
            platform.image()
        ))
    }
}
