/*
 * Adapts a Kotlin function to the SaveCallback interface. onSave forwards its arguments unchanged
 * and in the same order: the handler, the result URI, then the source URI.
 */
package app.editor.callbacks

import android.net.Uri
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

class SaveCallbackAdapter(
    @JvmField val callback: (StateHandler, Uri?, Uri?) -> Unit,
) : EditorSaveState.SaveCallback {
    override fun onSave(sasStateHandler: StateHandler, sasResultUri: Uri?, sasSourceUri: Uri?) {
        callback.invoke(sasStateHandler, sasResultUri, sasSourceUri)
    }
}
