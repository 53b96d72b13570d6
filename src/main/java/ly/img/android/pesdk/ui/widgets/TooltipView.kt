package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.state.StateHandlerSetter
import com.velvetro.swishLive.R
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.w_2

/**
 * A Tooltip view. This view is an AppCompatTextView. The background has a mark that can be
 * placed to point on a position on the screen, as provided in the [positionAt] method.
 */

internal class TooltipView @JvmOverloads constructor(
    context: Context
) : AppCompatTextView(context, null, 0), StateHandlerSetter {

    private val density = context.resources.displayMetrics.density
    /**
     * In layout preview a fresh StateHandler is built instead of the one tied to the context.
     */
    override var stateHandler: StateHandler =
        if (!isInEditMode) StateHandler.d(context) else StateHandler(context)

    private val outlinePath = Path()
    private val fillPaint = Paint().apply {
        isAntiAlias = true
        color = w_2.a(context, R.attr.imgly_tooltip_background_color)
    }

    private val anchorLocation = IntArray(2) { 0 }
    private val viewLocation = IntArray(2) { 0 }
    private val screenMaxPosBuffer = IntArray(2) { 0 }
    var anchorView: View? = null
    private var hangParent: ViewGroup? = null
    private var offsetThumbX: Float = 0f

    /**
     * One buffer is reused, so the array returned is overwritten by the next read.
     */
    private val screenMaxPos: IntArray
        get() {
            val metrics = this.context.resources.displayMetrics
            this.screenMaxPosBuffer[0] = metrics.widthPixels
            this.screenMaxPosBuffer[1] = metrics.heightPixels
            return screenMaxPosBuffer
        }

    init {
        // Needed so that onDraw runs and paints the background path.
        setWillNotDraw(false)
        val padding1 = 10
        val padding2 = 5
        val padding3 = 15
        // Padding is 10dp on the sides, 5dp on top and 15dp at the bottom. The bottom exceeds the
        // 10dp mark height, which keeps text above the mark. At density 2 this is 20, 10, 20 and
        // 30 px.
        setPadding(Math.round(padding1 * density), Math.round(padding2 * density),
            Math.round(padding1 * density), Math.round(padding3 * density))
        setTextColor(w_2.a(context, R.attr.imgly_text_on_image_color))
    }

    /**
     * Hangs in the specified [group] container, after removing it from the previous one.
     */

    private fun setHangIn(group: ViewGroup?) {
        // A view can have only one parent, so it leaves the old one before addView. A null group
        // only detaches it.
        hangParent?.removeView(this)
        hangParent = group
        group?.addView(this, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Sets the offset of the thumb mark.
     * This makes it possible to point the center of the mark to a certain x-axis offset.
     */

    private fun setOffsetThumbX(offset: Float) {
        // The path is rebuilt only when the offset actually changes.
        if (offset != offsetThumbX) {
            offsetThumbX = offset
            updateOutlinePath()
        }
    }

    /**
     * Removes the View from the view hierarchy.
     */

    internal fun detach() {
        setHangIn(null)
        anchorView = null
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(outlinePath, fillPaint)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The outline depends on width and height.
        updateOutlinePath()
    }

    /**
     * Updates the path of the outline, aka the background shape.
     */

    @Synchronized
    fun updateOutlinePath() {
        // The body spans the full width and stops 10dp above the bottom. The mark is 20dp wide,
        // with its tip on the bottom edge. Example at density 1, width 200, offset 0: the base
        // runs from x=90 to 110 and the tip is at x=100.
        val thumbHeight = 10f * density
        val thumbHalfWidth = 20f / 2f * density
        val sx = 0f
        val sy = 0f
        val ex = width.toFloat()
        val ey = height.toFloat() - thumbHeight
        val center = ex / 2 + offsetThumbX

        outlinePath.run {
            reset()
            moveTo(sx, sy)
            lineTo(ex, sy)
            lineTo(ex, ey)

            lineTo(MathUtils.clamp(center + thumbHalfWidth, sx, ex), ey)
            lineTo(center, height.toFloat())
            lineTo(MathUtils.clamp(center - thumbHalfWidth, sx, ex), ey)
            lineTo(sx, ey)

            lineTo(sx, sy)
            close()
        }
    }

    fun positionAt(touchX: Float, touchY: Float) {
        anchorView?.getLocationOnScreen(anchorLocation)
        getLocationOnScreen(viewLocation)

        val safeLeft = 0f - anchorLocation[0]
        val safeRight = screenMaxPos[0] - width / 2f - anchorLocation[0]

        val newX = MathUtils.clamp(touchX, safeLeft + width / 2f, safeRight)
        // newX is the body centre relative to the anchor. The difference shifts the mark so its
        // tip still points at touchX.
        setOffsetThumbX(touchX - newX)
        val dx = x - viewLocation[0] + anchorLocation[0]
        val dy = y - viewLocation[1] + anchorLocation[1]

        translationX = dx + newX - width / 2f
        // The tip sits on the bottom edge, so subtracting height puts it at touchY.
        translationY = touchY + dy - height
    }

    /**
     * A companion object for the [TooltipView] class.
     */

    companion object {
        const val DEFAULT_VALUE = 0


        @JvmStatic
        fun hangIn(tooltip: TooltipView, group: ViewGroup) {
            tooltip.setHangIn(group)
        }
    }
}
