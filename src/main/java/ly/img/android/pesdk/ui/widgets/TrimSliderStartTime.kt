package ly.img.android.pesdk.ui.widgets

/**
 * This object creates a bound start time Long value. If there is any video selected, the
 * time is taken from the selected video. The value is never before the slider's start time.
 */

internal class TrimSliderStartTime(private val slider: TrimSlider) : () -> Long {
    override fun invoke(): Long {
        val selectedVideo = slider.selectedVideo
        // The result is the larger of the chosen time and startTimeInNanoseconds, so it never
        // precedes the slider start.
        return Math.max(selectedVideo?.g(false, TrimSlider.f(slider).r())
                ?: TrimSlider.f(slider).r(), slider.startTimeInNanoseconds)
    }
}
