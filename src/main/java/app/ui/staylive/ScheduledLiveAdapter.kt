/*
 * Shows paged scheduled lives with title, description, start and end times, and highlights the row
 * at selectedPosition. Items come through a PagingDataAdapter compared by PlatformDiffCallback.
 * Each bind attaches a ScheduledLiveClickListener that carries the bound position and item, asks
 * onSelect and moves the highlight. Time strings are reformatted by convertDateFormat from an
 * offset timestamp to day/month/year clock text.
 */
package app.ui.staylive

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import app.live.models.StayLiveAPIFeed
import app.ui.binding.ViewScheduledLiveCellBinding
import java.text.SimpleDateFormat
import java.util.Locale
import com.velvetro.swishLive.R

class ScheduledLiveAdapter(
    diffCallback: PlatformDiffCallback,
    val onSelect: (StayLiveAPIFeed) -> Boolean
) : PagingDataAdapter<StayLiveAPIFeed, ScheduledLiveViewHolder>(diffCallback) {

    /**
     * -1 means no row is highlighted.
     */
    var selectedPosition: Int = -1

    override fun onBindViewHolder(holder: ScheduledLiveViewHolder, position: Int) {
        val item = getItem(position)!!
        with(holder.binding) {
            title.text = item.name
            description.text = item.description
            // The output pattern comes first in the arguments. The input is an ISO-8601 time with
            // milliseconds and an offset, and it is shown as dd/MM/yyyy HH:mm:ss in the device's
            // time zone. A null start sets null text, which leaves the field blank.
            startDate.text = item.start?.let { start -> convertDateFormat(start, "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX") }
            endDate.text = item.end?.let { end -> convertDateFormat(end, "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX") }
            // Selection is decided at bind time, so rows rebound after a click pick up the new
            // selectedPosition.
            image.isSelected = position == selectedPosition
        }
        // The listener keeps the bind-time position, not the holder's current one.
        holder.itemView.setOnClickListener(ScheduledLiveClickListener(this, position, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduledLiveViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_staylive_scheduled_live_cell, parent, false)
        // Id of the child view being looked up, reported if it is missing
        var missingId = R.id.imageViewSelect
        val image = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imageViewSelect)
        if (image != null) {
            missingId = R.id.liveDescriptionTextView
            val description = ViewBindings.findChildViewById<TextView>(view, R.id.liveDescriptionTextView)
            if (description != null) {
                missingId = R.id.liveEndDateTextView
                val endDate = ViewBindings.findChildViewById<TextView>(view, R.id.liveEndDateTextView)
                if (endDate != null) {
                    missingId = R.id.liveStartDateTextView
                    val startDate = ViewBindings.findChildViewById<TextView>(view, R.id.liveStartDateTextView)
                    if (startDate != null) {
                        missingId = R.id.liveTitleTextView
                        val title = ViewBindings.findChildViewById<TextView>(view, R.id.liveTitleTextView)
                        if (title != null) {
                            return ScheduledLiveViewHolder(
                                ViewScheduledLiveCellBinding(
                                    view as ConstraintLayout, image, description, endDate, startDate, title
                                )
                            )
                        }
                    }
                }
            }
        }
        // Reports the first missing view in lookup order: image, description, end date, start
        // date, title. For example, a missing end date gives liveEndDateTextView even when later
        // views are also missing.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}

/**
 * The date text read with inputPattern, written again with outputPattern; a text that does not
 * read is shown as it is.
 */
private fun convertDateFormat(value: String, outputPattern: String, inputPattern: String): String =
    runCatching { SimpleDateFormat(inputPattern, Locale.US).parse(value) }.getOrNull()
        ?.let { SimpleDateFormat(outputPattern, Locale.getDefault()).format(it) } ?: value
