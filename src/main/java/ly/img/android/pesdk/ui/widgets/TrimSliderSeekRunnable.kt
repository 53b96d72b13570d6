/*
 * A Runnable that passes its stored time to slider.p when it runs.
 */
package ly.img.android.pesdk.ui.widgets

internal class TrimSliderSeekRunnable(
        private val slider: TrimSlider,
        private val time: Long
) : Runnable {


    override fun run() {
        slider.p(time)
    }
}
