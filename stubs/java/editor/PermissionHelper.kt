// Stand-in for the editor SDK's permission helper: the activity a storage permission is asked from.
package editor

import android.app.Activity

object PermissionHelper {
    class StoragePermissionRequest(val activity: Activity)
}
