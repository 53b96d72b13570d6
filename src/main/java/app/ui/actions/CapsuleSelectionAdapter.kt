/*
 * Lists video files in a RecyclerView. Each cell shows a title taken from the file name, a
 * thumbnail loaded by Glide and a selection marker. selectedPositions stores indexes into files,
 * and getSelectedFiles maps them back, so files must keep its order and length while those indexes
 * are held. Each bind reads the selection state for its row and attaches a new
 * SelectToggleListener that carries that state.
 */
package app.ui.actions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.RecyclerView
import app.util2.formatDate
import app.util2.reformat
import com.bumptech.glide.Glide
import com.google.android.gms.internal.firebase_auth_api.re_2
import com.velvetro.swishLive.R
import java.io.File

class CapsuleSelectionAdapter(
    val context: Context,
    val selectionFilter: Function1<File, Boolean>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds indexes into files in the order they were added, so getSelectedFiles returns files in
     * that same order.
     */
    val selectedPositions = ArrayList<Int>()
    var files: ArrayList<File> = ArrayList()

    fun getSelectedFiles(): List<File> {
        // Throws IndexOutOfBoundsException if files is replaced by a shorter list while an old
        // index remains here.
        return selectedPositions.map { files[it] }
    }

    override fun getItemCount(): Int = files.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        viewHolder as CapsuleHolder
        // The lookups below use bindingAdapterPosition rather than the position argument, so the
        // file and the selection check both follow the holder's own position.
        val pos = viewHolder.bindingAdapterPosition
        val model = files[pos]
        // This flag is read once per bind and given to both the marker and the click listener, so
        // the listener sees the state from the row's last bind.
        val isSelected = selectedPositions.contains(pos)
        val theContext = this.context
        val binding = viewHolder.binding
        val capsulesTitle = binding.e as TextView
        // The title comes from the file name: a numeric timestamp after "output" if present, else the leading date part
        val days = model.name.split("/").last().split(".mp4").first().split("output")
        // For clip_output123.mp4, days is [clip_, 123] and times is 123. A stem with no "output"
        // that isn't numeric gives one element, so times is null and that stem is reformatted. A
        // bare numeric stem such as 123.mp4 also takes the timestamp branch.
        val times = days.last().toLongOrNull()
        val modelName: String
        if (times != null) {
            // Both branches end with the same reformat call, so the title's format doesn't depend
            // on which branch ran.
            modelName = formatDate("yyyy_MM_dd_HH_mm_ss", times)
                .reformat("dd MMM yyyy - HH:mm:ss", "yyyy_MM_dd_HH_mm_ss")
        } else modelName = days.first().reformat("dd MMM yyyy - HH:mm:ss", "yyyy_MM_dd_HH_mm_ss")
        capsulesTitle.text = modelName
        val thumbnail = binding.g as ImageView
        Glide.with(theContext).load(model).into(thumbnail)
        (binding.f as ImageView).isSelected = isSelected
        (viewHolder.itemView).setOnClickListener(
            SelectToggleListener(
                isSelected, this, pos, viewHolder, model
            )
        )
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup, i: Int
    ): RecyclerView.ViewHolder {
        val parenting = viewGroup.context
        val view: View =
            LayoutInflater.from(parenting).inflate(R.layout.view_capsule_selection_cell, viewGroup, false)
        val capsulesTitle = ViewBindings.findChildViewById<TextView>(view, R.id.capsulesTitle)
        val imageViewSelect = ViewBindings.findChildViewById<ImageView>(view, R.id.imageViewSelect)
        val thumbnail = ViewBindings.findChildViewById<ImageView>(view, R.id.thumbnail)
        // The children are checked in the order title, select marker, thumbnail, and the first
        // missing one raises a NullPointerException that names its resource. The root is cast to
        // LinearLayout.
        if (capsulesTitle != null) {
            if (imageViewSelect != null) {
                if (thumbnail != null) {
                    val binding = re_2(
                        view as LinearLayout, capsulesTitle, imageViewSelect, thumbnail
                    )
                    return CapsuleHolder(binding)
                } else {
                    (throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            view.getResources().getResourceName(R.id.thumbnail)
                        )
                    ))
                }
            } else {
                (throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        view.getResources().getResourceName(R.id.imageViewSelect)
                    )
                ))
            }
        } else {
            (throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.getResources().getResourceName(R.id.capsulesTitle)
                )
            ))
        }
    }
}
