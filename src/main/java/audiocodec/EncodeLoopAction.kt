package audiocodec

import android.media.MediaCodec
import android.util.Log
import java.nio.ByteBuffer
import ly.img.android.pesdk.utils.d0_2

// video encoder loop
internal class EncodeLoopAction(private val encoder: SampleEncoder) : (d0_2) -> Unit {
  /**
   * Drains encoded output into the muxer until end of stream or until the looper flag is cleared.
   */
  override fun invoke(looper: d0_2) {
    while (looper.a && !encoder.endOfStream) {
      // The loop waits only once a track index exists. Before that it has to keep dequeuing so
      // that INFO_OUTPUT_FORMAT_CHANGED can add the track.
      if (!encoder.muxer.muxerStarted && encoder.trackIndex != -1) {
        // Wait until the muxer has been started.
        Thread.sleep(1)
        continue
      }
      val encoderStatus: Int = encoder.codec.dequeueOutputBuffer(encoder.bufferInfo, 0)
      if (encoderStatus >= 0) {
        val encodedData: ByteBuffer = encoder.outputBuffers.get(encoderStatus)
          ?: throw RuntimeException("EncoderOutputBuffer $encoderStatus was null.")

        // Stored in nanoseconds with 999 added to cover the whole microsecond. For example, 5_000
        // becomes 5_000_999.
        encoder.lastPresentationTimeUs = encoder.bufferInfo.presentationTimeUs * 1000 + 999// micro + 999 nanos
        // Codec config buffers are never written as samples.
        if (encoder.bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
          // Ignore
        } else if (encoder.bufferInfo.size != 0) {
          // adjust the ByteBuffer values to match bufferInfo.
          encodedData.position(encoder.bufferInfo.offset)
          encodedData.limit(encoder.bufferInfo.offset + encoder.bufferInfo.size)
          encoder.muxer.writeSample(encoder.trackIndex, encodedData, encoder.bufferInfo)
        }
        // Return the output buffer to the codec.
        encoder.codec.releaseOutputBuffer(encoderStatus, false)
        if (encoder.bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
          encoder.endOfStream = true
        }
      } else if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
        // Stops only when a stop was requested and no output is ready.
        if (encoder.stopRequested) {
          looper.a = false
        }
      } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        // should happen before receiving buffers, and should only happen once
        val newFormat = encoder.codec.outputFormat
        // The track index is stored before any buffer of this codec is written.
        encoder.trackIndex = encoder.muxer.addTrack(newFormat)
      } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {// not expected for an encoder
      } else {
        Log.w(
          "Encoder",
          "unexpected result from audioEncoder.dequeueOutputBuffer: $encoderStatus"
        )
      }
    }
  }
}
