// Stand-in for the editor SDK's gallery entry (Android Q and later): a new MediaStore item for the export.
package ly.img.android.pesdk.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import exportmodes.OutputMode

/**
 * Inserts a MediaStore item under Movies for MP4 video, else Pictures, with an optional subfolder,
 * returning its Uri.
 */
object o_2 {
    @JvmStatic
    fun f(context: Context, format: OutputMode, folderName: String, fileName: String): Uri? {
        val video = format == OutputMode.VIDEO_MP4
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + format.fileSuffix)
            put(MediaStore.MediaColumns.MIME_TYPE, if (video) "video/mp4" else if (format == OutputMode.IMAGE_PNG) "image/png" else "image/jpeg")
            val root = if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
            put(MediaStore.MediaColumns.RELATIVE_PATH, if (folderName.isEmpty()) root else "$root/$folderName")
        }
        val collection = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return context.contentResolver.insert(collection, values)
    }
}
