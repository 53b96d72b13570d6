/*
 * Runs when a thumbnail frame request finishes. Under the slider's write lock, it stores the
 * result in a per-video-source cache keyed by time and removes the request's id from slider.A0
 * while holding B0. It then redraws the slider.
 */
package ly.img.android.pesdk.ui.widgets

import kotlin.concurrent.withLock
import ly.img.android.pesdk.backend.decoder.video.VideoThumbnailGenerator
import ly.img.android.pesdk.utils.n_2

/**
 * Handles finished frame requests: stores the result in the frame cache of the request's
 * video source, drops the pending request and invalidates the slider.
 */

internal class FrameRequestHandler(
        private val slider: TrimSlider
) : (VideoThumbnailGenerator.FrameRequest) -> Unit {

    override fun invoke(frameRequest: VideoThumbnailGenerator.FrameRequest) {
        slider.u0.readLock().let { readLock ->
            val times = if (slider.u0.writeHoldCount != 0) {
                0
            } else {
                slider.u0.readHoldCount
            }

            for (i in 0 until times) {
                readLock.unlock()
            }

            slider.u0.writeLock().let { writeLock ->
                writeLock.lock()
                try {
                    val id = frameRequest.payload as Int
                    val cache = (slider.v0[frameRequest.videoSource] ?: n_2<Any>().apply {
                        slider.v0[frameRequest.videoSource] = this
                    }) as n_2<Any>

                    cache.c(frameRequest.timeInNanoseconds, frameRequest.result)

                    slider.B0.withLock {
                        slider.A0.remove(id)
                    }
                } finally {
                    for (i in 0 until times) {
                        readLock.lock()
                    }
                    writeLock.unlock()
                }
            }
        }
        slider.postInvalidate()
    }
}
