/*
 * Stores the chosen URI as the save state's output first, then runs onEmpty for null or onPresent
 * otherwise. Either callback can therefore read outputUri.
 */
package app.editor.callbacks

import android.net.Uri
import ly.img.android.pesdk.backend.model.state.EditorSaveState

class SaveUriHandler(
    @JvmField val state: EditorSaveState,
    @JvmField val onEmpty: () -> Unit,
    @JvmField val onPresent: () -> Unit,
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        state.outputUri = uri

        if (uri == null) onEmpty() else onPresent()
    }
}
