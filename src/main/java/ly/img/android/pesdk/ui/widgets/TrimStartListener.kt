package ly.img.android.pesdk.ui.widgets

import ly.img.android.pesdk.utils.t_2

// The start is kept at least half a second before the end.
class TrimStartListener(private val slider: TrimSlider) : (Any) -> Unit by {
  val value = it as Number

  val selectedVideo = slider.selectedVideo
  if (selectedVideo != null) {
    // The upper bound is end minus 0.5 s, floored at zero. An end of 2 s allows up to 1.5 s, and
    // an end of 0.3 s gives 0.
    val minValue = t_2.d(value.toLong(), 0L, Math.max(selectedVideo.getTrimEndInNanoseconds() - 500000000L, 0L))
    selectedVideo.setTrimStartInNanoseconds(minValue)
  } else {
    val minValue = t_2.d(value.toLong(), 0L, Math.max(slider.endTimeInNanoseconds - 500000000L, 0L))
    TrimSlider.e(slider).N(minValue)
  }
}
