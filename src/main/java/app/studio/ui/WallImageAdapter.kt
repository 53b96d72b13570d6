/*
 * Shows the inlay view model's pending bitmaps as rows and marks the one whose position equals the
 * current live's currentPartnerWall. Selection is reread from the live view model on every bind,
 * and clicks reach onImageSelected through ImageClickListener.
 */
package app.studio.ui

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.live.viewmodel.InlayViewModel
import app.live.viewmodel.LiveViewModel

class WallImageAdapter(val liveViewModel: LiveViewModel,
                       val inlayViewModel: InlayViewModel,
                       val onImageSelected: (position: Int, bitmap: Bitmap) -> Unit) : RecyclerView.Adapter<WallViewHolder>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallViewHolder {
        return WallViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun onBindViewHolder(holder: WallViewHolder, position: Int) {
        val bitmap = inlayViewModel.pendingNames[position]
        holder.wallImage?.setImageBitmap(bitmap)
        val inlay = liveViewModel.getCurrentLive().liveDetails.currentPartnerWall
        // A null wall index selects no row; with index 2, only position 2 shows its overlay and
        // check mark.
        if (inlay == null || inlay != position) {
            holder.alphaOverlay?.visibility = View.INVISIBLE
            holder.checkMark?.visibility = View.INVISIBLE
        }
        else {
            holder.alphaOverlay?.visibility = View.VISIBLE
            holder.checkMark?.visibility = View.VISIBLE
        }
        // A null bitmap sets a null listener, clearing any listener left from this holder's
        // earlier bind.
        holder.itemView.setOnClickListener(bitmap?.let { ImageClickListener(this, position, it) })
    }

    override fun getItemCount() = inlayViewModel.pendingNames.size
}
