/*
 * Outer serializable layer that nests the platform response under a nullable message field.
 */
package app.live.models

import kotlinx.serialization.Serializable

@Serializable
data class PlatformsEnvelope(
    val message: StayLiveAPIPlatformResponse?
)
