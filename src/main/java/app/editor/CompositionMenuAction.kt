/*
 * Opens the composition tool in the editor's menu state when passed true, otherwise does nothing.
 */
package app.editor

import ly.img.android.pesdk.ui.activity.EditorActivity

class CompositionMenuAction(private val activity: EditorActivity) : (Boolean) -> Unit {
    override fun invoke(hasSmartOverlays: Boolean) {
        if (hasSmartOverlays) {
            activity.menuState.openTool("imgly_tool_composition")
        }
    }
}
