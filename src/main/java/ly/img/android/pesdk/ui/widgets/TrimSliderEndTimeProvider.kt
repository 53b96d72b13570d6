package ly.img.android.pesdk.ui.widgets

/**
 * This object computes the End Time in nanoseconds. If there is any video selected, the ending
 * time of the selected video will be the returned value.
 */

internal class TrimSliderEndTimeProvider(private val slider: TrimSlider) : () -> Long {
    override fun invoke(): Long {
        val selectedVideo = slider.selectedVideo
        // Without a selected video the value comes from e(slider), with no bound applied.
        return selectedVideo?.b() ?: TrimSlider.e(slider).F()
    }
}
