/*
 * Holds a nullable list of platforms that is decoded from the message field.
 */
package app.live.models

import kotlinx.serialization.Serializable

@Serializable
data class StayLiveAPIPlatformResponse(
    val platforms: List<Platform>?
)
