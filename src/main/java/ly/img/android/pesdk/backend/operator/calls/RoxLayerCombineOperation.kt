/*
 * Composites the edited image and its layers into an offscreen frame on the GL side of the render
 * pipeline. doOperation maps the requested region back through the inverse transform and clips it
 * to the crop. It fetches that part of the source as a texture and draws it into one of two frame
 * buffers, optionally over a tiled transparency grid and under a scissor. Then, holding the layer
 * list lock, it draws every layer in list order and the watermark last, resetting
 * premultiplied-alpha blending after each. Shape layers that need the frame so far swap buffers
 * through currentBufferIndex, so the buffer returned is whichever is current after those swaps.
 */
package ly.img.android.pesdk.backend.operator.calls

import android.opengl.GLES20.GL_BLEND
import android.opengl.GLES20.GL_CLAMP_TO_EDGE
import android.opengl.GLES20.GL_LINEAR
import android.opengl.GLES20.GL_NEAREST
import android.opengl.GLES20.GL_ONE
import android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA
import android.opengl.GLES20.GL_REPEAT
import android.opengl.GLES20.GL_TRIANGLE_STRIP
import android.opengl.GLES20.glBlendFunc
import android.opengl.GLES20.glDrawArrays
import android.opengl.GLES20.glEnable
import app.bridge.TransformLayerRenderer
import com.velvetro.swishLive.R
import gltexture.FrameBufferTexture
import gltexture.FrameData
import gltexture.Texture
import layerbase.LayerState
import layerbase.ShapeLayer
import layerbase.ShapeLayerHook
import layerbase.ToolRenderer
import layerbase.ToolRendererHook
import lazyholder.LiveScoreHolder
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import pooledgeometry.Area
import pooledgeometry.Matrix2
import pooledgeometry.Pool
import render.scissor.GlProgram
import render.scissor.LayerShapeKind
import render.scissor.ScissorRenderer
import renderrequest.RenderFrame
import renderrequest.RenderJob
import shaders.DrawPass

class RoxLayerCombineOperation : RoxGlOperation() {

  init {
    canCache = false
  }

  override val estimatedMemoryConsumptionFactor = 1f

  val showState: EditorShowState by lazy { stateHandler.get(EditorShowState::class.java) }
  private val layerListSettings: LayerListSettings by lazy { stateHandler.get(LayerListSettings::class.java) }
  private val transformSettings: TransformSettings by lazy { stateHandler.get(TransformSettings::class.java) }

  /**
   * Index into bufferTexture of the buffer being recorded. Each shape layer that needs a frame
   * buffer moves it 0→1 or 1→0, and it is not reset between calls, so a call starts in whichever
   * buffer the previous call ended in.
   */
  private var currentBufferIndex = 0

  private val hasWatermark: Boolean by LiveScoreHolder {
    layerListSettings.getWatermarkSettings().hasWatermark()
  }

  private val watermarkLayer by LiveScoreHolder {
    TransformLayerRenderer(stateHandler)
  }

  /**
   * Two buffers created at 1x1 and resized on every use in doOperation and drawLayer, with nearest
   * filtering and edge clamping.
   */
  private val bufferTexture: List<FrameBufferTexture> by LiveScoreHolder {
    List(2) {
      FrameBufferTexture(1, 1).apply {
        setFilterAndWrap(
                GL_NEAREST, GL_NEAREST,
                GL_CLAMP_TO_EDGE, GL_CLAMP_TO_EDGE
        )
      }
    }
  }

  private val shapeDrawProgram by LiveScoreHolder {
    DrawPass()
  }

  private val glScissor by LiveScoreHolder {
    ScissorRenderer()
  }

  private val imageShape by LiveScoreHolder {
    GlProgram(LayerShapeKind.DEFAULT_SHAPE)
  }

  /**
   * A full-screen quad in clip coordinates drawn as a triangle strip. Its texture coordinates run
   * from 0 to 6, so with the REPEAT wrap of transparentIdentityTexture the grid tiles six times
   * along each axis.
   */
  private val stageShape by LiveScoreHolder {
    GlProgram(
            floatArrayOf(
                    -1f, 1f,
                    -1f, -1f,
                    1f, 1f,
                    1f, -1f
            ),
            floatArrayOf(
                    0.0f, 0.0f,
                    0.0f, 6.0f,
                    6.0f, 0.0f,
                    6.0f, 6.0f
            ),
            true
    )
  }

  private val transparentIdentityTexture by LiveScoreHolder {
    Texture().apply {
      setFilterAndWrap(GL_LINEAR, GL_LINEAR, GL_REPEAT, GL_REPEAT)
      // The !! throws if the drawable yields no bitmap; this runs lazily on the first PNG-source
      // draw.
      val bitmap = ImageSource.create(R.drawable.imgly_transparent_identity).bitmap!!
      setBitmap(bitmap)
    }
  }

  override fun flagAsDirty() {
    super.flagAsDirty()
  }

  /**
   * Processes the list of LayerSettings and draws the single results on top of each other.
   *
   * - The requested region of the source is requested as texture and drawn through the image shape
   * into the current [FrameBufferTexture], clipped by the scissor when the crop is applied.
   *
   * - Then every layer is drawn. [ToolRenderer] and [ShapeLayer] implementations handle
   * themselves how they are drawn.
   *
   * - At last the watermark is drawn and the current [FrameBufferTexture] is returned.
   */
  override fun doOperation(requested: RenderFrame): FrameData {
    val hasRotation = requested.isPreviewMode() && !showState.hasFlag(16)
    val transform = transformSettings.obtainTransformation()
    val isExport = requested.isPreviewMode() && showState.hasFlag(32)
    val isPngSource = requested.isPreviewMode() && showState.isPngSource

    // invTransform, the crop areas and wantedRect all come from this pool and become invalid after
    // pool.recycle() below, so they must not be used after that.
    val pool = Pool.obtain()
    val invTransform = Matrix2.obtainIn(pool)
    transform.invert(invTransform)

    val transformedCropRect: Area
    val cropRect: Area
    // With rotation, the crop rect comes in transformed space and a copy is mapped back into
    // source space; otherwise both names refer to the image bounds.
    if (hasRotation) {
      transformedCropRect = Area.obtainIn(pool)
      transformSettings.getCropRect(transformedCropRect)
      cropRect = Area.obtainCopy(pool, transformedCropRect)
      invTransform.mapRect(cropRect)
    } else {
      transformedCropRect = showState.imageBounds
      cropRect = showState.imageBounds
    }

    // With an identity transform, a region of (0,0,2000,1000) and a crop of (100,100,1500,900),
    // the intersection gives (100,100,1500,900), and roundOut is then applied to its edges.
    val wantedRect = Area.obtainCopy(pool, requested.getRegion())
    invTransform.mapRect(wantedRect)
    wantedRect.intersect(cropRect)
    wantedRect.roundOut()

    var success = false

    // At first we request the current (filtered) frame as texture
    val frame = RenderJob.obtain(requested)
    // The job is a copy of the request that differs only in its region, so the source is rendered
    // just for wantedRect; it is recycled right after the texture is obtained.
    frame.setRegion(wantedRect)
    val filteredTexture = requestSourceAsTexture(frame)
    frame.recycle()

    if (hasRotation) {
      glScissor.set(transformedCropRect, requested.getRegion())
    }

    // Restore the current (filtered) frame inside the editor size.
    bufferTexture[currentBufferIndex].apply {
      // The output buffer always matches the requested size, whatever size it had on the previous
      // call.
      changeSize(requested.getWidth(), requested.getHeight())
      startRecord(true)
    }

    if (isPngSource) {
      // Draw the transparent background grid if source is pngImage
      if (hasRotation) glScissor.enable()

      stageShape.enable(shapeDrawProgram)
      shapeDrawProgram.setImage(transparentIdentityTexture)
      stageShape.draw()
      stageShape.disable()

      // Each scissor enable is paired with this release, so the image draw below can enable the
      // scissor again on its own.
      if (hasRotation) {
        // Disable the scissor and restore the previous one
        if (glScissor.isActive) {
          glScissor.isActive = false
          glScissor.previousScissor?.enable()
        }
      }
    }

    if (hasRotation) glScissor.enable()

    // Because we first want to render the unmodified image,
    // so we cut out a image shape and copy the texture on it
    imageShape.setShape(wantedRect, transform, requested.getRegion())
    imageShape.enable(shapeDrawProgram)
    shapeDrawProgram.setImage(filteredTexture)
    imageShape.draw()
    imageShape.disable()

    if (hasRotation) {
      if (glScissor.isActive) {
        glScissor.isActive = false
        glScissor.previousScissor?.enable()
      }
    }
    pool.recycle()

    // From now on we have to juggle with our [FrameBufferTexture]
    // To not create a new buffer object every render loop

    glEnable(GL_BLEND)
    // Premultiplied "source over" blending; it is set again after every layer so that a layer
    // changing the blend function cannot affect the next one.
    glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA)

    // for each layer
    layerListSettings.lock()
    try {
      val layerSettingsList = layerListSettings.layerSettingsList
      // An exception from any layer skips the remaining layers and the watermark and marks the
      // result incomplete below, instead of failing the whole render.
      success = try {
        val oldCurrentLayerRenderFrame = RenderJob.obtain(requested)
        // Every layer receives the current image transform in its frame matrix.
        oldCurrentLayerRenderFrame.matrix.set(transform)

        for (i in 0 until layerSettingsList.size) {
          drawLayer(layerSettingsList[i].layer, oldCurrentLayerRenderFrame, isExport)
          glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA)
        }

        if (hasWatermark) {
          drawLayer(watermarkLayer, oldCurrentLayerRenderFrame, isExport)
          glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA)
        }
        oldCurrentLayerRenderFrame.recycle()
        true
      } catch (e: Exception) {
        false
      }
    } finally {
      layerListSettings.unlock()
    }

    // The transform is released only after all layers have drawn with it.
    transform.recycle()

    if (!success) flagAsIncomplete()
    // After shape-layer swaps, this may be a different buffer from the one started above.
    return bufferTexture[currentBufferIndex].apply { stopRecord() }
  }

  /**
   * Runs a layer's pending setup and then its GL setup, and draws it only once that setup has
   * succeeded. Shape layers may first take the frame drawn so far as their input buffer.
   */
  private fun drawLayer(layer: LayerState, oldCurrentFrame: RenderJob, isExport: Boolean) {
    layer.prepare()

    if (layer is ToolRenderer) {
      // Pending setup: reset the lazily created values
      if (layer.isSetupPending) {
        layer.isSetupPending = false
        layer.isGlSetupPending = true
        layer.hook = ToolRendererHook(layer)
        for (entry in layer.resettableValues) {
          entry.value = entry.initializer()
        }
      }

      if (layer.isGlSetupPending) {
        // glSetup returning false keeps the layer pending, so it is skipped now and retried on the
        // next frame; onGlSetupDone runs once, after the first success.
        layer.isGlSetupPending = !layer.glSetup()
        if (!layer.isGlSetupPending) {
          layer.onGlSetupDone()
        }
      }

      if (!layer.isGlSetupPending && layer.shouldDraw()) {
        layer.draw(oldCurrentFrame)
      }
    } else if (layer is ShapeLayer) {
      // The current buffer becomes this layer's input. The index advances, the input stops
      // recording, and the next buffer is resized to match and starts recording, so the layer
      // reads one buffer while drawing into the other.
      val buffer = if (layer.requiresFrameBuffer()) {
        bufferTexture[currentBufferIndex].also {
          currentBufferIndex = (currentBufferIndex + 1) % bufferTexture.size

          bufferTexture[currentBufferIndex].apply {
            it.stopRecord()
            changeSize(it.getWidth(), it.getHeight())
            startRecord()
          }
        }
      } else {
        null
      }

      // Pending setup: reset the lazily created values
      if (layer.isSetupPending) {
        layer.isSetupPending = false
        layer.isGlSetupPending = true
        layer.hook = ShapeLayerHook(layer)
        for (entry in layer.resettableValues) {
          entry.value = entry.initializer()
        }
      }

      if (layer.isGlSetupPending) {
        // Unlike ToolRenderer, the result of glSetup is not checked here; the pending flag is
        // cleared anyway, so the check below always passes after this block.
        layer.glSetup()
        layer.isGlSetupPending = false
      }

      if (!layer.isGlSetupPending) {
        // With show-state flag 16 set and a buffer taken, the frame so far is first copied through
        // the layer's shape into the new buffer. The draw uses 4 vertices as a triangle strip, and
        // then the layer draws itself.
        if (layer.getShowState().hasFlag(16) && buffer != null) {
          layer.shape!!.enable(layer.shapeProgram!!)
          layer.shapeProgram!!.setImage(buffer)

          // Draw the shape
          glDrawArrays(GL_TRIANGLE_STRIP, 0, 4)

          layer.shape!!.disable()
        }

        layer.draw()
      }
    }
  }
}
