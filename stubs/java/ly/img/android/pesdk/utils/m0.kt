// Stand-in for the editor SDK's touch event of the stage: the MotionEvent's points mapped through the stage matrix.
package ly.img.android.pesdk.utils

import android.graphics.Matrix
import android.view.MotionEvent

class m0 private constructor() {

    /** The pointer positions, x and y per pointer, in stage coordinates. */
    @JvmField
    var g = FloatArray(0)

    /** The action of the event. */
    @JvmField
    var i = MotionEvent.ACTION_CANCEL

    /** Number of pointers. */
    fun b(): Int = g.size / 2

    fun j(): Boolean = i == MotionEvent.ACTION_DOWN

    fun q(): Boolean = i == MotionEvent.ACTION_UP || i == MotionEvent.ACTION_CANCEL

    fun v(): Float = if (g.size >= 2) g[0] else 0f

    fun x(): Float = if (g.size >= 2) g[1] else 0f

    fun recycle() {}

    companion object {
        @JvmField
        val r = m0()

        /** The event's points mapped with [matrix]. */
        @JvmStatic
        fun w(event: MotionEvent, matrix: Matrix?, @Suppress("UNUSED_PARAMETER") keep: Boolean): m0 = m0().also {
            it.i = event.actionMasked
            it.g = FloatArray(event.pointerCount * 2) { index ->
                if (index % 2 == 0) event.getX(index / 2) else event.getY(index / 2)
            }
            matrix?.mapPoints(it.g)
        }
    }
}
