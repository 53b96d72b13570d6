// Stand-in for the colour-picker dialog library (not served): the positive button reports the selected swatch.
package colorpicker

import android.view.View

class PositiveButtonListener(private val picker: ColorPicker) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = picker.colorAdapter
        val position = adapter?.selectedPosition ?: -1
        if (adapter != null && position >= 0) {
            picker.onChooseColorListener?.onChooseColor(position, adapter.colors[position].color)
        }
        picker.dismissDialog()
    }
}
