/*
 * Produces the texture at the start of the render chain from the editor's source image.
 * doOperation returns whatever sourceTextureAsRequestedOrNull yields when that is non-null.
 * Otherwise it fills a pooled or new frame buffer from sourceTileTexture and flags the operation
 * incomplete while the tile texture cannot deliver yet. glSetup must run before doOperation,
 * because it creates the lateinit sourceTileTexture and the preview texture sized from uiDensity
 * times 72. updateSourceTexture chooses which image the tile texture reads, based on the load
 * state.
 */
package ly.img.android.pesdk.backend.operator.calls

import android.opengl.GLES20
import com.velvetro.swishLive.R
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import kotlin.math.min

/**
 *
 * * Reads state [EditorSaveState]
 */
class RoxLoadOperation : RoxGlOperation() {

  /**
   * Assigned only in glSetup; updateSourceTexture checks isInitialized, but doOperation reads it
   * unguarded.
   */
  private lateinit var sourceTileTexture: ur.e_2

  private val loadStateProvider: LoadState by lazy { stateHandler.f(LoadState::class.java) }
  private val editorSaveStateProvider: EditorSaveState by lazy { stateHandler.f(EditorSaveState::class.java) }
  private val loadSettingsProvider: LoadSettings by lazy { stateHandler.f(LoadSettings::class.java) }

  private var released = false
  /**
   * While true and requested.o() is false, a missing texture does not flag the operation
   * incomplete.
   */
  private var loading = false
  private var hasSource = false
  private val estimatedMemoryFactor = 1f

  /**
   * Each instance keeps the preview texture that its own setup creates.
   */
  private var previewTexture by rr.h_2.b_2<GlFrameBufferTexture?> { null }

  private val previewShape by n_2.b_2<rr.k_2> { rr.k_2() }
  /**
   * Cleared by doOperation when the tile texture first fills a buffer after a source change, so
   * SOURCE_PRELOADED is emitted once per change.
   */
  var sourcePreloadPending = true

  override val estimatedMemoryConsumptionFactor: Float
    get() = estimatedMemoryFactor

  override fun doOperation(requested: ns.d_2): ur.g {
    // A ready texture skips the whole buffer path; hasSource lets the next miss recompute loading.
    sourceTextureAsRequestedOrNull(requested)?.let { loadTexture ->
      hasSource = true

      if (requested.o()) {
        previewTexture?.let {
          val previewShape = es.b_2.I(0, 0, requested.width, requested.a())
          // The shorter side of the request, e.g. 1920 by 1080 gives 1080.
          val size = min(previewShape.width(), previewShape.height())
          previewShape.D(size, size, null)
          previewShape.U(null)
          it.r(loadTexture, previewShape, requested.width, requested.a(), 0, true, 0)
          previewShape.b()
        }
      }
      return loadTexture
    }

    // No texture
    if (!requested.o() && !loading) {
      // Flag operation as incomplete to rerun next render
      flagAsIncomplete()
    }

    if (hasSource) {
      hasSource = false
      // After a run of hits, loading stays true only if sourceTileTexture.f is non-null and
      // loadStateProvider.k equals 3.
      loading = sourceTileTexture.f != null && loadStateProvider.k == 3
    }

    if (!requested.o()) {
      if (sourceTileTexture.f == null) {
        updateSourceTexture()
      }
    } else {
      if (released) {
        released = false
      }
    }

    val width = requested.width
    val height = requested.a()
    // Reuse a pooled frame buffer if one is available, otherwise create a new one
    val framePool = GlFrameBufferTexture.a_2.a()
    val frameBuffer = framePool.b.a()?.also { it.o(width, height) }
        ?: GlFrameBufferTexture(width, height)
    framePool.a.b(frameBuffer)
    frameBuffer.k(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)


    // A false result means the tile texture could not fill the buffer yet, so the operation reruns
    // on a later render; the preload event waits for a true result.
    if (!sourceTileTexture.b(requested.s(), frameBuffer, !requested.o()))
      flagAsIncomplete()
    else if (sourcePreloadPending) {
      sourcePreloadPending = false
      loadStateProvider.b("LoadState.SOURCE_PRELOADED", false)
    }

    if (requested.o()) {
      previewTexture?.let {
        val previewShape = es.b_2.G().apply {
          O(requested.s())
          val size = min(width(), height())
          D(size, size, null)
          U(null)
        }
        sourceTileTexture.b(previewShape, it, false)
        previewShape.b()
      }
    }

    if (!canCache) {
      // If texture is not saved we need to pay attention
      // to update the texture next time if needed.
      flagAsDirty()
    }

    return frameBuffer
  }

  fun updateSourceTexture() {
    if (::sourceTileTexture.isInitialized && loadSettingsProvider.A() != null) {
      // Value 1 shows the bundled broken-file drawable, 3 only clears loading, and any other value
      // loads the configured source and allows caching.
      when (v.g.c(loadStateProvider.k)) {
        1 -> {
          sourceTileTexture.c(ImageSource.create(R.drawable.imgly_broken_or_missing_file))
        }
        3 -> {
          loading = false
        }
        else -> {
          loading = true
          val source = ImageSource.create(loadSettingsProvider.A())
          val saving = editorSaveStateProvider.i
          sourceTileTexture.c(source)
          canCache = true
        }
      }

      // Reset on every source change so the next successful fill reports SOURCE_PRELOADED again.
      sourcePreloadPending = true
    }
  }

  override fun glSetup(): Boolean {
    if (!::sourceTileTexture.isInitialized) {
      sourceTileTexture = ur.e_2().apply {
        // Tile texture callback: marks the operation dirty for a re-render unless
        // editorSaveStateProvider.i is true.
        g_3 = {
          if (!editorSaveStateProvider.i) {
            flagAsDirty()
          }
        }
      }
      previewTexture = GlFrameBufferTexture(k3.b_2.r(uiDensity * 72f), k3.b_2.r(uiDensity * 72f)).apply {
        k(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
      }
    }

    // When k equals 1, setup still creates the textures above but returns false and skips
    // updateSourceTexture.
    if (loadStateProvider.k != 1) {
      updateSourceTexture()
      return true
    }

    return false
  }

  override fun onRelease() {
    super.onRelease()
    released = true
  }
}
