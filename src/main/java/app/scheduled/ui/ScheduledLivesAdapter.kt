/*
 * Shows scheduled lives in a RecyclerView. onCreateViewHolder inflates and checks the cell layout,
 * and onBindViewHolder fills it and attaches a click listener. getItemCount reports the size of
 * scheduledLives. Callers assign scheduledLives and then notify the adapter, because assigning the
 * list alone does not redraw the rows.
 */
package app.scheduled.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.live.models.ScheduledLive
import app.ui.binding.ThreeTextBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.velvetro.swishLive.R

class ScheduledLivesAdapter(
    val onItemClick: (ScheduledLive) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list, read by position. It starts empty, so getItemCount is 0 until a result is
     * assigned.
     */
    var scheduledLives : List<ScheduledLive> = emptyList()

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_scheduled_live_cell, parent, false)
        // ID of the first required child view that could not be found
        var missingId = R.id.liveDateTextView
        val dateTextView = ViewBindings.findChildViewById<TextView>(view, R.id.liveDateTextView)
        // Each nested check moves missingId on before the next lookup, so the exception names the
        // first absent view. The image view is only checked for presence and is not kept in the
        // binding.
        if (dateTextView != null) {
            missingId = R.id.liveDescriptionTextView
            val descriptionTextView = ViewBindings.findChildViewById<TextView>(view, R.id.liveDescriptionTextView)
            if (descriptionTextView != null) {
                missingId = R.id.liveTitleTextView
                val titleTextView = ViewBindings.findChildViewById<TextView>(view, R.id.liveTitleTextView)
                if (titleTextView != null) {
                    missingId = R.id.nextImageView
                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.nextImageView) != null) {
                        // The cast requires the layout root to be a ConstraintLayout.
                        val binding = ThreeTextBinding(
                            view as ConstraintLayout, dateTextView, descriptionTextView, titleTextView
                        )
                        return ScheduledLiveViewHolder(binding)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val holder = holder as ScheduledLiveViewHolder
        val scheduledLive = scheduledLives[holder.adapterPosition]
        // The date goes to firstText, the description to secondText and the title to thirdText.
        with(holder.binding) {
            thirdText.text = scheduledLive.title
            secondText.text = scheduledLive.description
            // A null startAt leaves the text null. Otherwise the epoch-millisecond value is
            // formatted in the default locale and time zone as two-digit day and month, a
            // four-digit year, and 24-hour time with seconds.
            firstText.text =
                scheduledLive.startAt?.let { date -> SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(Date(date)) }
        }
        // A new listener is set on every bind, so a recycled row reports the item it now shows.
        holder.itemView.setOnClickListener(ScheduledLiveClickListener(this, scheduledLive))
    }

    override fun getItemCount(): Int {
        return scheduledLives.size
    }
}
