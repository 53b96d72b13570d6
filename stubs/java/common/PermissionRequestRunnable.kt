// Stand-in for the editor SDK's permission request: asks for the permissions (or answers at once if all are granted).
package common

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import editor.PermissionHelper
import java.util.concurrent.atomic.AtomicInteger

class PermissionRequestRunnable(
    private val requester: PermissionHelper.StoragePermissionRequest,
    private val permissions: Array<String>,
    private val callback: PermissionRequest.Callback
) : Runnable {

    override fun run() {
        val activity = requester.activity
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            callback.permissionGranted()
            return
        }
        val code = nextCode.incrementAndGet() and 0xffff
        PermissionRequest.pendingRequests[code] = PermissionRequest(callback)
        ActivityCompat.requestPermissions(activity, permissions, code)
    }

    companion object {
        private val nextCode = AtomicInteger(0x1400)
    }
}
