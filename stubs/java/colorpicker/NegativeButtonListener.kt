// Stand-in for the colour-picker dialog library (not served): the negative button cancels the choice.
package colorpicker

import android.view.View

class NegativeButtonListener(private val picker: ColorPicker) : View.OnClickListener {
    override fun onClick(v: View?) {
        picker.onChooseColorListener?.onCancel()
        picker.dismissDialog()
    }
}
