// Stand-in for the editor SDK's crop rectangle: the crop relative to the image (0..1 on each side), with its reference size.
package geometry

import android.graphics.Rect
import android.graphics.RectF

class CropRect(@Suppress("UNUSED_PARAMETER") flags: Int) : Cloneable {
    @JvmField var left = 0.0
    @JvmField var top = 0.0
    @JvmField var right = 1.0
    @JvmField var bottom = 1.0

    /** Size of the image the crop refers to. */
    @JvmField var refLeft = 0.0
    @JvmField var refTop = 0.0
    @JvmField var refWidth = 1.0
    @JvmField var refHeight = 1.0

    val normLeft: Double get() = left
    val normTop: Double get() = top
    val normRight: Double get() = right
    val normBottom: Double get() = bottom

    /** Width to height of the cropped area in image pixels. */
    val aspect: Double
        get() = if (bottom - top > 0 && refHeight > 0) ((right - left) * refWidth) / ((bottom - top) * refHeight) else 1.0

    /** The crop in the pixels of [imageRect]. */
    fun mapToAbsolute(target: RectF, imageRect: Rect) {
        val w = imageRect.width().toDouble()
        val h = imageRect.height().toDouble()
        target.set(
            (imageRect.left + left * w).toFloat(), (imageRect.top + top * h).toFloat(),
            (imageRect.left + right * w).toFloat(), (imageRect.top + bottom * h).toFloat()
        )
    }

    /** Takes [area] in the pixels of [imageRect] as the new crop. */
    fun setFromAbsolute(area: RectF, imageRect: Rect) {
        val w = imageRect.width().toDouble().takeIf { it > 0 } ?: 1.0
        val h = imageRect.height().toDouble().takeIf { it > 0 } ?: 1.0
        left = (area.left - imageRect.left) / w
        top = (area.top - imageRect.top) / h
        right = (area.right - imageRect.left) / w
        bottom = (area.bottom - imageRect.top) / h
        refLeft = imageRect.left.toDouble()
        refTop = imageRect.top.toDouble()
        refWidth = w
        refHeight = h
    }

    public override fun clone(): CropRect = super.clone() as CropRect

    override fun equals(other: Any?): Boolean = other is CropRect && other.left == left && other.top == top &&
        other.right == right && other.bottom == bottom

    override fun hashCode(): Int = listOf(left, top, right, bottom).hashCode()
}
