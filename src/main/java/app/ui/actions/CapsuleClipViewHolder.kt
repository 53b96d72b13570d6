/*
 * Holds the views of one clip row inflated from view_capsules_clips, looked up once so that
 * binding does not search the tree again. It also switches the row between its download button and
 * its progress bar while a copy runs. Each view reference is nullable, and every use skips a
 * missing one.
 */
package app.ui.actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.R

class CapsuleClipViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.view_capsules_clips, parent, false)) {
    val thumbnail: ImageView? = this.itemView.findViewById(R.id.thumbnail) as ImageView?
    val title: TextView? = this.itemView.findViewById(R.id.capsulesTitle) as TextView?
    val shareButton: Button? = this.itemView.findViewById(R.id.share) as Button?
    val downloadButton: Button? = this.itemView.findViewById(R.id.download) as Button?
    val progressBar: ProgressBar? = this.itemView.findViewById(R.id.progressBar) as ProgressBar?

    companion object {
        // Shows exactly one of the two views: true hides the button and shows the progress bar,
        // and false does the reverse.
        fun setDownloading(holder: CapsuleClipViewHolder, isDownloading: Boolean) {
            val downloadButton = holder.downloadButton
            val progressBar = holder.progressBar
            if (downloadButton != null) {
                downloadButton.visibility = if (isDownloading) View.GONE else View.VISIBLE
            }
            if (progressBar != null) {
                progressBar.visibility = if (isDownloading) View.VISIBLE else View.GONE
            }
        }
    }
}
