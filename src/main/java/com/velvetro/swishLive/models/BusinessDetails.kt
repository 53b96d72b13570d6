/*
 * Mutable serializable speaker state: optional list, current index defaulting to 0, visibility to
 * true.
 */
package com.velvetro.swishLive.models

import kotlinx.serialization.Serializable

@Serializable
data class BusinessDetails(
    var speakers: List<Speaker>? = null,
    var currentSpeaker:Int = 0,
    var speakerAreVisible: Boolean = true
)
