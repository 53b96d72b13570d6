/*
 * Continues an export after a permission request: granted and refused both call startExport with
 * the same save state and the BooleanRef's flag, read when the callback fires, not when it was
 * built.
 */
package app.editor

import app.permission.PermissionRequest
import kotlin.jvm.internal.Ref
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.ui.activity.EditorActivity

class PermissionResultCallback(
    private val activity: EditorActivity,
    private val saveState: EditorSaveState,
    private val permissionResult: Ref.BooleanRef
) : PermissionRequest.Response {
    override fun onPermissionGranted() {
        activity.startExport(saveState, permissionResult.element)
    }

    override fun onPermissionRefused() {
        activity.startExport(saveState, permissionResult.element)
    }
}
