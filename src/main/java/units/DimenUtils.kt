package units

import android.content.Context
import kotlin.math.roundToInt

object DimenUtils {
    /** dp to whole pixels at the display's density: 8 dp at density 2 gives 16. */
    fun dpToPx(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
