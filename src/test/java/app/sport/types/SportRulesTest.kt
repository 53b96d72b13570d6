/*
 * Checks the score labels of four tennis-like sports, and how baseball moves innings between the
 * current score and the archived list.
 */
package app.sport.types

import com.velvetro.swishLive.models.Score
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Tennis-like labels and the baseball innings of the sports themselves. */
class SportRulesTest {
    /**
     * Builds a Score from a to b and returns the sport's labels for it.
     */
    private fun labels(describe: (Score) -> Pair<String, String>, a: Int, b: Int) = describe(Score(a to b))

    @Test
    fun tennisLikeSportsCallPointsWithDeuceAndAdvantage() {
        listOf(TennisSport.TENNIS::describeEmpty, PadelSport.PADEL::describeEmpty, BeachTennisSport::describeEmpty).forEach {
            assertEquals("0" to "15", labels(it, 0, 1))
            assertEquals("30" to "40", labels(it, 2, 3))
            // Once both sides reach 3, equal points show 40 each, and a one-point lead shows ADV
            // for the leader and 40 for the other.
            assertEquals("40" to "40", labels(it, 3, 3))
            assertEquals("40" to "ADV", labels(it, 4, 5))
            assertEquals("ADV" to "40", labels(it, 6, 5))
        }
        assertTrue(BeachTennisSport.hasTieBreak && BeachTennisSport.minMargin == 2 && BeachTennisSport.pointsToWin == 4)
    }

    @Test
    fun touchTennisHasNoAdvantage() {
        // Touch tennis shows 40 to 40 even at 4 to 3, where the others show ADV.
        assertEquals("40" to "40", labels(TouchTennisSport.TOUCH_TENNIS::describeEmpty, 4, 3))
        assertEquals("15" to "30", labels(TouchTennisSport.TOUCH_TENNIS::describeEmpty, 1, 2))
    }

    @Test
    fun baseballInningsAreArchivedAndUndone() {
        val score = Score(3 to 2)
        // addInning archives the current score and starts a new one at 0 to 0; previousInningScore
        // makes the last archived one current again, replacing the 0 to 0.
        BaseballSport.addInning(score)
        score.current.scoreA = 1
        BaseballSport.addInning(score)
        assertEquals(listOf(3 to 2, 1 to 0), score.old.map { it.scoreA to it.scoreB })
        assertEquals(0 to 0, score.current.let { it.scoreA to it.scoreB })
        BaseballSport.previousInningScore(score)
        assertEquals(1 to 0, score.current.let { it.scoreA to it.scoreB })
        assertEquals(listOf(3 to 2), score.old.map { it.scoreA to it.scoreB })
    }
}
