/*
 * Describes one serializable platform whose id, name, uid and channel list may each be null.
 */
package app.live.models

import kotlinx.serialization.Serializable

@Serializable
data class Platform(
    val id: Long?,
    val name: String?,
    val uid: String?,
    val channels: List<StayLiveAPIChannel>?
)
