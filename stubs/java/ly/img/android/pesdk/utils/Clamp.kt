// Stand-in for the editor SDK's clamp extensions (a bound pair that may be empty keeps the upper bound).
package ly.img.android.pesdk.utils

fun Long.clamp(min: Long, max: Long): Long = if (this > max) max else if (this < min) min else this

fun Int.clamp(min: Int, max: Int): Int = if (this > max) max else if (this < min) min else this

fun Float.clamp(min: Float, max: Float): Float = if (this > max) max else if (this < min) min else this

fun Double.clamp(min: Double, max: Double): Double = if (this > max) max else if (this < min) min else this
