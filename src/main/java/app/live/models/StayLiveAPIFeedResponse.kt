/*
 * Response envelope whose message field carries the list of feeds and may be null.
 */
package app.live.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velvetro.swishLive.models.StayLiveAPIFeedResponse")
data class StayLiveAPIFeedResponse(val message: List<StayLiveAPIFeed>?)
