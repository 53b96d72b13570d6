// Stand-in for the colour-picker dialog library (not served): the grid of swatches.
package colorpicker

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * One round swatch a colour; with a listener (fast chooser) a tap reports the colour and closes the
 * dialog, otherwise it only marks the swatch as selected.
 */
class ColorViewAdapter(
    colors: ArrayList<ColorPal>?,
    private val listener: ColorPicker.OnChooseColorListener? = null,
    private val dialogRef: WeakReference<ColorPickerDialog>? = null
) : RecyclerView.Adapter<ColorViewAdapter.SwatchHolder>() {

    /**
     * Binds each ColorPal to a 40 dp round swatch, outlined in white when it is checked. A tap
     * unchecks the previously selected swatch and checks the tapped one. When a listener is given,
     * the tap also reports the colour and dismisses the dialog.
     */
    val colors: ArrayList<ColorPal> = colors ?: ArrayList()

    var selectedPosition = -1
    var marginLeft = 0
    var marginTop = 0
    var marginRight = 0
    var marginBottom = 0

    class SwatchHolder(val swatch: FrameLayout) : RecyclerView.ViewHolder(swatch)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwatchHolder {
        val size = (40 * parent.resources.displayMetrics.density).toInt()
        val swatch = FrameLayout(parent.context)
        swatch.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply {
            setMargins(marginLeft, marginTop, marginRight, marginBottom)
        }
        return SwatchHolder(swatch)
    }

    override fun getItemCount(): Int = colors.size

    override fun onBindViewHolder(holder: SwatchHolder, position: Int) {
        val pal = colors[position]
        holder.swatch.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(pal.color)
            if (pal.checked) setStroke(6, 0xFFFFFFFF.toInt())
        }
        holder.swatch.contentDescription = String.format("#%06X", 0xFFFFFF and pal.color)
        holder.swatch.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (selectedPosition != -1 && selectedPosition < colors.size) {
                colors[selectedPosition].checked = false
                notifyItemChanged(selectedPosition)
            }
            selectedPosition = index
            colors[index].checked = true
            notifyItemChanged(index)
            if (listener != null) {
                listener.onChooseColor(index, colors[index].color)
                dialogRef?.get()?.dismiss()
            }
        }
    }
}
