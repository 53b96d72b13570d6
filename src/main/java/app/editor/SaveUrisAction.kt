/*
 * Starts saving the editor result from the source and output URIs with true as the third argument;
 * the StateHandler argument is ignored.
 */
package app.editor

import android.net.Uri
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.EditorActivity

class SaveUrisAction(private val activity: EditorActivity) : (StateHandler, Uri?, Uri?) -> Unit {
    override fun invoke(handler: StateHandler, source: Uri?, output: Uri?) {
        activity.startSavingResult(source, output, true)
    }
}
