/*
 * Maps a PermissionType to the Android runtime permission names to request for it. The STUDIO set
 * depends on the SDK level of the device.
 */
package app.live.models

import android.Manifest
import android.os.Build

class PermissionRequests {
    companion object {
        fun getPermissions(type : PermissionType): Array<String> {
            // The when covers both enum values as an expression, so adding a PermissionType fails
            // to compile until it gets a branch here.
            return when (type) {
                PermissionType.BLUETOOTH -> {
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                    )
                }
                PermissionType.STUDIO -> {
                    // On API 33 and up, the notification permission is requested. Below that, the
                    // two storage permissions are requested instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // When SDK is Android 13 or newer
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    } else {
                        // When SDK is older than Android 13
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                }
            }  
        }
    }
}
