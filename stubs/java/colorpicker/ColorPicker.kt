// Stand-in for the colour-picker dialog library (not served): the picker's state and views, which the caller shows.
package colorpicker

import android.app.Activity
import android.content.res.TypedArray
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * Holds the settings and the views of one colour dialog: a title, the swatch grid and a bar with a
 * positive and a negative button.
 */
class ColorPicker(activity: Activity?) {

    interface OnChooseColorListener {
        fun onChooseColor(position: Int, color: Int)
        fun onCancel()
    }

    val activityRef: WeakReference<Activity>? = activity?.let { WeakReference(it) }
    var fastChooser = false
    var onChooseColorListener: OnChooseColorListener? = null
    var columns = 5
    var defaultColor = 0
    var colors: ArrayList<ColorPal>? = null
    var typedArray: TypedArray? = null
    var title: String? = null
    var dialogRef: WeakReference<ColorPickerDialog>? = null
    var colorAdapter: ColorViewAdapter? = null
    var marginTop = 0
    var marginRight = 0
    var marginLeft = 0
    var marginBottom = 0
    var positiveText = "OK"
    var negativeText = "Cancel"

    val rootView: LinearLayout = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    val recyclerView = RecyclerView(rootView.context)
    val buttonsLayout = LinearLayout(rootView.context)
    val positiveButton = Button(rootView.context)
    val negativeButton = Button(rootView.context)

    init {
        val titleView = AppCompatTextView(rootView.context)
        titleView.id = com.velvetro.swishLive.R.id.title
        rootView.addView(titleView)
        rootView.addView(recyclerView)
        buttonsLayout.addView(negativeButton)
        buttonsLayout.addView(positiveButton)
        rootView.addView(buttonsLayout)
    }

    /** Closes the dialog when one is shown; the settings are kept. */
    fun dismissDialog() {
        dialogRef?.get()?.dismiss()
    }
}
