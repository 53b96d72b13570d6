/*
 * Wraps a serializable list of Live entries as one decoded result.
 */
package com.velvetro.swishLive.models

import kotlinx.serialization.Serializable

@Serializable
data class PelraLorResult(
    var lives: List<Live>
)
