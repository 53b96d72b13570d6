package ly.img.android.pesdk.ui.widgets

/**
 * This object computes the duration in nanoseconds. If there is any video selected, the
 * duration of the selected video will be the returned value. A negative duration falls back
 * to the video duration.
 */

internal class TrimSliderDurationProvider(private val slider: TrimSlider) : () -> Long {
    override fun invoke(): Long {
        val selectedVideo = slider.selectedVideo
        val duration = selectedVideo?.m() ?: TrimSlider.e(slider).A()
        // Zero is returned as it is; only a negative duration falls back to
        // videoDurationInNanoseconds.
        return if (duration < 0) slider.videoDurationInNanoseconds else duration
    }
}
