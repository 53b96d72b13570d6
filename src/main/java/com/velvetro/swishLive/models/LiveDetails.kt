/*
 * Holds the live match state that kotlinx.serialization encodes and decodes: broadcast flags,
 * timer text, team names and colors, score, cards, period, inning and set counters, and the stream
 * state, all as mutable properties.
 */
package com.velvetro.swishLive.models

import app.live.models.LiveStateSerializer
import app.nav.StreamState
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when a key is absent; liveState is handled by
 * LiveStateSerializer instead of the generated serializer.
 */
@Serializable
data class LiveDetails(
    var sets: String = "",
    var isLiveOn: Boolean = false,
    var isLiveCancelled: Boolean = false,
    var isTimerOn: Boolean = false,
    var timer: String = "00:00",
    var colorTeamA: String = "",
    var colorTeamB: String = "",
    var teamAName: String = "",
    var teamBName: String = "",
    var isMute: Boolean = false,
    var peopleWatching: Int = 0,
    var currentPeriod: Int = 0,
    var score: Score = Score(),
    var currentPartnerWall: Int? = null,
    var cards: Cards = Cards(),
    var currentInning: Int = 1,
    var currentSet: Int = 0,
    var tieBreakEnabled: Boolean = false,
    var topOrBottom: String = "Top",
    var currentOut: Int = 0,
    var currentField: ArrayList<Int> = arrayListOf(0, 0, 0),
    @Serializable(with = LiveStateSerializer::class)
    var liveState: StreamState? = null,
    var downYards:String = ""
)
