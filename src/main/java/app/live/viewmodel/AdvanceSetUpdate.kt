package app.live.viewmodel

import com.velvetro.swishLive.models.CurrentScore
import com.velvetro.swishLive.models.Live

/**
 * Advances to the next set, archiving scores according to the sport's score type.
 */
class AdvanceSetUpdate(
        private val viewModel: LiveViewModel,
) : (Live) -> Unit {
    override fun invoke(live: Live) {
        val currentLive = viewModel.currentLive.value ?: return

        // Increment the set/period counter
        currentLive.liveDetails.currentSet += 1

        val sport = currentLive.sport
        val score = currentLive.liveDetails.score

        // Tie-break: credit the last archived set to the leading side
        if (currentLive.liveDetails.tieBreakEnabled) {
            val playerScore = score.current.scoreA
            val opponentScore = score.current.scoreB
            // A draw makes both checks below true, so it is tested first and credits both sides.
            val maxScore = maxOf(playerScore, opponentScore)

            // The point goes to the last archived set, not the current score. For example, current
            // (7,5) adds 1 to the last archived scoreA. With no history, nothing is credited.
            if (score.old.isNotEmpty()) {
                // On a draw, credit both sides
                if (maxScore == playerScore && maxScore == opponentScore) {
                    score.old.last().let {
                        it.scoreA += 1
                    }
                    score.old.last().let {
                        it.scoreB += 1
                    }
                } else if (maxScore == playerScore) {
                    score.old.last().let { /* Logic for Team A */ it.scoreA += 1 }
                } else if (maxScore == opponentScore) {
                    score.old.last().let { /* Logic for Team B */ it.scoreB += 1 }
                }
            }
        }

        // SPORT-SPECIFIC SET ARCHIVING
        val scoreType = sport.scoreType
        // Type 3 archives a zeroed set and drops the current score, while type 2 keeps it. Any
        // other type archives nothing, yet the counter still advances.
        if (scoreType == 3) {
            // Archive an empty set and start the next one from zero
            score.old.add(CurrentScore())
            score.current = CurrentScore()
        }
        if (scoreType == 2) {
            // Move the active score into the 'old' history list
            score.old.add(score.current)
            score.current = CurrentScore()
        }

        // Reset state for the next set
        currentLive.liveDetails.score = score
        // Tie-break is cleared after crediting, so each advance credits at most once.
        currentLive.liveDetails.tieBreakEnabled = false
    }
}
