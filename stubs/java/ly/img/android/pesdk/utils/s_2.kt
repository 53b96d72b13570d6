// Stand-in for the editor SDK's progress value (0..1) of an export.
package ly.img.android.pesdk.utils

class s_2 {
    @Volatile
    var value = 0f

    /** The progress, 0..1. */
    fun a(): Float? = value
}
