/*
 * Turns each FFmpeg statistics update into a whole-number progress percentage of the known total
 * and posts it, with the capsule count, as a progress state on the view model.
 */
package app.live.support

import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback
import com.velvetro.swishLive.ui.capsules.CapsuleProcessingState
import com.velvetro.swishLive.ui.capsules.ProcessingCapsuleViewModel
import java.math.BigDecimal
import kotlin.jvm.internal.Ref

class DroppedEventsLoader(val store: Any, val counts: Any, val stats: Any) : StatisticsCallback {

    override fun apply(target: Statistics) {
        // The three constructor values are untyped and cast here, so a mismatched value throws
        // ClassCastException on the first update.
        val total = store as Long
        val viewModel = counts as ProcessingCapsuleViewModel
        val capsuleCount = stats as Ref.IntRef
        // The whole-number percentage is rounded half up at scale 0. For example, 1250 of 10000
        // ms gives 12.5, which becomes 13. A total of zero throws ArithmeticException.
        val pointOneDecimalPercentage: Float = BigDecimal(target.time)
            .multiply(
                BigDecimal(100)
            )
            .divide(
                BigDecimal(total),
                0,
                BigDecimal.ROUND_HALF_UP
            )
            .toFloat()
        // The capsule count is read each time an update is posted, so later changes to the shared
        // Ref show up in later states.
        viewModel.processingState.postValue(
            CapsuleProcessingState.ProgressState2(
                1,
                pointOneDecimalPercentage,
                capsuleCount.element
            )
        )
    }

}
