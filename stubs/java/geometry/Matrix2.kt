// Stand-in for the editor SDK's pooled transformation matrix (an android.graphics.Matrix with mapping helpers).
package geometry

import android.animation.TypeEvaluator
import android.graphics.Matrix
import android.graphics.RectF
import java.util.ArrayDeque
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Keeps reusable matrices in a shared pool. obtain takes one from the pool, or makes one, and
 * resets it. recycle puts it back while fewer than 64 are held. create and identity make a new
 * matrix outside the pool. The rotation and scale helpers read MSCALE_X and MSKEW_Y.
 */
class Matrix2 : Matrix {

    /** Scratch space of the caller. */
    @JvmField
    var tempMatrix: Matrix? = Matrix()

    @JvmField
    val tempPoints = FloatArray(8)

    constructor() : super()

    constructor(source: Matrix) : super(source)

    fun copy(): Matrix2 = obtain().also { it.set(this) }

    fun recycle() = release(this)

    /** Scales by [scale] around [sourceCenter] and moves that point to [targetCenter]. */
    fun setTransformation(scale: Float, sourceCenter: FloatArray, targetCenter: FloatArray) {
        reset()
        postTranslate(-sourceCenter[0], -sourceCenter[1])
        postScale(scale, scale)
        postTranslate(targetCenter[0], targetCenter[1])
    }

    /** Maps the rectangle of a crop onto the unit square. */
    fun applyCropRect(cropRect: RectF) {
        setRectToRect(cropRect, RectF(0f, 0f, 1f, 1f), ScaleToFit.FILL)
    }

    fun rotationDegrees(): Float {
        val values = FloatArray(9)
        getValues(values)
        return Math.toDegrees(atan2(values[MSKEW_Y].toDouble(), values[MSCALE_X].toDouble())).toFloat()
    }

    fun mapRotation(degrees: Float): Float = degrees + rotationDegrees()

    /** The length of a vector of [radius] after this matrix. */
    fun mapRadius(radius: Float, @Suppress("UNUSED_PARAMETER") unused: Boolean): Float = mapRadius(radius)

    fun mapPoints(points: FloatArray, @Suppress("UNUSED_PARAMETER") unused: Boolean) = mapPoints(points)

    fun scaleFactor(): Float {
        val values = FloatArray(9)
        getValues(values)
        return sqrt(values[MSCALE_X] * values[MSCALE_X] + values[MSKEW_Y] * values[MSKEW_Y])
    }

    companion object {
        private val pool = ArrayDeque<Matrix2>()

        /** Interpolates each value of two matrices. */
        @JvmField
        val EVALUATOR = TypeEvaluator<Matrix2> { fraction, start, end ->
            val a = FloatArray(9)
            val b = FloatArray(9)
            start.getValues(a)
            end.getValues(b)
            for (i in 0 until 9) a[i] += (b[i] - a[i]) * fraction
            Matrix2().also { it.setValues(a) }
        }

        @JvmStatic
        fun create(): Matrix2 = Matrix2()

        @JvmStatic
        fun create(source: Matrix): Matrix2 = Matrix2(source)

        @JvmStatic
        fun identity(): Matrix2 = Matrix2()

        @JvmStatic
        fun obtain(): Matrix2 = (synchronized(pool) { pool.pollFirst() } ?: Matrix2()).also { it.reset() }

        @JvmStatic
        fun obtain(source: Matrix?): Matrix2 = obtain().also { if (source != null) it.set(source) }

        @JvmStatic
        fun obtainIn(source: Matrix?): Matrix2 = obtain(source)

        private fun release(matrix: Matrix2) {
            synchronized(pool) { if (pool.size < 64) pool.addFirst(matrix) }
        }
    }
}
