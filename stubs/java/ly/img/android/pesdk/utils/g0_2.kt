// Stand-in for the editor SDK's marker of a finished GL task.
package ly.img.android.pesdk.utils

object g0_2 {
    @JvmField
    val d = Any()
}
