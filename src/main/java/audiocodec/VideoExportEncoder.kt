/*
 * Renders composition frames with OpenGL into a video encoder's input surface and muxes them,
 * optionally with an AAC audio track, into a Uri. The constructor builds the muxer, the video
 * codec with its EGL window surface, a SampleEncoder that drains that codec, and the audio
 * pipeline. It then sets the orientation hint and starts the threads. Per frame, the caller binds
 * the context and calls drawFrame, which times the frame, moves the audio position and swaps the
 * frame into the codec. stop ends both inputs, releases the encoders, then finishes the muxer and
 * the EGL surface.
 */
package audiocodec

import android.media.AudioFormat
import android.media.MediaFormat
import android.net.Uri
import android.opengl.EGL14
import android.opengl.EGLExt
import android.opengl.GLES20
import audioformat.AudioFormatConfig
import frame.FrameData
import glmath.GLMatrix
import java.io.IOException
import kotlin.concurrent.read
import kotlin.concurrent.withLock
import lazyref.LazyReferences
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.f0_2
import util.DensityUtils
import videocodec.VideoCodecConfig

/**
 * Class to render video frames to a video file.
 *
 * @param outputUri the outputs file
 * @param width with of the final video
 * @param height height of the final video
 * @param frameRate video frame rate
 * @param bitrate target bitrate
 * @param mimeType the format type of the output file
 *
 */
class VideoExportEncoder(
  private val stateHandler: StateHandler,
  outputUri: Uri,
  width: Int,
  height: Int,
  private val frameRate: Int,
  bitrate: Int,
  mimeType: String,
  startUs: Long,
  endUs: Long,
  keyframInterval: Int,
  noAudio: Boolean,
  isHEVC: Boolean
) : FrameRenderer {

  /**
   * Each holder is built from a factory that returns a new DrawPass for the composition, a new
   * EglEnv for the overlay context, or a new GlProgram for the rotation shader.
   */
  private val compositionLazy = LazyReferences.create(GlCompositionFactory)
  private val glLazy = LazyReferences.create(GlOverlayFactory)
  private val shaderLazy = LazyReferences.create(GlShaderFactory)

  private val muxer: MediaMuxerWrapper
  private val videoEncoder: SampleEncoder
  private val audioEncoder: AudioCodecPipeline?
  private val eglSurface: EglWindowSurface
  private var rotation: Int

  init {
    // AAC at 44.1 kHz with two front channels at 128 kbit/s. It is only used when noAudio is
    // false.
    val audioFormat = MediaFormat().apply {
      setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC)
      setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100)
      setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2)
      setInteger(
        MediaFormat.KEY_CHANNEL_MASK,
        AudioFormat.CHANNEL_OUT_FRONT_LEFT or AudioFormat.CHANNEL_OUT_FRONT_RIGHT
      )
      setInteger(MediaFormat.KEY_BIT_RATE, 128000)
    }

    muxer = try {
      MediaMuxerWrapper(outputUri = outputUri, outputFormat = 0)
    } catch (ioe: IOException) {
      throw RuntimeException("MediaMuxer creation failed", ioe)
    }

    val videoConfig = VideoCodecConfig.create(
      width = width,
      height = height,
      bitrate = bitrate,
      frameRate = frameRate,
      keyFrameInterval = keyframInterval,
      mimeType = mimeType,
      isHevc = isHEVC,
    )
    glLazy.a().setSize(basicVideoWidth = videoConfig.width, basicVideoHeight = videoConfig.height)

    // Frames drawn to this surface become the video codec's input, and start2 runs only after the
    // surface exists.
    val inputSurface = videoConfig.codec.createInputSurface()

    eglSurface = EglWindowSurface(inputSurface)

    // With no decoder, pullSample returns -1 at once, so this encoder only drains the surface-fed
    // codec. Constructing it registers the video track in muxer.tracks.
    videoEncoder = SampleEncoder(
      muxer = muxer,
      codec = videoConfig.codec,
      startTime = startUs,
      endTime = endUs,
      decoder = null
    )

    audioEncoder = if (!noAudio) {
      AudioCodecPipeline(
        stateHandler,
        muxer,
        AudioFormatConfig(audioFormat),
        startUs,
        endUs
      )
    } else null

    rotation = videoConfig.rotation
    // MediaMuxer accepts an orientation hint only before it starts, so the hint is set before any
    // encoder thread runs.
    muxer.muxer.setOrientationHint(rotation)

    videoEncoder.start2()
    audioEncoder?.apply {
      source.codec.start()
      decoderThread.value.start()
      encoderThread.value.start()
    }
  }

  private var lastFrameTime = 0L
  private var frameCount = 0

  /**
   * glFinish completes pending GL work before the context switch. A swap interval of 0 keeps
   * eglSwapBuffers from waiting for the display.
   */
  override fun bind() {
    GLES20.glFinish()
    eglSurface.eglContext.bind(true)
    EGL14.eglSwapInterval(eglSurface.display, 0)
    glLazy.a().bind(true)
  }

  /**
   * OpenGL rendering of a single frame.
   */
  override fun drawFrame(frameData: FrameData, timestampUs: Long) {
    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f)
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

    // Without a timestamp the time is derived from the frame rate and the frame count.
    val presentationTime = if (timestampUs < 0) {
      // Example: frameRate 30 and frameCount 3 give 1e9 / 30 × 3 = 100,000,000, a nanosecond
      // value, which is the unit eglPresentationTimeANDROID takes.
      DensityUtils.roundToLong(1000000000L.toFloat() / frameRate * frameCount)
    } else {
      timestampUs
    }

    lastFrameTime = presentationTime

    audioEncoder?.let { audioPipeline ->
      audioPipeline.lock.withLock {
        audioPipeline.position = presentationTime
        (audioPipeline.decoderThread.g as f0_2?)?.apply { g() }
      }
    }

    // Without rotation, the composition draws straight into the surface.
    if (rotation == 0) {
      with(compositionLazy.a()) {
        beginDraw()
        render(frameData)
        endDraw()
      }
    } else {
      // Draw the frame rotated back by the orientation hint.
      shaderLazy
        .a()
        .configure(
          preserveRegion = GLMatrix.createRect(0, 0, 1, 1),
          widthOnScreen = 1, heightOnScreen = 1,
          degree = -rotation.toFloat()
        )
      shaderLazy
        .a()
        .apply {
          val composition = compositionLazy.a()
          setSource(composition)
          composition.render(frameData)
          draw()
          disable()
        }
    }

    // The time is attached before the swap that submits the frame. frameCount advances on every
    // frame, even when a timestamp was given.
    EGLExt.eglPresentationTimeANDROID(eglSurface.display, eglSurface.surface, lastFrameTime)
    EglWindowSurface.checkEglError("eglPresentationTimeANDROID")
    frameCount++

    GLES20.glFinish()
    EGL14.eglSwapBuffers(eglSurface.display, eglSurface.surface)
    EglWindowSurface.checkEglError("eglSwapBuffers")
  }

  // Fast trim is not supported for video compositions.
  override fun getPosition(): Long {
    throw IllegalAccessException("Video Composition do not support fast trim.")
  }

  override fun hasVideoSource(): Boolean {
    return false
  }

  override fun release() {
    eglSurface.eglContext.unbind()
    glLazy.a().unbind()
  }

  /**
   * Signal end of export and release related objects.
   */
  override fun stop() {
    // Inputs end first so the codecs can emit end of stream. The encoders are released next, and
    // the muxer is finished only after them, before the EGL surface is released.
    if (!videoEncoder.endOfStream)
      try {
        videoEncoder.codec.signalEndOfInputStream()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    audioEncoder?.apply {
      lock.withLock {
        stopRequested = true
      }
      decoderThread.a(DecoderReleaseAction)
      if (!inputDone) {
        try {
          source.codec.signalEndOfInputStream()
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    }
    videoEncoder.release()
    audioEncoder?.apply {
      if (encoderThread.i.read { encoderThread.g != null }) {
        encoderStopRequested = true
        encoderThread.a(EncoderReleaseAction(this))
      }
    }
    muxer.finish()

    eglSurface.release()
  }
}
