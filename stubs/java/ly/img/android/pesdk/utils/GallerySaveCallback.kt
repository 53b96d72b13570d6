// Stand-in for the editor SDK's gallery save before Android Q: once the storage permission is answered, a file in the
// pictures/movies folder (or none if refused) is handed to the save.
package ly.img.android.pesdk.utils

import android.app.Activity
import android.net.Uri
import android.os.Environment
import common.PermissionRequest
import exportmodes.OutputMode
import java.io.File

class GallerySaveCallback(
    private val activity: Activity,
    private val folderName: String,
    private val fileName: String,
    private val onUri: (Uri?) -> Unit,
    private val format: OutputMode
) : PermissionRequest.Callback {

    override fun permissionGranted() {
        @Suppress("DEPRECATION")
        val root = Environment.getExternalStoragePublicDirectory(
            if (format == OutputMode.VIDEO_MP4) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
        )
        val folder = File(root, folderName).apply { mkdirs() }
        onUri(Uri.fromFile(File(folder, fileName + format.fileSuffix)))
    }

    override fun permissionDenied() {
        onUri(null)
    }
}
