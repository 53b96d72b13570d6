package app.ui.platforms

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import com.velvetro.swishLive.models.Platforms

class SecondaryPlatformAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is fixed when the adapter is constructed.
     */
    private val platforms = Platforms.secondaryPlatforms()

    override fun getItemCount() = platforms.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        holder as PlatformViewHolder
        val platform = platforms[position]
        holder.bind(context, platform)
        // The pair "platform" to platform.value goes through bundleOf, and the result becomes the
        // navigation arguments. These are rebuilt on every bind, so a recycled row carries its
        // current platform.
        holder.itemView.setOnClickListener(
            SecondaryPlatformClickListener(
                platform,
                bundleOf(
                    Pair("platform", platform.value)
                )
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PlatformViewHolder(
            LayoutInflater.from(parent.context),
            parent
        )
}
