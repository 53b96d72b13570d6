package scoring

import android.os.Parcelable
import com.velvetro.swishLive.models.Score

abstract class ScoringRule(
    val scoreType: Int,
    val name: String?,
    val sortOrder: Int = 0,
    val description: String? = null,
    val isTimed: Boolean = false,
    val periods: List<Int> = emptyList(),
    val isActive: Boolean = true,
    val isVisible: Boolean = true,
    val allowsNegative: Boolean = false,
    val multipleAddPoints: List<Int> = emptyList(),
    val hasTieBreak: Boolean = false,
    val initialScoreA: Int = 0,
    val initialScoreB: Int = 0,
    val isReversed: Boolean = false,
    val titleId: Int = 0,
    val hasPeriods: Boolean = false,
    val pointsToWin: Int = 0,
    val minMargin: Int = 0,
    val isCustomScore: Boolean = false
) : Parcelable {
    /** The rule as the object-style sports declare it (app/sport/types). */
    constructor(
        id: Int, name: String, titleId: Int, slug: String, hasPeriod: Boolean = false,
        periods: List<Int> = emptyList(), hasMultiplePoints: Boolean = false, points: List<Int> = emptyList(),
        hasGame: Boolean = false, gamePoints: Int = 0, setPoints: Int = 0, hasDeuce: Boolean = false
    ) : this(
        scoreType = id, name = slug, description = name, periods = periods, hasPeriods = hasPeriod,
        multipleAddPoints = if (hasMultiplePoints) points else emptyList(), hasTieBreak = hasDeuce, titleId = titleId,
        pointsToWin = gamePoints, minMargin = setPoints, isCustomScore = hasGame
    )

    /** The rule as the class-style sports declare it (app/sport/types). */
    constructor(
        code: Int, configId: String, labelRes: Int, modelSport: String, hasPeriods: Boolean,
        periodLabelRes: List<Int> = emptyList(), hasTieBreak: Boolean = false, pointsToWin: Int = 0, winMargin: Int = 0,
        usesGamePoints: Boolean = false, usesScoreShortcuts: Boolean = false, scoreValues: MutableList<Int> = mutableListOf()
    ) : this(
        scoreType = code, name = modelSport, description = configId, periods = periodLabelRes, hasPeriods = hasPeriods,
        multipleAddPoints = if (usesScoreShortcuts) scoreValues else emptyList(), hasTieBreak = hasTieBreak,
        titleId = labelRes, pointsToWin = pointsToWin, minMargin = winMargin, isCustomScore = usesGamePoints
    )

    /** The key the rule is stored and parsed under (Sport.Parser.fromValue). */
    val value: String get() = name ?: ""
    val id: Int get() = scoreType
    val type: Int get() = scoreType
    val gamePoints: Int get() = pointsToWin
    val showTieBreak: Boolean get() = hasTieBreak
    val refreshTimer: Boolean get() = hasPeriods
    /** The live's timer counts up unless the rule is reversed (a countdown). */
    val countsUp: Boolean get() = !isReversed

    fun usesPeriods(): Boolean = hasPeriods

    fun updateScore(currentScore: Score): Score {
        // Sets and sets-and-games restore the newest history entry into current and pop it,
        // mutating currentScore in place; an empty history leaves it unchanged.
        when (this.scoreType) {
            ScoreType.SET, ScoreType.SET_AND_GAME -> {
                // restore the last saved score and drop it from the history
                if (currentScore.old.isNotEmpty()) {
                    currentScore.current.scoreA = currentScore.old.last().scoreA
                    if (currentScore.old.isNotEmpty()) {
                        currentScore.current.scoreB = currentScore.old.last().scoreB
                        currentScore.old.removeAt(currentScore.old.lastIndex)
                    }
                }
            }

            else -> {
                //default mechanic, don't change anything
            }
        }
        return currentScore
    }

    open fun describeEmpty(currentScore: Score): Pair<String, String> {
        return Pair("Empty", "Empty")
    }

    /**
     * Ignores the given score and always returns a fresh Score, as addInning does.
     */
    open fun previousInningScore(currentScore: Score): Score {
        return Score()
    }

    open fun addInning(currentScore: Score): Score {
        return Score()
    }
}
