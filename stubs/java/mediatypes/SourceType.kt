// Stand-in for the editor SDK's media type of a Uri: 1 image, 2 video, 0 unknown (from its MIME type or file name).
package mediatypes

import android.net.Uri
import android.webkit.MimeTypeMap
import sourcetypes.AppContextProvider

fun Uri.getSourceType(): Int {
    val type = (if (scheme == "content") AppContextProvider.getContext().contentResolver.getType(this) else null)
        ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(toString()))
        ?: when (lastPathSegment?.substringAfterLast('.', "")?.lowercase()) {
            "mp4", "m4v", "mov", "3gp", "webm", "mkv" -> "video/*"
            "jpg", "jpeg", "png", "gif", "webp" -> "image/*"
            else -> null
        }
    return when {
        type == null -> 0
        type.startsWith("video/") -> 2
        type.startsWith("image/") -> 1
        else -> 0
    }
}
