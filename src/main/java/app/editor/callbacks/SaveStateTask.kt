/*
 * A task that hands a save result to the callback stored on the EditorSaveState, then sets that
 * field to null. The callback fires at most once for each assignment. With no callback set, the
 * task only clears the field.
 */
package app.editor.callbacks

import android.net.Uri
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils

class SaveStateTask(
    @JvmField val state: EditorSaveState,
    @JvmField val stateHandler: StateHandler,
    @JvmField val resultUri: Uri?,
    @JvmField val sourceUri: Uri?,
) : ThreadUtils.f_2() {

    override fun run() {
        val callback = state.callback
        if (callback != null)
            callback.onSave(stateHandler, resultUri, sourceUri)
        state.callback = null
    }
}
