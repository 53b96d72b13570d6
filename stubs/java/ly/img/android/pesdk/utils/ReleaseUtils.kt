// Stand-in for the editor SDK's release helper: closes what it is given.
package ly.img.android.pesdk.utils

import java.io.Closeable

object ReleaseUtils {
    @JvmStatic
    fun release(items: Collection<*>) {
        items.forEach {
            try {
                (it as? Closeable)?.close()
            } catch (e: Exception) {
                // nothing to do
            }
        }
    }
}
