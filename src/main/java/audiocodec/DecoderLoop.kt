/*
 * Body of the decoder thread: it calls AudioCodecPipeline.feedInputBuffer repeatedly, which
 * reports false once input is done or lastPresentationUs has reached position. A false result is
 * retried once under the pipeline lock, and only if that retry also fails while decoderStopping is
 * set does decoderFinished end the loop.
 */
package audiocodec

import kotlin.concurrent.withLock
import ly.img.android.pesdk.utils.d0_2

class DecoderLoop(private val pipeline: AudioCodecPipeline) : (d0_2) -> Unit {
    override fun invoke(loop: d0_2) {
        val d = pipeline
        var isInputBufferFilled: Boolean

        while (loop.a && !d.decoderFinished) {
            isInputBufferFilled = AudioCodecPipeline.feedInputBuffer(d, d.position)

            // lock if unsuccessfully for to wait for more buffers
            if (!isInputBufferFilled) {
                d.lock.withLock {
                    isInputBufferFilled = AudioCodecPipeline.feedInputBuffer(d, d.position)

                    if (!isInputBufferFilled) {
                        if (d.decoderStopping) {
                            d.decoderFinished = true
                        } else if (loop.a) {
                            synchronized(loop.c) { loop.b = true }
                        }
                    }
                }
            }
        }
    }
}
