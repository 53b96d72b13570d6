package inlay

import android.graphics.BitmapFactory
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.live.viewmodel.ImageSlot
import app.ui.binding.ImagePairProgressLayoutBinding
import com.velvetro.swishLive.R
import taldevan.InlayCell
import taldevan.InlayClickListener2
import taldevan.InlayViewHolder
import java.io.File

/**
 * Partner logos or walls of one [slot] as a row of cells; a tap on an uploaded cell hands its position to [onClick].
 */
class InlayUploadAdapter(
    val slot: ImageSlot,
    private val onClick: (position: Int) -> Unit
) : RecyclerView.Adapter<InlayViewHolder>() {

    var items: List<InlayCell> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InlayViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_inlay_upload_cell, parent, false)
        val binding = ImagePairProgressLayoutBinding(
            view as ConstraintLayout,
            view.findViewById<AppCompatImageView>(R.id.leftImage),
            view.findViewById<AppCompatImageView>(R.id.rightImage),
            view.findViewById<ProgressBar>(R.id.progressBar)
        )
        return InlayViewHolder(binding)
    }

    override fun onBindViewHolder(holder: InlayViewHolder, position: Int) {
        val cell = items[position]
        // Status 2 is an upload in progress: only the spinner shows
        holder.showProgress(cell.uploadStatus == 2)
        holder.binding.leftImage.setImageBitmap(loadBitmap(cell.path))
        holder.itemView.setOnClickListener(InlayClickListener2(cell, onClick))
    }

    /** Download URLs of the storage stand-in are file URIs; anything unreadable shows no image. */
    private fun loadBitmap(path: String) = Uri.parse(path).path
        ?.let { File(it) }
        ?.takeIf { it.isFile }
        ?.let { BitmapFactory.decodeFile(it.absolutePath) }
}
