// Stand-in for the editor SDK's pending runtime permission requests, answered from onRequestPermissionsResult.
package common

import java.util.concurrent.ConcurrentHashMap

class PermissionRequest(val callback: Callback) {

    interface Callback {
        fun permissionGranted()
        fun permissionDenied()
    }

    companion object {
        /** The requests waiting for an answer, by request code. */
        @JvmField
        val pendingRequests = ConcurrentHashMap<Int, PermissionRequest>()
    }
}
