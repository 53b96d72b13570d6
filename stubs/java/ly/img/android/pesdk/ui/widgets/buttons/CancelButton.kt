// Stand-in for the editor SDK's cancel button of the title bar: cancels the open tool, or closes the editor when it
// shows its start tool.
package ly.img.android.pesdk.ui.widgets.buttons

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu

open class CancelButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle) {

    init {
        isClickable = true
        setOnClickListener {
            if (!isInEditMode) {
                val menu = StateHandler.d(context).getStateModel(UiStateMenu::class.java)
                if (menu.isAtStartTool()) menu.closeMenu() else menu.dispatchEvent("UiStateMenu.CANCEL_CLICKED", false)
            }
        }
    }
}
