/*
 * Checks how Live turns addPoint and removePoint calls into scores for each ScoringRule, reading
 * the current entry and the list of earlier entries in liveDetails.score. Point sports sum
 * whatever is added. Volleyball keeps every point in the current entry. Tennis rules close a game
 * into the last entry of the old list and reset the current points. Some tests seed liveDetails by
 * hand before removing a point, so the removal acts on a score that play could have reached.
 */
package com.velvetro.swishLive.models

import app.live.models.Team
import app.sport.types.BasketballSport
import app.sport.types.FootUsSport
import app.sport.types.FootballSport
import app.sport.types.RugbySport
import app.sport.types.TennisSport
import app.sport.types.TouchTennisSport
import app.sport.types.VolleySport
import org.junit.Assert.assertEquals
import org.junit.Test
import scoring.ScoringRule

/** Points added and removed on a live, for each score type, through Live.addPoint/removePoint. */
class LiveScoringTest {
    /**
     * Every test starts from a fresh Live built only from the rule, so no score carries over
     * between tests.
     */
    private fun live(rule: ScoringRule) = Live(sport = rule)
    private fun Live.points() = liveDetails.score.current.let { it.scoreA to it.scoreB }
    private fun Live.games() = liveDetails.score.old.map { it.scoreA to it.scoreB }
    /**
     * Adds single points one call at a time and returns the same Live so calls chain: add(Team.A,
     * 2) makes two separate addPoint calls.
     */
    private fun Live.add(team: Team, times: Int = 1) = apply { repeat(times) { addPoint(team) } }

    @Test
    fun pointsSportsAddOneOrTheQuickPointGiven() {
        val football = live(FootballSport).add(Team.A, 2).add(Team.B)
        assertEquals(2 to 1, football.points())
        val rugby = live(RugbySport.RUGBY)
        // Each quick value goes in as its own call, and the test expects them to total 10 for team
        // B.
        RugbySport.RUGBY.multipleAddPoints.forEach { rugby.addPoint(Team.B, it) }
        assertEquals(0 to 10, rugby.points())
    }

    @Test
    fun basketballScoresOneTwoAndThree() {
        val live = live(BasketballSport)
        // One call per value, 1 + 2 + 3, gives the 6 expected for team A.
        listOf(1, 2, 3).forEach { live.addPoint(Team.A, it) }
        assertEquals(listOf(1, 2, 3), BasketballSport.multipleAddPoints)
        assertEquals(6 to 0, live.points())
    }

    @Test
    fun usFootballScoresSixThreeTwoAndOne() {
        val live = live(FootUsSport)
        // The values 6 + 3 + 2 + 1 give the 12 expected for team B.
        FootUsSport.multipleAddPoints.forEach { live.addPoint(Team.B, it) }
        assertEquals(listOf(6, 3, 2, 1), FootUsSport.multipleAddPoints)
        assertEquals(0 to 12, live.points())
    }

    @Test
    fun removedPointNeverGoesBelowZero() {
        val live = live(FootballSport).add(Team.A, 2)
        live.removePoint(Team.A, null)
        // Team A drops from 2 to 1, while team B, already at 0, stays at 0.
        live.removePoint(Team.B, null)
        assertEquals(1 to 0, live.points())
    }

    @Test
    fun setsKeepPointsAndRemovingAtZeroRestoresTheLastSet() {
        val live = live(VolleySport).add(Team.A, 25).add(Team.B, 20)
        assertEquals(25 to 20, live.points())
        // The third entry is the very object that was current, so it holds 25 to 20.
        live.liveDetails.score.old.addAll(listOf(CurrentScore(25, 20), CurrentScore(20, 25), live.liveDetails.score.current))
        live.liveDetails.score.current = CurrentScore()
        // Removing at 0 to 0 subtracts nothing; instead the last old entry comes back as current,
        // leaving two entries in the list.
        live.removePoint(Team.A, null)
        assertEquals(25 to 20, live.points())
        assertEquals(listOf(25 to 20, 20 to 25), live.games())
    }

    @Test
    fun tennisGameNeedsFourPointsAndATwoPointLead() {
        val live = live(TennisSport.TENNIS).add(Team.A, 3).add(Team.B, 3)
        assertEquals(3 to 3, live.points())
        live.add(Team.A)
        assertEquals("ADV" to "40", TennisSport.TENNIS.describeEmpty(live.liveDetails.score))
        live.add(Team.B)
        assertEquals("40" to "40", TennisSport.TENNIS.describeEmpty(live.liveDetails.score))
        // Two more points for B after deuce close the game for B, so points reset to 0 to 0 and
        // the set's entry reads 0 to 1.
        live.add(Team.B, 2)
        assertEquals(0 to 0, live.points())
        assertEquals(listOf(0 to 1), live.games())
        live.add(Team.A, 4)
        assertEquals(listOf(1 to 1), live.games())
    }

    @Test
    fun touchTennisGameClosesAtFourWithoutMargin() {
        // After 3 to 3, B's fourth point closes the game even though B leads by only one point.
        val live = live(TouchTennisSport.TOUCH_TENNIS).add(Team.A, 3).add(Team.B, 3).add(Team.B)
        assertEquals(0 to 0, live.points())
        assertEquals(listOf(0 to 1), live.games())
    }

    @Test
    fun tieBreakAccumulatesPointsWithoutClosingAGame() {
        val live = live(TennisSport.TENNIS)
        live.liveDetails.tieBreakEnabled = true
        live.add(Team.A, 7).add(Team.B, 5)
        assertEquals(7 to 5, live.points())
        // With the tie-break on, 7 to 5 closes no game, even though it has four points and a
        // two-point lead, and the set entry stays at 0 games each.
        assertEquals(listOf(0 to 0), live.games())
    }

    @Test
    fun removingAtLoveRightAfterANewTennisSetReturnsToTheLastSet() {
        val live = live(TennisSport.TENNIS)
        live.liveDetails.score = Score(CurrentScore(), mutableListOf(CurrentScore(6, 4), CurrentScore()))
        // The empty new set is dropped here, and the four points that follow add a game to the
        // restored 6 to 4 set.
        live.removePoint(Team.A, null)
        assertEquals(listOf(6 to 4), live.games())
        live.add(Team.A, 4)
        assertEquals(listOf(7 to 4), live.games())
    }
}
