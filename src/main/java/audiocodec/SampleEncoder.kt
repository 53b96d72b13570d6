package audiocodec

import android.media.MediaCodec
import java.nio.ByteBuffer
import kotlin.concurrent.read
import ly.img.android.pesdk.backend.decoder.MediaDecoder
import ly.img.android.pesdk.backend.decoder.media.InputBufferCompat
import ly.img.android.pesdk.backend.decoder.media.OutputBufferCompat
import ly.img.android.pesdk.utils.a0_2
import ly.img.android.pesdk.utils.f0_2

/**
 * Each instance adds itself to muxer.tracks on construction. The muxer starts only after that many
 * tracks have been added.
 */
class SampleEncoder(
  val muxer: MediaMuxerWrapper,
  val codec: MediaCodec,
  val startTime: Long,
  val endTime: Long,
  val decoder: MediaDecoder?
) {
  internal val bufferInfo: MediaCodec.BufferInfo = MediaCodec.BufferInfo()
  internal val outputBuffers = OutputBufferCompat(codec)
  private val inputBuffers by lazy { InputBufferCompat(codec) }
  private var pendingBuffer: ByteBuffer? = null

  internal var endOfStream: Boolean = false
  internal var stopRequested: Boolean = false
  internal var trackIndex = -1

  var lastPresentationTimeUs: Long = -1

  init {
    muxer.tracks.add(this)
  }

  /**
   * Returns -1 when there is no decoder or the track has ended, and 0 while the muxer is not
   * started. Otherwise it returns the written sample's time in nanoseconds.
   */
  internal fun pullSample(targetTimeNs: Long): Long {
    if (decoder == null) return -1
    // Wait until the muxer has been started.
    if (!muxer.muxerStarted) return 0

    if (endOfStream) return -1

    val isFirstBuffer = pendingBuffer == null
    val byteBuf = pendingBuffer ?: decoder.createSampleBuffer().also { pendingBuffer = it }

    // lastPresentationTimeUs holds nanoseconds, set by the encode loop, so dividing by 1000 gives
    // microseconds. For example, 2_000_999 becomes 2000. The initial -1 gives 0.
    val targetTime = lastPresentationTimeUs / 1000

    // Skip samples before the target time; the first buffer also has to start at a key frame.
    do {
      decoder.pullNextSampleData(byteBuf, bufferInfo)
    } while (
      (bufferInfo.presentationTimeUs < targetTime && bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM == 0) ||
      (isFirstBuffer && bufferInfo.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME == 0)
    )

    // Converts microseconds to nanoseconds to compare with targetTimeNs. For example, 33_000
    // becomes 33_000_000.
    val nextTime = bufferInfo.presentationTimeUs * 1000
    val or: Long
    if (nextTime < targetTimeNs && bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM == 0) {
      or = nextTime
    } else {
      // The target time is reached or the stream ended, so this sample is written as the last one.
      bufferInfo.flags = bufferInfo.flags or MediaCodec.BUFFER_FLAG_END_OF_STREAM
      endOfStream = true
      or = -1
    }

    try {
      muxer.writeSample(trackIndex, byteBuf, bufferInfo)
    } catch (exception: IllegalStateException) {
      throw IllegalStateException()
    }

    return or
  }

  fun start2() {
    // The codec is started before the thread that dequeues its output.
    codec.start()
    encoderThread.value.start()
  }

  /**
   * Stops the encoder thread, if it was created, and releases the codec and decoder.
   */
  fun release() {
    if (encoderThread.i.read { encoderThread.g != null }) {
      // The encode loop exits on its next INFO_TRY_AGAIN_LATER after this flag is set.
      stopRequested = true
      encoderThread.a { t ->
        t.i()
        codec.stop()
        codec.release()
        decoder?.release()
      }
    }
  }

  // video encoder loop
  private val encoderThread: a0_2<f0_2> = a0_2 {
    f0_2(
      "Encoder ${System.nanoTime()}",
      EncodeLoopAction(this)
    )
  }

}
