// Stand-in for the editor SDK's accept button of the title bar: accepts the open tool, or saves the result when the
// editor shows its start tool.
package ly.img.android.pesdk.ui.widgets.buttons

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu

open class AcceptButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle) {

    init {
        isClickable = true
        setOnClickListener {
            if (!isInEditMode) {
                val menu = StateHandler.d(context).getStateModel(UiStateMenu::class.java)
                menu.dispatchEvent(if (menu.isAtStartTool()) "UiStateMenu.SAVE_CLICKED" else "UiStateMenu.ACCEPT_CLICKED", false)
            }
        }
    }
}
