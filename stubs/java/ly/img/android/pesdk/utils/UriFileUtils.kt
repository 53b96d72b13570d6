// Stand-in for the editor SDK's cache of content Uris copied to local files.
package ly.img.android.pesdk.utils

import android.net.Uri
import java.io.File
import sourcetypes.AppContextProvider

object UriFileUtils {
    private val cached = HashMap<Uri, File>()

    @JvmStatic
    @Synchronized
    fun isCached(uri: Uri): Boolean = cached[uri]?.exists() == true

    /** Copies the content of [uri] into [target]. */
    @JvmStatic
    fun copyToFile(uri: Uri, target: File) {
        val input = AppContextProvider.getContext().contentResolver.openInputStream(uri) ?: return
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        synchronized(this) { cached[uri] = target }
    }
}
