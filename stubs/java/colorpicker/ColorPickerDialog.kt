// Stand-in for the colour-picker dialog library (not served): the dialog that holds the picker's view.
package colorpicker

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup

class ColorPickerDialog(activity: Activity, rootView: View) : Dialog(activity) {
    init {
        (rootView.parent as? ViewGroup)?.removeView(rootView)
        setContentView(rootView)
    }
}
