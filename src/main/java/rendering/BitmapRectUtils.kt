package rendering

import android.graphics.Bitmap
import android.graphics.RectF
import kotlin.math.min

/**
 * Layout helpers of the scoreboard views: logos scaled into a box, and boxes laid out one after
 * another from left to right.
 */
object BitmapRectUtils {
    /** The bitmap scaled, keeping its ratio, to fit inside width x height. */
    @JvmStatic
    fun scale(bitmap: Bitmap, width: Float, height: Float): Bitmap {
        val factor = min(width / bitmap.width, height / bitmap.height)
        val w = (bitmap.width * factor).toInt().coerceAtLeast(1)
        val h = (bitmap.height * factor).toInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, w, h, true)
    }

    /** Gives the rect the width, keeping its left edge. */
    @JvmStatic
    fun setWidth(rect: RectF, width: Float) {
        rect.right = rect.left + width
    }

    /** Moves the rect, keeping its width, to start at the anchor's right edge, as tall as the anchor. */
    @JvmStatic
    fun alignTo(rect: RectF, anchor: RectF) {
        val width = rect.width()
        rect.left = anchor.right
        rect.right = rect.left + width
        rect.top = anchor.top
        rect.bottom = anchor.bottom
    }
}
