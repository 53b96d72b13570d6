/*
 * Shows Live items in a RecyclerView with a single selected row. Each bind attaches a
 * LiveItemClickListener that updates selectedPosition and redraws the old and new rows. Rows are
 * inflated from view_remote_live_cell, and their views are found by ID.
 */
package app.pelralor

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.ImageTextBinding

import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Live

import java.util.Date

/**
 * Reyclerview adapter to show the list of live streams
 */
class LiveListAdapter(val selectionPredicate: (Live) -> Boolean) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * NO_POSITION means no row is selected.
   */
  var selectedPosition: Int = RecyclerView.NO_POSITION
  /**
   * A plain property; replacing it does not notify the adapter, so callers must refresh the rows.
   */
  var lives: List<Live> = emptyList()

  override fun getItemCount() = lives.size

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val holder = holder as LiveViewHolder
    holder.apply {
      val p = adapterPosition
      val live = lives[p]

      // A null lastUpdate shows the epoch, formatted by Date.toString in the default time zone.
      binding.label.text = Date(live.lastUpdate ?: 0L).toString()

      binding.icon.isSelected = (position == selectedPosition)
      holder.itemView.setOnClickListener(
        LiveItemClickListener(
          this@LiveListAdapter, p, live, holder
        )
      )
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.view_remote_live_cell, parent, false)
    // Tracks which lookup failed for the exception message. Example: if the image is found but the
    // text is not, the message names liveTitleTextView.
    var missingId = R.id.imageViewSelect
    val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.imageViewSelect)
    if (imageView != null) {
      missingId = R.id.liveTitleTextView
      val textView = ViewBindings.findChildViewById<TextView>(view, R.id.liveTitleTextView)
      if (textView != null) {
        return LiveViewHolder(
          ImageTextBinding(view as ConstraintLayout, imageView, textView)
        )
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }
}
