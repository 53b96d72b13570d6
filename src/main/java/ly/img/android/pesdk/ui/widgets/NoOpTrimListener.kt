/*
 * A trim-slider listener that ignores every event it receives.
 */
package ly.img.android.pesdk.ui.widgets

internal object NoOpTrimListener : (TrimSlider.a_2) -> Unit {
    override fun invoke(event: TrimSlider.a_2) {}
}
