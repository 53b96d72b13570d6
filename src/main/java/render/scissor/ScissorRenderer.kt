/*
 * Keeps one scissor crop per renderer and pushes it into OpenGL ES 2.0 state when applied. setCrop
 * stores the crop as fractions of a reference rectangle, flipping the vertical axis. applyScissor
 * later scales those fractions to the current viewport, passes them through DensityUtils.toPixels
 * and calls glScissor. A companion slot remembers which renderer was applied last, and
 * clearWithColor reads it to decide whether scissoring must be switched back on after a full
 * clear. Call setCrop before applyScissor, on the thread that owns the current GL context.
 */
package render.scissor

import android.opengl.GLES20
import pooledgeometry.Area
import pooledgeometry.CropRect
import util.DensityUtils
import kotlin.math.max

class ScissorRenderer : GlResource() {

    /**
     * Set by applyScissor to the renderer that was current just before this one.
     */
    var previousState: ScissorRenderer? = null
    /**
     * True while this renderer is the applied one; applyScissor clears it on the renderer it
     * replaces and does nothing while it is set.
     */
    var applying = false
    /**
     * Set by setCrop; when false, applyScissor turns scissoring off instead of setting a box.
     */
    var hasCrop = false
    /**
     * Holds the reference rectangle and the crop as fractions of it, written by setCrop and
     * rescaled in applyScissor.
     */
    val transform = CropRect()


    fun applyScissor() {

        if (!applying) {

            applying = true

            val previous = currentScissorState
            previous.applying = false
            previousState = previous

            if (hasCrop) {

                // Both sizes come from the current EGL environment's rect; with no current
                // environment this throws IllegalStateException.
                val width = (EglEnv.currentEnv?.rect
                    ?: throw IllegalStateException("No current Viewport")).width()
                val height = (EglEnv.currentEnv?.rect
                    ?: throw IllegalStateException("No current Viewport")).height()
                val right = transform

                val viewportWidth = width.toDouble()
                val viewportHeight = height.toDouble()
                // The reference is replaced by the full viewport so the stored fractions scale to
                // it; if either viewport side is zero or less, the reference from setCrop is kept.
                if (viewportWidth > 0.0 && viewportHeight > 0.0) {
                    right.refLeft = 0.0
                    right.refTop = 0.0
                    right.refWidth = if (viewportWidth == 0.0) 1.0 else viewportWidth
                    right.refHeight = if (viewportHeight == 0.0) 1.0 else viewportHeight
                    right.aspect = viewportWidth / viewportHeight
                }

                // Map the normalized crop back into viewport pixels
                val aspectRatio = Area.obtain(
                    (right.normLeft * right.refWidth + right.refLeft).toFloat(),
                    (right.normBottom * right.refHeight + right.refTop).toFloat(),
                    (right.normRight * right.refWidth + right.refLeft).toFloat(),
                    (right.normTop * right.refHeight + right.refTop).toFloat()
                )

                // Example: setCrop with reference (0,0,100,200) and crop left 10, top 20, right
                // 60, bottom 120 stores left 0.1, right 0.6, bottom 0.4, top 0.9. On a 1000x2000
                // viewport the Area gets 100, 800, 600, 1800. Its first two values, floored at 0
                // after conversion, become the scissor origin.
                GLES20.glScissor(
                    max(DensityUtils.toPixels(aspectRatio.left), 0),
                    max(DensityUtils.toPixels(aspectRatio.top), 0),
                    DensityUtils.toPixels(aspectRatio.width()),
                    DensityUtils.toPixels(aspectRatio.height())
                )

                // Returns the pooled Area once its values have been read; it must not be used
                // after this.
                aspectRatio.recycle()

                GLES20.glEnable(GLES20.GL_SCISSOR_TEST)
            } else {
                GLES20.glDisable(GLES20.GL_SCISSOR_TEST)
            }

            // From here on this is the renderer that clearWithColor and the next applyScissor
            // consult.
            currentScissorState = this
        }
    }

    /**
     * Only stores the crop; GL state is not touched until applyScissor. A zero-width or
     * zero-height reference is treated as size 1 so the divisions below stay finite, and its
     * aspect then falls back to 1.0.
     */
    fun setCrop(crop: Area, reference: Area) {
        val transform = this.transform
        val left = crop.left
        val top = crop.top
        val right = crop.right
        val bottom = crop.bottom
        transform.refLeft = reference.left.toDouble()
        transform.refTop = reference.top.toDouble()
        transform.refWidth = if (reference.width() == 0.0f) 1.0 else reference.width().toDouble()
        transform.refHeight = if (reference.height() == 0.0f) 1.0 else reference.height().toDouble()
        if (reference.height() == 0.0f) {
            transform.aspect = 1.0
        } else {
            transform.aspect = reference.width().toDouble() / reference.height()
        }
        // Normalize against the reference; the vertical axis is flipped for GL
        transform.normLeft = (left.toDouble() - transform.refLeft) / transform.refWidth
        transform.normRight = (right - transform.refLeft) / transform.refWidth
        transform.normBottom = 1.0 - (bottom - transform.refTop) / transform.refHeight
        transform.normTop = 1.0 - (top - transform.refTop) / transform.refHeight
        hasCrop = true
    }

    companion object {
        /**
         * Starts as a fresh ScissorRenderer with no crop, from the CacheSlot initializer, and then
         * tracks the renderer applied last.
         */
        private var currentScissorState: ScissorRenderer by GlResource.CacheSlot {
            ScissorRenderer()
        }

        @JvmStatic
        fun clearWithColor(red: Float, green: Float, blue: Float, alpha: Float) {
            // Scissoring is turned back on only if the current renderer is applied with a crop,
            // since applyScissor left it disabled otherwise.
            val restore = currentScissorState.applying && currentScissorState.hasCrop
            // Clearing must not be limited by the scissor box
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST)
            GLES20.glClearColor(red, green, blue, alpha)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
            if (restore) {
                GLES20.glEnable(GLES20.GL_SCISSOR_TEST)
            }
        }
    }

    /**
     * No GL objects are created by this class, so there is nothing to free.
     */
    override fun onRelease() {
    }
}
