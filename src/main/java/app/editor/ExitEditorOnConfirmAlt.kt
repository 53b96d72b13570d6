/*
 * Calls cancelEditing on the editor when the boolean is true; a false answer is ignored.
 */
package app.editor

import ly.img.android.pesdk.ui.activity.EditorActivity

class ExitEditorOnConfirmAlt(private val activity: EditorActivity) : (Boolean) -> Unit {
    override fun invoke(exitConfirmed: Boolean) {
        if (exitConfirmed) {
            activity.cancelEditing()
        }
    }
}
