/*
 * On click, flips one row's selection based on the selected flag captured at construction. It
 * passes the position to remove or add on the adapter's selectedPositions and sets isSelected on
 * binding.f. It then calls selectionFilter with the file and notifyItemChanged for the row.
 */
package app.ui.actions

import android.view.View
import android.widget.ImageView
import java.io.File

class SelectToggleListener(
    val selected: Boolean,
    val adapter: CapsuleSelectionAdapter,
    val position: Int,
    val holder: CapsuleHolder,
    val file: File
) : View.OnClickListener {
    override fun onClick(v: View) {
        val positions = this.adapter.selectedPositions
        val previewImageView = this.holder.binding
        if (this.selected) {
            positions.remove(this.position)
            (previewImageView.f as ImageView).isSelected = false
        } else {
            positions.add(this.position)
            (previewImageView.f as ImageView).isSelected = true
        }
        this.adapter.selectionFilter(this.file)
        this.adapter.notifyItemChanged(this.position)
    }
}
