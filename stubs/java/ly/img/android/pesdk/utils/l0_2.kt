// Stand-in for the editor SDK's debug log.
package ly.img.android.pesdk.utils

import android.util.Log

object l0_2 {
    @JvmStatic
    fun b(tag: String, message: String) {
        Log.d(tag, message)
    }
}
