package scoring

/**
 * The one set of score types: the code a ScoringRule carries as scoreType, and the scoreboard the
 * studio and the overlay show for it.
 */
object ScoreType {
    const val OPPOSITION = 1
    const val SET = 2
    const val SET_AND_GAME = 3
    const val BASEBALL = 4
    const val BASKETBALL = 5
    const val FOOT_US = 6
    const val NO_SCORE = 7
    const val INTERVIEW = 8
}
