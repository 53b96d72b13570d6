/*
 * Checks that Sport.Parser.fromValue maps each key string to its own sport rule object. Every
 * Sport key must round-trip through the parser, and an unknown key must fall back to
 * UnknownSport.UNKNOWN. Each family must carry its own score type, numbered 1 to 8 in a fixed key
 * order.
 */
package scoring

import app.sport.types.BaseballSport
import app.sport.types.BasketballSport
import app.sport.types.FootUsSport
import app.sport.types.InterviewSport
import app.sport.types.NoScoreSport
import app.sport.types.TableTennisSport
import app.sport.types.TennisSport
import app.sport.types.UnknownSport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class SportParserTest {
    @Test
    fun everySportKeyReachesItsOwnRule() {
        // Round trip: each enum key must come back as the value of the rule it selects.
        Sport.values().forEach { assertEquals(it.key, Sport.Parser.fromValue(it.key).value) }
        // assertSame checks identity, so unknown keys share one UNKNOWN instance instead of each
        // getting a new object.
        assertSame(UnknownSport.UNKNOWN, Sport.Parser.fromValue("curling"))
    }

    @Test
    fun eachFamilyCarriesItsScoreType() {
        // The order of this list is the contract: football maps to score type 1, on through
        // interview at 8.
        val types = listOf("football", "tableTennis", "tennis", "baseball", "basketball", "footUs", "no score", "interview")
            .map { Sport.Parser.fromValue(it).scoreType }
        assertEquals((1..8).toList(), types)
        assertSame(TennisSport.TENNIS, Sport.Parser.fromValue("tennis"))
        assertSame(TableTennisSport.TABLE_TENNIS, Sport.Parser.fromValue("tableTennis"))
        // Some families are plain objects and some are enum constants; in both cases the parser
        // must hand back that same instance.
        listOf(BaseballSport, BasketballSport, FootUsSport, NoScoreSport.NO_SCORE, InterviewSport).forEach {
            assertSame(it, Sport.Parser.fromValue(it.value))
        }
    }
}
