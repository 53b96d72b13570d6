package app.live.viewmodel

import com.velvetro.swishLive.models.CurrentScore
import com.velvetro.swishLive.models.Live

/**
 * Steps back to the previous set, restoring its score as the current one.
 */
class RevertSetUpdate(
        private val viewModel: LiveViewModel,
) : (Live) -> Unit {
    override fun invoke(live: Live) {
        val currentLive = viewModel.currentLive.value ?: return

        // Steps back only from set 1 or higher, so the counter never goes below zero.
        if (currentLive.liveDetails.currentSet >= 1) {
            // Decrement the set counter
            currentLive.liveDetails.currentSet -= 1

            // For example, old [(25,20)] with current (3,1) becomes current (25,20) with old
            // empty, and (3,1) is dropped.
            val score = currentLive.liveDetails.score

            // Restore the 'current' score from the last archived set
            score.current = CurrentScore(
                    score.old.last().scoreA,
                    score.old.last().scoreB
            )

            // Remove the restored set from the historical list so it doesn't duplicate
            score.old.removeLast()

            currentLive.liveDetails.score = score

            // Reset tie-breaker state when returning to a previous set
            currentLive.liveDetails.tieBreakEnabled = false
        }
    }
}
