/*
 * Inflates one selection row unattached, as RecyclerView requires, and looks up its image, check
 * mark and overlay views once; each is nullable in case the layout lacks that id.
 */
package app.studio.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velvetro.swishLive.R

class WallViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.view_fullscreen_selection_row, parent, false))
{
    val wallImage: ImageView? = itemView.findViewById(R.id.wallImage)
    val checkMark: ImageView? = itemView.findViewById(R.id.checkMarkView)
    val alphaOverlay: View? = itemView.findViewById(R.id.alphaView)
}
