/*
 * Fills a RecyclerView with either Facebook pages or Facebook groups, as chosen by mode, and
 * tracks one selected row by its position. Each cell is inflated and bound by hand. Each row gets
 * a click listener that writes the choice into the shared FacebookLiveViewModel and updates
 * selectedPosition. Setting mode, pages or groups does not notify the adapter, so the caller has
 * to call a notify method for the rows to change.
 */
package app.ui.listeners2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.live.models.FacebookGroup
import app.live.models.FacebookPage
import app.live.viewmodel.FacebookLiveViewModel
import com.velvetro.swishLive.R
import databinding.PageCellBinding

/**
 * Adapter for the list of pages and groups.
 */

class FacebookSelectionAdapter(val viewModel: FacebookLiveViewModel) :
    RecyclerView.Adapter<FacebookSelectionViewHolder>() {

    /**
     * The value starts as NO_POSITION, so no row shows as selected; it is kept when mode or the
     * lists change.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION

    var mode: FacebookUserDetailPagerAdapter.FacebookPages = FacebookUserDetailPagerAdapter.FacebookPages.Pages

    var pages: List<FacebookPage> = emptyList()

    var groups: List<FacebookGroup> = emptyList()

    /**
     * Events mode counts pages; for example, with 3 pages and 5 groups, Pages and Events give 3
     * and Groups gives 5.
     */
    override fun getItemCount(): Int {
        return when (mode) {
            FacebookUserDetailPagerAdapter.FacebookPages.Pages -> pages.size
            FacebookUserDetailPagerAdapter.FacebookPages.Groups -> groups.size
            FacebookUserDetailPagerAdapter.FacebookPages.Events -> pages.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FacebookSelectionViewHolder {
        // attachToRoot is false because the RecyclerView adds the cell view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_facebook_page_cell, parent, false)
        // Id reported when a required child view is missing.
        var missingId = R.id.imageViewSelect
        // The children are looked up in order, and missingId is moved forward before each lookup,
        // so the exception names the first view that was not found.
        val imageViewSelect = ViewBindings.findChildViewById<ImageView>(view, R.id.imageViewSelect)
        if (imageViewSelect != null) {
            missingId = R.id.pageName
            val pageName = ViewBindings.findChildViewById<TextView>(view, R.id.pageName)
            if (pageName != null) {
                // The root view is cast to ConstraintLayout, so a layout with a different root
                // type throws ClassCastException here.
                val binding = PageCellBinding(view as ConstraintLayout, imageViewSelect, pageName)
                return FacebookSelectionViewHolder(binding)
            }
        }
        // This is reached only when a lookup returned null; getResourceName turns the id into a
        // readable name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    /**
     * position indexes whichever list matches mode, so that list must hold at least getItemCount
     * items.
     */
    override fun onBindViewHolder(holder: FacebookSelectionViewHolder, position: Int) {
        when (mode) {
            FacebookUserDetailPagerAdapter.FacebookPages.Pages -> {
                val page = pages[position]
                holder.binding.pageName.text = page.name
                // Every bind sets the selected flag explicitly, because reused holders would
                // otherwise keep the highlight from an earlier row.
                holder.binding.imageViewSelect.isSelected = position == selectedPosition
                // A new listener is set on each bind so that the item and position it holds match
                // the row being bound now.
                holder.itemView.setOnClickListener(
                    FacebookPageClickListener(
                        this,
                        page,
                        position
                    )
                )
            }
            FacebookUserDetailPagerAdapter.FacebookPages.Groups -> {
                val group = groups[position]
                holder.binding.pageName.text = group.name
                holder.binding.imageViewSelect.isSelected = position == selectedPosition
                holder.itemView.setOnClickListener(
                    FacebookGroupClickListener(
                        this,
                        group,
                        position
                    )
                )
            }
            else -> {
                // Nothing is bound in other modes.
            }
        }
    }
}
