/*
 * Serializable record of one Bodet message; period, time and score lists are optional and default
 * to null.
 */
package com.velvetro.swishLive.models

import kotlinx.serialization.Serializable

@Serializable
data class BodetMessage(
    val message: String,
    val offset: Int,
    val period: Int? = null,
    val minutes: List<Int>? = null,
    val seconds: List<Int>? = null,
    val scoreTeamA: List<Int>? = null,
    val scoreTeamB: List<Int>? = null
)
