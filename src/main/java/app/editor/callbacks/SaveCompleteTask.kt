/*
 * A task that reports a completed save. It calls onSave with its stored handler and two URIs, then
 * calls glSupervisorInstance.a with g0_2.d. ExportRunnable creates it once rendering has finished.
 */
package app.editor.callbacks

import android.net.Uri
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils

class SaveCompleteTask(
    @JvmField val callback: EditorSaveState.SaveCallback,
    @JvmField val stateHandler: StateHandler,
    @JvmField val resultUri: Uri?,
    @JvmField val sourceUri: Uri?,
) : ThreadUtils.f_2() {

    override fun run() {
        callback.onSave(stateHandler, resultUri, sourceUri)
        // This call comes after onSave, so it runs only once the callback has returned.
        ThreadUtils.glSupervisorInstance.a(ly.img.android.pesdk.utils.g0_2.d)
    }
}
