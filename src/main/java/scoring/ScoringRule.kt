package scoring

import android.os.Parcelable
import com.velvetro.swishLive.models.Score

abstract class ScoringRule(
    val scoreType: ScoringType,
    val name: String?,
    val sortOrder: Int,
    val description: String?,
    val isTimed: Boolean = false,
    val periods: List<Int> = emptyList(),
    val isActive: Boolean = true,
    val isVisible: Boolean = true,
    val allowsNegative: Boolean = false,
    val multipleAddPoint: List<Int> = emptyList(),
    val isTiebreak: Boolean = false,
    val initialScoreA: Int = 0,
    val initialScoreB: Int = 0,
    val isReversed: Boolean = false
) : Parcelable {
    fun updateScore(currentScore: Score): Score {
        // The branch keys on the ordinal, so reordering ScoringType constants changes which types
        // undo. Types 1 and 2 restore the newest history entry into current and pop it, mutating
        // currentScore in place; an empty history leaves it unchanged.
        when (this.scoreType.ordinal) {
            1, 2 -> {
                // restore the last saved score and drop it from the history
                if (currentScore.old.isNotEmpty()) {
                    currentScore.current.scoreA = currentScore.old.last().scoreA
                    if (currentScore.old.isNotEmpty()) {
                        currentScore.current.scoreB = currentScore.old.last().scoreB
                        currentScore.old.remove(currentScore.old.last())
                    }
                }
            }

            else -> {
                //default mechanic, don't change anything
            }
        }
        return currentScore
    }

    open fun describeEmpty(currentScore: Score?): Pair<String, String> {
        return Pair("Empty", "Empty")
    }

    /**
     * Ignores the given score and always returns a fresh Score, as resetScore does.
     */
    open fun applyDefault(currentScore: Score): Score {
        return Score()
    }

    open fun resetScore(currentScore: Score): Score {
        return Score()
    }
}
