/*
 * Copies one chunk of bytes into a free input buffer of the SampleEncoder's codec and queues it
 * with a timestamp shifted so that startTime becomes zero. It also stores the nanoseconds elapsed
 * since startTime in the shared elapsedNs ref.
 */
package audiocodec

import android.media.MediaCodec
import kotlin.jvm.internal.Ref
import ly.img.android.pesdk.backend.decoder.BufferInfo

/**
 * Feeds the encoder/muxer with data.
 *
 * This happen as:
 *
 *     encoder.dequeueInputBuffer -> this.invoke(...) -> encoder.queueInputBuffer
 */

internal class InputFeedFunction(
        private val encoder: SampleEncoder,
        private val elapsedNs: Ref.LongRef
) : (BufferInfo, ByteArray) -> Unit {
    override fun invoke(info: BufferInfo, output: ByteArray) {
        try {
            // Waits up to 0.5 s; if no buffer frees up, the index is negative and this chunk is
            // dropped.
            val inputIndex = encoder.codec.dequeueInputBuffer(500000)
            if (inputIndex >= 0) {
                encoder.codec.getInputBuffer(inputIndex)?.let { inputBuffer ->
                    // Set the data and enqueue
                    inputBuffer.clear()
                    inputBuffer.put(output)

                    // microseconds time stamp
                    val presentationTimeUs = info.presentationTimeUs - encoder.startTime / 1000L
                    // startTime and endTime are in nanoseconds: with startTime 2,000,000,000 and
                    // info.presentationTimeUs 2,500,000, this is 2,500,000,000 ns, elapsed is
                    // 500,000,000 ns and 500,000 µs is queued.
                    val presentationTimeNs = info.presentationTimeUs * 1000L
                    elapsedNs.element = presentationTimeNs - encoder.startTime

                    // Samples before startTime are copied into the input buffer but queued back empty.
                    if (presentationTimeUs >= 0) {
                        // Add EOS if needed
                        if (presentationTimeNs >= encoder.endTime) {
                            // The flag is written back into the caller's info object.
                            info.flags = info.flags or MediaCodec.BUFFER_FLAG_END_OF_STREAM
                        }

                        encoder.codec.queueInputBuffer(
                                inputIndex,
                                0,
                                output.size,
                                presentationTimeUs,
                                info.flags
                        )
                    } else {
                        encoder.codec.queueInputBuffer(inputIndex, 0, 0, 0, 0)
                    }
                }
            }
        } catch (e: Exception) {
            /*ignore*/
        }
    }
}
