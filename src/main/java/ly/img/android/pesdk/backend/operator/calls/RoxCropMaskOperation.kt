/*
 * Draws the crop mask over the rendered image. When the crop aspect is enabled, fixed or shown in
 * a preview, and the crop is not locked, the operation takes the source texture and draws a quad
 * into its own frame buffer, sized to match the source. The crop-mask shader receives the mask
 * color, buffer size, a size derived from half the shorter crop side, a gradient width and the
 * crop center. In every other case the source texture is returned untouched. Uniform locations are
 * cached on the program, and -1 marks one not yet looked up.
 */
package ly.img.android.pesdk.backend.operator.calls

import android.graphics.Color
import android.opengl.GLES20
import geometry.Area
import glshader.applyTextureType
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import programs.GlProgramCropMask
import rendering.PooledRequest
import rendering.RenderFrame
import textures.FrameBufferTexture
import textures.FrameData
import kotlin.math.min

class RoxCropMaskOperation : RoxGlOperation() {
    /**
     * Resolved on first use rather than at construction.
     */
    private val transformSettings: TransformSettings by lazy { stateHandler.getOrCreateState(TransformSettings::class.java) }
    private val editorShowState: EditorShowState by lazy { stateHandler.getOrCreateState(EditorShowState::class.java) }

    private val cropMaskProgram: GlProgramCropMask by LiveScore.SetupValue { GlProgramCropMask() }
    /**
     * Starts at 1x1 and is resized to the source on each masked frame, with linear filtering and
     * edge clamping.
     */
    val frameBufferTexture: FrameBufferTexture by LiveScore.SetupValue {
        FrameBufferTexture(1, 1)
            .apply {
                setParameters(
                    GLES20.GL_LINEAR, GLES20.GL_LINEAR,
                    GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE
                )
            }
    }

    override fun doOperation(requested: RenderFrame): FrameData? {
        // The pooled request is recycled right after the source is fetched; the returned texture
        // stays valid for use below.
        val sourceRequest = PooledRequest.obtain(requested)
        val texture = requestSourceAsTexture(sourceRequest)
        sourceRequest.recycle()

        val cropAspect = transformSettings.cropAspect
        // For example, a free aspect during export (not fixed, not preview) returns the source
        // unchanged, as does a locked crop.
        if (!cropAspect.isEnabled || (!cropAspect.isFixed && !requested.isPreview) || transformSettings.isCropLocked) {
            return texture
        }

        // Create shortcuts
        val usedCropRect = transformSettings.getTransformedCropRect(requested.viewRect)
        val imageBounds = editorShowState.imageBounds

        // Pooled geometry, recycled once drawing is done.
        val matrixGrid = Area.obtain()
        matrixGrid.set(imageBounds)

        val x = usedCropRect.centerX()
        val y = usedCropRect.centerY()

        // For example, a 400x300 crop rect gives 300 / 2 - 0.5 = 149.5.
        val cornerRadius = min(usedCropRect.width(), usedCropRect.height()) / 2 - 0.5f

        // Bind frame buffer
        val frameBuffer = frameBufferTexture
        if (texture != null) {
            // Matching the source size keeps the mask at the image's resolution.
            frameBuffer.setSize(texture.width, texture.height)
        }
        try {
            frameBuffer.startRecord(0, true)
            cropMaskProgram.applyTextureType(texture!!.textureType)
            val recordBuffer = frameBufferTexture
            try {
                recordBuffer.startRecord(0, true)
                val program = cropMaskProgram
                val mat = program.matrix
                program.useProgram()
                program.setChunkWorldCords(
                    requested.worldMatrix,
                    matrixGrid,
                    frameBufferTexture.width,
                    frameBufferTexture.height
                )
                val color = transformSettings.cropMaskColor

                // Channels are scaled to 0..1 for the shader. For example, color 0x80FF0000 gives
                // red 1.0 and alpha 128/255 ≈ 0.502.
                val red = Color.red(color) / 255.0f
                val green = Color.green(color) / 255.0f
                val blue = Color.blue(color) / 255.0f
                val alpha = Color.alpha(color) / 255.0f

                // The uniform is looked up once per program; later frames reuse the stored
                // location.
                if (program.bgColorLocation == -1) {
                    program.bgColorLocation = program.getUniformLocation("u_bgColor")
                }
                GLES20.glUniform4f(program.bgColorLocation, red, green, blue, alpha)

                val width = frameBufferTexture.width.toFloat()
                val height = frameBufferTexture.height.toFloat()
                if (program.texSizeLocation == -1) {
                    program.texSizeLocation = program.getUniformLocation("u_texSize")
                }
                GLES20.glUniform2f(program.texSizeLocation, width, height)

                if (!program.isChunkSet) {
                    throw RuntimeException("call setChunkWorldCords first")
                }
                // Converts the corner radius into the shader's units through the world chunk
                // scale, which is why setChunkWorldCords must have run first.
                val size = program.worldChunk.getScale(cornerRadius, mat)
                if (program.sizeLocation == -1) {
                    program.sizeLocation = program.getUniformLocation("u_size")
                }
                GLES20.glUniform1f(program.sizeLocation, size)

                if (!program.isChunkSet) {
                    throw RuntimeException("call setChunkWorldCords first")
                }
                // One unit scaled the same way sets the width of the mask's soft edge.
                val gradientSize = program.worldChunk.getScale(1f, mat)
                if (program.gradientSizeLocation == -1) {
                    program.gradientSizeLocation = program.getUniformLocation("u_gradientSize")
                }
                GLES20.glUniform1f(program.gradientSizeLocation, gradientSize)

                program.setCenter(x, y)
                if (program.imageLocation == -1) {
                    program.imageLocation = program.getUniformLocation("u_image")
                }
                texture.bindTexture(program.imageLocation)
                // Four vertices in a triangle strip make one quad covering the buffer.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
                program.release()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                recordBuffer.stopRecord()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            frameBuffer.stopRecord()
        }

        matrixGrid.recycle()
        // The same frame-buffer object is returned on every masked frame.
        return frameBufferTexture
    }

    override fun flagAsDirty() {
        super.flagAsDirty()
    }

    override fun getEstimatedMemoryConsumptionFactor() = 1f
}
