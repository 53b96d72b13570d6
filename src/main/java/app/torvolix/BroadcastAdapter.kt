/*
 * Shows live broadcasts in a RecyclerView. onCreateViewHolder inflates a row and binds its views
 * by hand into a BroadcastViewHolder. onBindViewHolder fills the title and description from the
 * broadcast's snippet and attaches a BroadcastClickListener, which reports the row's broadcast
 * through onBroadcastSelected. Both binding and getItemCount read the broadcasts list directly.
 */
package app.torvolix

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import com.google.api.services.youtube.model.LiveBroadcast
import com.velvetro.swishLive.R
import app.ui.binding.UpcomingRowBinding

class BroadcastAdapter constructor(val onBroadcastSelected:(LiveBroadcast)->Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Starts empty, so getItemCount returns 0 and no rows show until a list is assigned.
     */
    var broadcasts: List<LiveBroadcast> = emptyList()
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns BroadcastViewHolder. The item is
        // looked up by the holder's adapterPosition, not the position argument.
        val viewHolder = holder as BroadcastViewHolder
        val item = broadcasts[viewHolder.adapterPosition]

        val title: String = item.snippet.title
        val description: String = item.snippet.description

        with(viewHolder.binding){
            liveTitleTextView.text = title
            liveDescriptionTextView.text = description
        }
        // Each bind creates a new listener that captures this row's item, so a recycled row
        // reports its current broadcast.
        viewHolder.itemView.setOnClickListener(BroadcastClickListener(adapter = this, broadcast = item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_youtube_upcoming_row, parent, false)

        // Binds the row's views by hand; the id of the first missing view goes into the error.
        var missingId = R.id.guideline
        // Views are checked in the order guideline, description, title. For example, if the
        // guideline exists but the description does not, the error names liveDescriptionTextView.
        // The guideline is only checked and is not kept in the binding.
        if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline) != null) {
            missingId = R.id.liveDescriptionTextView
            val liveDescriptionTextView = ViewBindings.findChildViewById<TextView>(view, R.id.liveDescriptionTextView)
            if (liveDescriptionTextView != null) {
                missingId = R.id.liveTitleTextView
                val liveTitleTextView = ViewBindings.findChildViewById<TextView>(view, R.id.liveTitleTextView)
                if (liveTitleTextView != null) {
                    // The inflated root must be a ConstraintLayout, or this cast throws.
                    val binding = UpcomingRowBinding(view as ConstraintLayout, liveDescriptionTextView, liveTitleTextView)
                    return BroadcastViewHolder(binding)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getItemCount(): Int = broadcasts.size


}
