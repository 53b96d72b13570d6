/*
 * Callable returning VideoSource.framesDurationInNano for one frame, using 60.0 when the slider's
 * frame-rate chain yields null.
 */
package ly.img.android.pesdk.ui.widgets

import ly.img.android.pesdk.backend.decoder.VideoSource

class FrameDurationProvider(private val slider: TrimSlider) : () -> Any by {
  VideoSource.framesDurationInNano(1, TrimSlider.d(slider).s()?.fetchFormatInfo()?.frameRate ?: 60.0)
}
