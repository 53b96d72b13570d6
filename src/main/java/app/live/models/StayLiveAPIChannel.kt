/*
 * Serializable channel record with an id and a name, either of which may be null.
 */
package app.live.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velvetro.swishLive.models.StayLiveAPIChannel")
data class StayLiveAPIChannel(val id: Long?, val name: String?)
