/*
 * Cancels editing on the given editor only when the exit is confirmed; false does nothing.
 */
package app.editor

import ly.img.android.pesdk.ui.activity.EditorActivity

class ExitEditorOnConfirm(private val activity: EditorActivity) : (Boolean) -> Unit {
    override fun invoke(exitConfirmed: Boolean) {
        if (exitConfirmed) {
            activity.cancelEditing()
        }
    }
}
