/*
 * A speaker with an optional name and position, both null by default.
 */
package com.velvetro.swishLive.models

import kotlinx.serialization.Serializable

@Serializable
data class Speaker(
    var name: String? = null,
    var position: String? = null
) {
    companion object
}
