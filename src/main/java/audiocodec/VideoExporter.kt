/*
 * Encodes rendered frames and optional audio into a file through MediaCodec encoders and a muxer.
 * The constructor opens the decoders and the muxer and sizes the video encoder. It binds an EGL
 * surface to the encoder's input and searches combinations of CodecFormatRules until an AAC
 * encoder configures. If videoSource is true, muxer tracks take the decoders' streaming formats
 * and drawFrame does nothing. Otherwise the encoders start and each drawFrame feeds pending audio,
 * renders through GL, stamps the frame and swaps. getPosition pulls encoded samples, and stop ends
 * input, releases the tracks, finishes the muxer and tears down EGL.
 */
package audiocodec

import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import android.opengl.EGL14
import android.opengl.GLES20
import java.io.IOException
import kotlin.jvm.internal.Ref
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.audio.NativeAudioDecoder
import ly.img.android.pesdk.backend.decoder.video.NativeVideoDecoder
import pooledgeometry.Area
import util.DensityUtils
import render.scissor.EglEnv
import render.scissor.GlProgram
import encoding.CodecFormatRules
import encoding.VideoCodecConfig
import renderpass.DrawPass
import frame.FrameData

internal class VideoExporter(
  source: VideoSource?,
  private val outputUri: Uri,
  private var orientation: Int,
  private var width: Int,
  private var height: Int,
  private val frameRate: Int,
  private val bitRate: Int,
  private val mimeType: String,
  private val startTime: Long,
  private val baseTime: Long,
  private val quality: Int,
  private val videoSource: Boolean,
  private val muteAudio: Boolean,
  private val useHighProfile: Boolean
) : FrameRenderer {

  private val outputFormat = 0 // MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
  /**
   * Timestamp of the most recently drawn frame.
   */
  private var presentationTime: Long = 0
  /**
   * Counts drawn frames and is used for timestamps when the caller passes a negative time.
   */
  private var frameCount = 0
  private val drawPassLazy = lazy { DrawPass() }
  private val eglEnvLazy = lazy { EglEnv() }

  private val programLazy = lazy { GlProgram() }

  private val muxer: MediaMuxerWrapper
  private val videoTrack: SampleEncoder
  private var audioTrack: SampleEncoder? = null
  private val eglSurface: EglWindowSurface

  init {
    var ruledAudioEncoder: MediaCodec? = null

    // If audio setup fails, the error is logged and the export continues without audio. A decoder
    // failure below is fatal instead.
    val audioSource = if (!muteAudio && source != null) try {
      AudioSource.create(source)
    } catch (e: Exception) {
      e.printStackTrace()

      null
    } else {
      null
    }
    val videoDecoder = if (videoSource && source != null) try {
      NativeVideoDecoder(source).apply {
        seekTo(startTime / 1000, 0)
      }
    } catch (e: Exception) {
      throw RuntimeException("Video decoder creation failed", e)
    } else {
      null
    }

    muxer = try {
      MediaMuxerWrapper(outputUri, outputFormat)
    } catch (e: IOException) {
      throw RuntimeException("MediaMuxer creation failed", e)
    }
    val m = muxer.muxer

    val videoCodecConfig = VideoCodecConfig.create(
      width,
      height,
      bitRate,
      frameRate,
      quality,
      mimeType,
      useHighProfile
    )

    // The codec config may adjust the requested size, and the GL environment uses the adjusted
    // values.
    this.width = videoCodecConfig.width
    this.height = videoCodecConfig.height
    eglEnvLazy.value.setSize(this.width, this.height)
    val videoEncoder = videoCodecConfig.codec

    // Whatever is drawn into this EGL surface becomes the video encoder's input.
    eglSurface = EglWindowSurface(videoEncoder.createInputSurface())

    videoTrack = SampleEncoder(
      muxer = muxer,
      codec = videoEncoder,
      trimStart = startTime,
      trimEnd = baseTime,
      decoder = videoDecoder
    )

    if (audioSource != null && audioSource.hasAudio()) {
      val f = audioSource.fetchFormatInfo()

      @Suppress("DEPRECATION")
      val basicAudioFormat: MediaFormat = f?.native ?: MediaFormat()

      val rules = CodecFormatRules.rules

      // Calculate the amount of possible options
      val optionCount = rules.indices.fold(1) { a, ruleIndex -> a * (CodecFormatRules.optionCount(ruleIndex) + 1) }

      @Suppress("LoopWithTooManyJumpStatements")
      for (i in 0 until optionCount) {
        val audioFormat = MediaFormat()
        try {
          rules.forEachIndexed { ruleIndex, fieldRule ->
            val (fieldName, fieldOption) = fieldRule
            // Reads digit ruleIndex of i in mixed radix (options + 1), then subtracts 1. With
            // radices 3 and 4, i = 7 gives 7 % 3 = 1, so selector 0 for the first rule, and 7 / 3
            // % 4 = 2, so selector 1 for the second.
            val selector = i / ((0 until ruleIndex).fold(1) { a, index -> a * (CodecFormatRules.optionCount(index) + 1) }) % (CodecFormatRules.optionCount(ruleIndex) + 1) - 1
            val type = fieldOption.type
            val options = fieldOption.args

            when (type) {
              String::class -> {
                val value =
                  if (selector == -1) {
                    basicAudioFormat.getString(fieldName)
                  } else {
                    options[selector]
                  }

                // A null value leaves the key unset.
                value?.let { audioFormat.setString(fieldName, value as String) }
              }
              Int::class -> {
                val value =
                  if (selector == -1) {
                    basicAudioFormat.getInteger(fieldName)
                  } else {
                    options[selector]
                  }

                value?.let { audioFormat.setInteger(fieldName, value as Int) }
              }
              else -> throw NotImplementedError("AutoFallbackRule type is not implemented.")
            }
          }

          // MIME and max input size are fixed after the rules, so they override any rule that sets
          // them.
          audioFormat.setString(
            MediaFormat.KEY_MIME,
            MediaFormat.MIMETYPE_AUDIO_AAC
          )
          audioFormat.setInteger(
            MediaFormat.KEY_MAX_INPUT_SIZE,
            32768
          )
            val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
            try {
              // If configure fails, the codec is released before rethrowing, and the outer catch
              // moves on to the next combination.
              codec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            } catch (e: Exception) {
              codec.release()
              throw e
            }
            // The first combination that configures wins.
            ruledAudioEncoder = codec
            break
        } catch (e: Exception) {
          continue
        }
      }

      // Fails construction with IllegalStateException when no combination configured.
      val codec = checkNotNull(ruledAudioEncoder) { "AudioEncoder not supported" }

      val decoder = NativeAudioDecoder(audioSource)

      audioTrack = SampleEncoder(
        muxer = muxer,
        codec = codec,
        trimStart = startTime,
        trimEnd = baseTime,
        decoder = decoder
      )
    }

    // In this branch the tracks are registered from the decoders' streaming formats and the
    // encoders are not started here.
    if (videoSource) {
      m.setOrientationHint(orientation)

      try {
        // A negative index means the track has not yet been added to the muxer.
        if (videoTrack.trackIndex < 0) {
          videoTrack.trackIndex = videoTrack.muxer.addTrack(videoTrack.decoder!!.streamingFormat())
        }
      } catch (e: IllegalStateException) {
        throw IllegalStateException()
      }

      audioTrack?.let { audioTrack ->
        try {
          if (audioTrack.trackIndex < 0) {
            audioTrack.trackIndex =
              audioTrack.muxer.addTrack(audioTrack.decoder!!.streamingFormat())
          }
        } catch (e: IllegalStateException) {
          throw IllegalStateException()
        }
      }
    } else {
      // In this branch the orientation comes from the codec config, and both encoders start.
      orientation = videoCodecConfig.orientation
      m.setOrientationHint(orientation)

      videoTrack.start2()
      audioTrack?.start2()
    }
  }

  /**
   * Pulls decoded audio into the audio track until the decoder reports no data or the overdue time
   * it records is no longer earlier than time. overdueTime starts at Long.MAX_VALUE, so the loop
   * ends if the feed does not lower it.
   */
  private fun readAudioOverdue(time: Long) {
    var hasNext: Boolean
    val t = audioTrack

    if (t != null) {
      do {
        hasNext = false
        if (!t.endOfStream) {
          val overdueTime = Ref.LongRef().apply { element = Long.MAX_VALUE }

          t.decoder?.pullNextRawData(InputFeedFunction(t, overdueTime))?.also { status ->
            if (status && overdueTime.element < time) {
              hasNext = true
            }
          }
        }
      } while (hasNext)
    }
  }

  /**
   * Makes the context current and sets swap interval 0 so swaps do not wait for vsync, then clears
   * to opaque black.
   */
  override fun clearFrame() {
    val s = eglSurface
    GLES20.glFinish()
    s.glCore.makeCurrent(true)
    EGL14.eglSwapInterval(s.display, 0)
    GLES20.glClearColor(0f, 0f, 0f, 1f)
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    eglEnvLazy.value.setEnabled(true)
  }

  override fun drawFrame(frame: FrameData, time: Long) {
    // With videoSource set, frames are not rendered here.
    if (videoSource) return
    // A negative time derives the timestamp from the frame rate and the frame count.
    presentationTime = if (time >= 0) {
      time
    } else {
      // For example, at 30 fps with frameCount 3, the value 1e9 / 30 * 3 = 1.0E8 is passed to
      // toNanos.
      DensityUtils.toNanos(1f * 1_000_000_000L / frameRate * frameCount)
    }

    // Audio is fed up to this frame's time before the frame is encoded, which keeps the two
    // streams roughly in step.
    readAudioOverdue(presentationTime)

    // Orientation 0 draws directly to the surface. Any other orientation renders through GlProgram
    // with a rotation of -orientation.
    if (orientation == 0) {
      val drawPass = drawPassLazy.value
      drawPass.begin()
      drawPass.draw(frame)
      drawPass.end()
    } else {
      val program = programLazy.value
      GlProgram.draw(
        program, Area.of(0, 0, 1, 1), 1, 1,
        -orientation.toFloat(),
        18
      )
      val drawPass = drawPassLazy.value
      program.setInput(drawPass)
      drawPass.draw(frame)
      program.render()
      program.end()
    }

    eglSurface.setPresentationTime(presentationTime)

    frameCount += 1

    eglSurface.swapBuffers()
  }

  /**
   * Returns the larger of the two tracks' pullSample results, or -1 if neither reports a value.
   * The audio track is allowed 100000 beyond baseTime.
   */
  override fun getPosition(): Long {
    var offset = -1L
    try {
      offset = offset.coerceAtLeast(videoTrack.pullSample(baseTime))
      offset = offset.coerceAtLeast(audioTrack?.pullSample(baseTime + 100000) ?: -1)
    } catch (e: IllegalStateException) {
      throw IllegalStateException()
    }
    return offset
  }

  /**
   * Frees only the GL core and environment. The muxer, tracks and EGL surface are released in
   * stop.
   */
  override fun release() {
    eglSurface.glCore.release()
    eglEnvLazy.value.release()
  }

  /**
   * Signals end of input so the video encoder can drain, and logs rather than throws if this
   * fails. The tracks are released before the muxer finishes, and the EGL surface goes last.
   */
  override fun stop() {
    val video = videoTrack
    if (!video.endOfStream) {
      try {
        @Suppress("TooGenericExceptionCaught")
        video.codec.signalEndOfInputStream()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    video.release()
    audioTrack?.release()
    muxer.finish()
    eglSurface.release()
  }

  override fun hasVideoSource() = videoSource
}
