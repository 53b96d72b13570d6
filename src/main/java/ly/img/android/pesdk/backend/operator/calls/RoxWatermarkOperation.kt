/*
 * Draws a watermark image over each frame. doOperation takes the source texture and the current
 * crop rectangle. It starts WatermarkRenderTask when no size is stored yet or the crop has changed
 * by the threshold. Once a bitmap is uploaded, it places the watermark by alignment and inset and
 * draws it into a frame buffer that holds a copy of the frame. The task and doOperation share the
 * loaded, loading and last-size fields. glSetup clears them so that the next frame loads again.
 */
package ly.img.android.pesdk.backend.operator.calls

import android.graphics.RectF
import android.opengl.GLES20

import kotlin.NoWhenBranchMatchedException
import kotlin.math.abs
import kotlin.math.min

import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.WatermarkSettings
import ly.img.android.pesdk.utils.ThreadUtils

open class RoxWatermarkOperation : RoxGlOperation() {

    private val shapeDrawProgram: GlProgramShapeDraw by n_2.b_2 { GlProgramShapeDraw() }
    private val watermarkTexture: GlImageTexture by n_2.b_2 { GlImageTexture().apply { k(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE) } }
    private val watermarkRect: GlRect by n_2.b_2 { GlRect() }
    private val frameBufferTexture: GlFrameBufferTexture by n_2.b_2 { GlFrameBufferTexture(1, 1).apply { k(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE) } }

    private val watermarkSettings: WatermarkSettings by lazy { stateHandler.f(WatermarkSettings::class.java) }
    private val transformSettings: TransformSettings by lazy { stateHandler.f(TransformSettings::class.java) }

    private var watermarkLoaded = false
    /**
     * Set before the task starts and cleared by run after a bitmap attempt; while it is true,
     * doOperation starts no second load.
     */
    private var isLoading = false
    private var watermarkSize: ds.g? = null
    private var forceRefresh = false
    /**
     * The value -1 in lastWidth or lastHeight means no size has been stored, which makes the next
     * doOperation start a load.
     */
    private var lastWidth = -1f
    private var lastHeight = -1f

    /**
     * Loads the watermark image into [watermarkTexture], scaled to the last crop size.
     */
    inner class WatermarkRenderTask : ThreadUtils.g("WatermarkRenderer${System.identityHashCode(this@RoxWatermarkOperation)}") {
        override fun run() {
            watermarkSettings.image?.let { imageSource ->
                val imageSize = watermarkSize ?: imageSource.getSize().also { watermarkSize = it }
                val ratio = imageSize.a()

                // Calculate watermark size based on percentage of the image
                var maxDimension = kotlin.math.min(lastWidth, lastHeight)
                // Example: with a 2000x1000 crop and sizeValue 0.2, maxDimension is 200. A ratio
                // of 2 then gives a 200x100 bitmap, and a ratio of 0.5 gives 100x200.
                maxDimension *= watermarkSettings.sizeValue

                var wmWidth = maxDimension
                var wmHeight = maxDimension
                if (ratio > 1) { // Landscape
                    wmHeight /= ratio
                } else { // Portrait
                    wmWidth *= ratio
                }

                val bitmap = imageSource.getBitmap(k3.b_2.r(wmWidth), k3.b_2.r(wmHeight), true)

                if (bitmap != null) {
                    // The bitmap is passed to n when the current thread is a qr.e_2, and to o on
                    // any other thread.
                    if (Thread.currentThread() is qr.e_2) {
                        watermarkTexture.n(bitmap)
                    } else {
                        watermarkTexture.o(bitmap)
                    }
                    watermarkLoaded = true
                    // Marks the operation dirty so that a new frame is rendered with the uploaded
                    // texture.
                    flagAsDirty()
                }
                isLoading = false
            }
        }
    }

    val renderTask = WatermarkRenderTask()

    final override fun glSetup(): Boolean {
        watermarkLoaded = false
        isLoading = false
        lastWidth = -1f
        lastHeight = -1f
        watermarkSize = null
        return true
    }

    final override fun doOperation(requested: ns.d_2): ur.g {
        val geometryHolder = es.f_2.g.a()

        val frameScope = ns.a_2.k.d(requested)
        var frameData: ur.g = requestSourceAsTexture(frameScope)
        frameScope.b()

        if (watermarkSettings.image != null) {
            val currentCrop = transformSettings.a0(requested.e())
            geometryHolder.f.g(currentCrop)
            geometryHolder.f = currentCrop

            val plainWidth = currentCrop.width()
            val plainHeight = currentCrop.height()

            if (!isLoading) {
                // Reload only when the crop size changed by at least minChangeThreshold
                val exportRenderWithOldSize = lastWidth != -1f && lastHeight != -1f &&
                        abs(currentCrop.width() - lastWidth) < minChangeThreshold &&
                        abs(currentCrop.height() - lastHeight) < minChangeThreshold

                if (forceRefresh || !exportRenderWithOldSize) {
                    isLoading = true
                    forceRefresh = false

                    lastWidth = plainWidth
                    lastHeight = plainHeight

                    // For preview requests the task is handed to b(). For all others run()
                    // executes on this thread, so the bitmap is ready before the frame is drawn.
                    val isInsidePreviewExport = requested.o()
                    if (isInsidePreviewExport) {
                        renderTask.b()
                    } else {
                        renderTask.run()
                    }
                }
            }

            // Until a bitmap has been uploaded, the frame is flagged incomplete and returned
            // without a watermark.
            if (!watermarkLoaded) {
                flagAsIncomplete()
            } else {
                val requestedArea = requested.s()

                val minDim = min(currentCrop.width(), currentCrop.height())
                val insetPx = minDim * watermarkSettings.insetValue
                // The watermark is fitted into a sizePx by sizePx box; its dimensions come from
                // the cached image size, or from the texture's o and p when none is cached.
                val sizePx = minDim.toDouble() * watermarkSettings.sizeValue

                val wmWidth = watermarkSize?.let { it.d.toDouble() }
                        ?: watermarkTexture.o.toDouble()
                val wmHeight = watermarkSize?.let { it.e.toDouble() }
                        ?: watermarkTexture.p.toDouble()

                val placementArea = es.b_2.G().apply {
                    x(wmWidth, wmHeight, sizePx, sizePx, true)
                }

                // Ordinal 0 centres the watermark with no anchor. Ordinals 1 to 4 pin a corner,
                // moved inward by insetPx. Example: a crop at (0,0) with a 1000 px short side and
                // insetValue 0.05 gives a top-left position of (50,50).
                val (posX, posY, anchor) = when (watermarkSettings.alignment.ordinal) {
                    0 ->
                        Triple(currentCrop.centerX(), currentCrop.centerY(), null)
                    1 ->
                        Triple(currentCrop.left + insetPx, currentCrop.top + insetPx, gs.f_2.TOP_LEFT)
                    2 ->
                        Triple(currentCrop.right - insetPx, currentCrop.top + insetPx, gs.f_2.TOP_RIGHT)
                    3 ->
                        Triple(currentCrop.left + insetPx, currentCrop.bottom - insetPx, gs.f_2.BOTTOM_LEFT)
                    4 ->
                        Triple(currentCrop.right - insetPx, currentCrop.bottom - insetPx, gs.f_2.BOTTOM_RIGHT)
                    else -> throw NoWhenBranchMatchedException()
                }

                placementArea.C(posX, posY, anchor)
                placementArea.U(anchor)
                geometryHolder.f.g(placementArea)
                geometryHolder.f = placementArea

                // When the placement does not touch the requested area, nothing is drawn and the
                // source frame is returned unchanged.
                val inPreviewRenderArea = RectF.intersects(requestedArea, placementArea)

                if (inPreviewRenderArea) {
                    watermarkRect.k(placementArea, requestArea = requestedArea)

                    // The frame is copied into the frame buffer before the watermark is drawn over
                    // it. B() runs in finally, so it is called even when drawing throws.
                    frameBufferTexture.u(frameData)
                    try {
                        frameBufferTexture.z(0, false)
                        watermarkRect.d(shapeDrawProgram)
                        shapeDrawProgram.m(watermarkTexture)
                        watermarkRect.h()
                        watermarkRect.c()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        frameBufferTexture.B()
                    }
                    frameData = frameBufferTexture
                }
            }
        }

        geometryHolder.b()
        return frameData
    }

    final override fun getEstimatedMemoryConsumptionFactor() = 1.5f

    companion object {
        const val minChangeThreshold = 128L
    }
}
