/*
 * Lists the main platforms in a fixed order. Each row's click goes through PlatformClickListener
 * kind 0 to that platform's setup screen.
 */
package app.ui.platforms

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.models.Platforms

class PrimaryPlatformAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val platforms = Platforms.mainPlatforms()

    override fun getItemCount() = platforms.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever makes PlatformViewHolder, so this cast holds, and viewType
        // is ignored.
        holder as PlatformViewHolder
        val platform = platforms[position]
        holder.bind(context, platform)
        // A new listener on each bind keeps a recycled row tied to the platform it now shows.
        holder.itemView.setOnClickListener(
            PlatformClickListener(0, platform)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PlatformViewHolder(
            LayoutInflater.from(parent.context),
            parent
        )
}
