// Stand-in helper of the title bar buttons: whether the editor shows its start tool (the root, or the single tool
// of the main menu opened at start), where accept saves and cancel closes the editor.
package ly.img.android.pesdk.ui.widgets.buttons

import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiStateMenu

internal fun UiStateMenu.isAtStartTool(): Boolean {
    val stack = getToolStack()
    return stack.size <= 1 || (stack.size == 2 && getStateModel(UiConfigMainMenu::class.java).E())
}
