package audiocodec

import android.media.MediaCodec
import android.util.Log
import java.nio.ByteBuffer
import ly.img.android.pesdk.utils.d0_2

/**
 * Writes the Data into the muxer and let it encode audio data.
 *
 */
class EncoderLoop(private val pipeline: AudioCodecPipeline) : (d0_2) -> Unit {
    override fun invoke(loop: d0_2) {
        val d = pipeline
        lateinit var outputBuffer: ByteBuffer
        var presentationTimeUs: Long
        var isEOS: Boolean

        // write all encoded data into the muxer
        encodeLoop@ while (loop.a && !d.inputDone) {
            // Waits only once a track has been added but the muxer has not started. While
            // trackIndex is -1 it keeps dequeuing, so the format change can arrive.
            if (!d.sink.muxerStarted && d.trackIndex != -1) {
                Thread.sleep(1)
                continue@encodeLoop
            }

            // A timeout of 0 never blocks, so this loop polls the codec continuously.
            val bufferIndex = d.source.codec.dequeueOutputBuffer(d.bufferInfo, 0)

            when {
                // buffer not ready try again later
                bufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER -> {
                    // A stop takes effect only when no output is ready, so pending encoded buffers
                    // are drained first.
                    if (d.stopRequested) {
                        loop.a = false
                    }
                }

                // buffer encoded data is ready
                bufferIndex >= 0 -> {
                    outputBuffer = d.outputBuffers.get(bufferIndex)
                            ?: throw RuntimeException("EncoderOutputBuffer $bufferIndex was null.")

                    presentationTimeUs = d.bufferInfo.presentationTimeUs

                    // Codec config buffers are released without being written to the muxer.
                    if (d.bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                        // codec config means no data.
                    } else if (d.bufferInfo.size != 0) {
                        // adjust the ByteBuffer values to match BufferInfo
                        outputBuffer.position(d.bufferInfo.offset)
                        // Restricts the buffer to the valid range, so only bufferInfo.size bytes
                        // from the offset are written.
                        outputBuffer.limit(d.bufferInfo.offset + d.bufferInfo.size)
                        d.sink.writeSample(d.trackIndex, outputBuffer, d.bufferInfo)
                    }

                    // release buffer for re-usage
                    d.source.codec.releaseOutputBuffer(bufferIndex, false)

                    // End of stream is checked after release. Setting inputDone ends this loop and
                    // makes feedInputBuffer return false.
                    isEOS = d.bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                    if (isEOS) {
                        d.inputDone = true
                    }
                }

                // output buffers changed, nothing to do
                bufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> {
                }

                // format changed, add the track to the muxer
                bufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    val newFormat = d.source.codec.outputFormat
                    // This is the only place the track index is set, which is what lets the wait
                    // above begin.
                    d.trackIndex = d.sink.addTrack(newFormat)
                }

                // other unexpected out index
                else -> Log.w("Encoder", "unexpected result from audioEncoder.dequeueOutputBuffer: $bufferIndex")
            }
        }
    }
}
