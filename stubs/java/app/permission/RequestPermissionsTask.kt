// Stand-in for the editor SDK's permission request task: asks the holder's activity for the permissions and answers the response.
package app.permission

import app.editor.EditorLaunchParams
import common.PermissionRequestRunnable
import editor.PermissionHelper

class RequestPermissionsTask(
    private val holder: EditorLaunchParams.EditorActivityHolder,
    private val permissions: Array<String>,
    private val response: PermissionRequest.Response
) : Runnable {

    override fun run() {
        PermissionRequestRunnable(
            PermissionHelper.StoragePermissionRequest(holder.activity),
            permissions,
            object : common.PermissionRequest.Callback {
                override fun permissionGranted() = response.onPermissionGranted()
                override fun permissionDenied() = response.onPermissionRefused()
            }
        ).run()
    }
}
