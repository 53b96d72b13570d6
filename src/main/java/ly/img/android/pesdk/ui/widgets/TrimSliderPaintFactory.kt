package ly.img.android.pesdk.ui.widgets

import android.graphics.Typeface
import text.TypefacePaint

/**
 * This object creates a TypefacePaint with the default typeface, whose text paint is a copy
 * of the slider's paint.
 */

internal class TrimSliderPaintFactory(private val slider: TrimSlider) : () -> TypefacePaint {
    override fun invoke(): TypefacePaint {
        // Each call builds a new paint holding a copy of P0's attributes; later changes to P0 are
        // not reflected.
        return TypefacePaint(Typeface.DEFAULT).apply { textPaint.set(slider.P0) }
    }
}
