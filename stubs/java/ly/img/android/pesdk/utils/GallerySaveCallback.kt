// Stand-in for the editor SDK's gallery save before Android Q: once the storage permission is granted, a file in the
// pictures/movies folder is handed to the save; a refusal runs the editor's permission rationale on the main thread.
package ly.img.android.pesdk.utils

import android.net.Uri
import android.os.Environment
import app.editor.RunOnMainThreadAction
import common.PermissionRequest
import exportmodes.OutputMode
import java.io.File
import ly.img.android.pesdk.ui.activity.EditorActivity

class GallerySaveCallback(
    private val activity: EditorActivity,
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
        RunOnMainThreadAction(activity)()
    }
}
