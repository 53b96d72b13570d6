/*
 * Holds one bound image-pair row and switches it between a progress bar and its two images.
 */
package taldevan

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImagePairProgressLayoutBinding

class InlayViewHolder(val binding: ImagePairProgressLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The progress bar and both images are always in opposite states, and GONE also drops them
     * from layout.
     */
    fun showProgress(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        binding.rightImage.visibility = if (show) View.GONE else View.VISIBLE
        binding.leftImage.visibility = if (show) View.GONE else View.VISIBLE
    }
}
