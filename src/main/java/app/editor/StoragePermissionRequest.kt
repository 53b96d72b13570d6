/*
 * Starts an export that may need storage permission. On Android 13 (API 33) and later it posts a
 * RequestPermissionsTask for PermissionRequest.PERMISSIONS to the main thread.
 * PermissionResultCallback then continues the export with the shared BooleanRef's flag. On older
 * versions it calls EditorActivity.y directly with the same save state and flag.
 */
package app.editor

import android.os.Build
import app.permission.PermissionRequest
import app.permission.RequestPermissionsTask
import kotlin.jvm.internal.Ref
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.utils.ThreadUtils

class StoragePermissionRequest(
    private val activity: EditorActivity,
    private val saveState: EditorSaveState,
    private val permissionResult: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ThreadUtils.runOnMainThread(
                RequestPermissionsTask(
                    EditorLaunchParams.EditorActivityHolder(activity),
                    PermissionRequest.PERMISSIONS,
                    PermissionResultCallback(activity, saveState, permissionResult)
                )
            )
        } else {
            EditorActivity.y(activity, saveState, permissionResult.element)
        }
    }
}
