/*
 * Holds the serializable state of a live session and applies score changes to it. addPoint and
 * removePoint read liveDetails.score, branch on the rule's scoreType and then on the team's index,
 * and change that Score object in place. They then return a copy of this Live whose liveDetails
 * holds the same Score. Because data class copy is shallow, the receiver and the returned Live
 * share the changed Score. nextPeriod and previousPeriod instead change liveDetails.currentPeriod
 * on this instance and return nothing.
 */
package com.velvetro.swishLive.models

import kotlin.math.absoluteValue
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import app.live.models.SportSerializer
import app.live.models.Team
import scoring.ScoreType
import scoring.ScoringRule
import scoring.Sport

@Serializable
data class Live(
        var appVersion: String = "Android:4.24.2",
        var userIdentifier: String? = null,
        var platform: String? = null,
        @Transient var platformToken: String? = null,
        var uuid: String? = null,
        var title: String? = null,
        @Serializable(with = SportSerializer::class)
        var sport: ScoringRule = Sport.Parser.fromValue("fighting"),
        var deviceId: String? = null,
        var pageId: String? = null,
        var videoId: String? = null,
        var channelId: String? = null,
        var pageName: String? = null,
        var liveDetails: LiveDetails = LiveDetails(),
        var lastUpdate: Long? = null,
        var streamResolution: LiveSettings? = null,
        var uploadSpeedTest: Double? = null,
        var isLocalRecordingEnabled: Boolean = false,
        var isTimeCapsuleRecordingEnabled: Boolean = false,
        var hasBeenInLive: Boolean = false,
        var isInPaidPlan: Boolean = false,
        var isLocalOnly: Boolean = false,
        var businessDetails: BusinessDetails? = null,
        var continuousRecordingEnabled: Boolean = false,
        var bitrate: Int? = 0,
        var freeDiskSpace: String? = null,
        var schemaVersion: Int? = SCHEMA_VERSION,
        var timeCapsule: MutableList<String>? = null,
        var startTime: Long? = null,
        var deviceModel: String? = null
) {

        /**
         * schemaVersion takes this constant by default, so every Live built without an explicit
         * value records this schema number.
         */
        companion object {
                const val SCHEMA_VERSION = 1
        }

        /**
         * Only the Live and its LiveDetails are new objects here; the Score passed in is shared.
         * Callers should not expect the previous Live to keep its old score.
         */
        private fun withScore(score: Score): Live {
                return copy(liveDetails = liveDetails.copy(score = score))
        }

        /**
         * A team with index 0 scores on scoreA and index 1 scores on scoreB; any other index
         * changes nothing. A null step adds one point, otherwise step is added as given.
         */
        fun addPoint(team: Team, step: Int? = null): Live {
                val sport: ScoringRule = sport
                val score: Score = liveDetails.score

                // Every scoreType except SET_AND_GAME only adds to the current counter.
                // SET_AND_GAME alone can turn points into a won game.
                when(sport.scoreType){
                        ScoreType.OPPOSITION -> {
                                when (team.index) {
                                        0 -> if(step != null) score.current.scoreA += step else score.current.scoreA++
                                        1 -> if(step != null) score.current.scoreB += step else score.current.scoreB++
                                }
                        }

                        ScoreType.SET -> {
                                when (team.index) {
                                        0 -> if(step != null) score.current.scoreA += step else score.current.scoreA++
                                        1 -> if(step != null) score.current.scoreB += step else score.current.scoreB++
                                }
                        }

                        ScoreType.SET_AND_GAME -> {
                                // Makes sure old.last() exists for the win check below, which
                                // records each won game in the last entry of old.
                                if (score.old.isEmpty()) score.old.add(CurrentScore())
                                when (team.index) {
                                        0 -> if(step != null) score.current.scoreA += step else score.current.scoreA++
                                        1 -> if(step != null) score.current.scoreB += step else score.current.scoreB++
                                }
                                // While a tie-break is enabled, points only build up and this code
                                // awards no game.
                                if (!liveDetails.tieBreakEnabled) {
                                        val pointsDifference = (score.current.scoreA - score.current.scoreB).absoluteValue
                                        // A game is won when one side reaches pointsToWin and
                                        // leads by at least minMargin. Example with pointsToWin 4
                                        // and minMargin 2: at 4-3 the difference is 1, so no game
                                        // is awarded. At 5-3 the difference is 2, so the last old
                                        // entry's scoreA rises by one.
                                        if (pointsDifference >= sport.minMargin
                                                    && (score.current.scoreA >= sport.pointsToWin
                                                            || score.current.scoreB >= sport.pointsToWin)
                                        ) {
                                                if (score.current.scoreB > score.current.scoreA) {
                                                        score.old.last().scoreB++
                                                } else {
                                                        score.old.last().scoreA++
                                                }
                                                // Replacing current with a fresh CurrentScore starts
                                                // the next game from zero points on both sides.
                                                score.current = CurrentScore()
                                        }
                                }
                        }
                        ScoreType.BASKETBALL -> {
                                when (team.index) {
                                        0 -> if(step != null) score.current.scoreA += step else score.current.scoreA++
                                        1 -> if(step != null) score.current.scoreB += step else score.current.scoreB++
                                }
                        }
                        ScoreType.FOOT_US -> {
                                when (team.index) {
                                        0 -> if(step != null) score.current.scoreA += step else score.current.scoreA++
                                        1 -> if(step != null) score.current.scoreB += step else score.current.scoreB++
                                }
                        }
                        ScoreType.BASEBALL -> {
                                when (team.index) {
                                        0 -> if(step != null) score.current.scoreA += step else score.current.scoreA++
                                        1 -> if(step != null) score.current.scoreB += step else score.current.scoreB++
                                }
                        }
                }
                // The Score has already been changed by this point; the copy only packages it in a
                // new Live.
                return withScore(score)
        }

        /**
         * Unlike addPoint, step has no default here, so callers pass null to remove a single
         * point.
         */
        fun removePoint(team: Team, step: Int?): Live {
                val sport: ScoringRule = sport
                val score: Score = liveDetails.score

                when(sport.scoreType){
                        // For set-based rules, a removal when the current game is 0-0 hands the
                        // whole score to sport.updateScore, and what that does is defined by the
                        // ScoringRule. If only the other side has points, nothing changes.
                        ScoreType.SET, ScoreType.SET_AND_GAME -> {
                                when (team.index) {
                                        0 -> {
                                                // The check covers both counters, so a side with
                                                // zero points while its opponent has points falls
                                                // through both branches untouched.
                                                if (score.current.scoreA == 0 && score.current.scoreB == 0) {
                                                        sport.updateScore(score)
                                                } else if(score.current.scoreA > 0){
                                                        if (score.old.size >= 0) {
                                                                if(step != null) score.current.scoreA -= step else score.current.scoreA--
                                                        }
                                                }
                                        }
                                        1 -> {
                                                if (score.current.scoreB == 0 && score.current.scoreA == 0) {
                                                        sport.updateScore(score)
                                                } else if(score.current.scoreB > 0){
                                                        if (score.old.size >= 0) {
                                                                if(step != null) score.current.scoreB -= step else score.current.scoreB--
                                                        }
                                                }
                                        }
                                }
                        }

                        // Removals stop at zero. For example, scoreA 2 with step 3 gives 0, while
                        // a null step takes off one point.
                        ScoreType.OPPOSITION, ScoreType.BASKETBALL -> {
                                when (team.index) {
                                        0 -> if(score.current.scoreA > 0) { if(step != null) score.current.scoreA = (score.current.scoreA - step).coerceAtLeast(0) else score.current.scoreA-- }
                                        1 -> if(score.current.scoreB > 0) { if(step != null) score.current.scoreB = (score.current.scoreB - step).coerceAtLeast(0) else score.current.scoreB-- }
                                }
                        }

                        // A side already at zero is left alone, as for the rules above. Here the
                        // step is subtracted as given, without the coerceAtLeast used for
                        // OPPOSITION and BASKETBALL.
                        ScoreType.FOOT_US, ScoreType.BASEBALL -> {
                                when (team.index) {
                                        0 -> if(score.current.scoreA > 0) { if(step != null) score.current.scoreA -= step else score.current.scoreA-- }
                                        1 -> if(score.current.scoreB > 0) { if(step != null) score.current.scoreB -= step else score.current.scoreB-- }
                                }
                        }
                }
                // The result shares the Score that was just changed, as it does in addPoint.
                return withScore(score)
        }

        /**
         * Changes this instance's liveDetails directly instead of returning a copy, and puts no
         * upper bound on currentPeriod.
         */
        fun nextPeriod(){
                liveDetails.currentPeriod += 1
        }

        /**
         * Mirrors nextPeriod by decrementing in place with no lower bound, so repeated calls keep
         * lowering currentPeriod.
         */
        fun previousPeriod(){
                liveDetails.currentPeriod -= 1
        }
}
