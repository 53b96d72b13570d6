// Stand-in for the editor SDK's MathUtils: clamping and wrapping a value into a range.
package ly.img.android.pesdk.utils

object MathUtils {
    @JvmStatic
    fun clamp(value: Long, min: Long, max: Long): Long = value.clamp(min, max)

    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = value.clamp(min, max)

    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.clamp(min, max)

    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double = value.clamp(min, max)

    /** Wraps [value] into [start, end): e.g. 12 in [2, 7) gives 2. An empty range gives [start]. */
    @JvmStatic
    fun mapIntoRange(value: Long, start: Long, end: Long): Long {
        val length = end - start
        if (length <= 0) return start
        return start + (((value - start) % length) + length) % length
    }
}
