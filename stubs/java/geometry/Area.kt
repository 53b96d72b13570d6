// Stand-in for the editor SDK's pooled rectangle (a RectF with optional limits), used by the crop and stage maths.
package geometry

import android.graphics.Rect
import android.graphics.RectF
import java.util.ArrayDeque

class Area : RectF {

    /** A locked or pinned area is kept by its owner and is never put back into the pool. */
    @JvmField
    var locked = false

    @JvmField
    var pinned = false

    /** When enabled, [applyLimits] keeps the area inside [limitRect]. */
    @JvmField
    var limitEnabled = false

    @JvmField
    val limitRect = RectF()

    constructor() : super()

    constructor(left: Float, top: Float, right: Float, bottom: Float) : super(left, top, right, bottom)

    fun setFrom(rect: RectF): Area = also { super.set(rect) }

    fun setFrom(rect: Rect): Area = also { set(rect) }

    fun setFrom(left: Float, top: Float, right: Float, bottom: Float): Area = also { super.set(left, top, right, bottom) }

    /** Moves the area so its center is at [centerX], [centerY]. */
    fun moveTo(centerX: Float, centerY: Float): Area = also {
        offset(centerX - centerX(), centerY - centerY())
    }

    fun setRectFromSize(width: Float, height: Float): Area = also { super.set(0f, 0f, width, height) }

    /** Shrinks and moves the area into [limitRect] if limits are enabled. */
    @JvmOverloads
    fun applyLimits(@Suppress("UNUSED_PARAMETER") reason: Any? = null): Area = also {
        if (limitEnabled) {
            if (width() > limitRect.width()) {
                left = limitRect.left
                right = limitRect.right
            } else if (left < limitRect.left) offset(limitRect.left - left, 0f)
            else if (right > limitRect.right) offset(limitRect.right - right, 0f)
            if (height() > limitRect.height()) {
                top = limitRect.top
                bottom = limitRect.bottom
            } else if (top < limitRect.top) offset(0f, limitRect.top - top)
            else if (bottom > limitRect.bottom) offset(0f, limitRect.bottom - bottom)
        }
    }

    fun limitBottom(limit: Float): Area = also { if (bottom > limit) bottom = limit }

    /** Puts the area back into the pool. */
    fun recycle() {
        if (!locked && !pinned) release(this)
    }

    companion object {
        private val pool = ArrayDeque<Area>()

        @JvmStatic
        fun obtain(): Area = (synchronized(pool) { pool.pollFirst() } ?: Area()).also {
            it.setEmpty()
            it.limitEnabled = false
            it.limitRect.setEmpty()
        }

        @JvmStatic
        fun obtain(left: Float, top: Float, right: Float, bottom: Float): Area = obtain().setFrom(left, top, right, bottom)

        @JvmStatic
        fun obtainWith(left: Float, top: Float, right: Float, bottom: Float): Area = obtain(left, top, right, bottom)

        @JvmStatic
        fun obtainCopy(rect: RectF): Area = obtain().setFrom(rect)

        @JvmStatic
        fun obtainIn(rect: Rect): Area = obtain().setFrom(rect)

        @JvmStatic
        fun of(rect: Rect): Area = obtain().setFrom(rect)

        private fun release(area: Area) {
            synchronized(pool) { if (pool.size < 64) pool.addFirst(area) }
        }
    }
}
