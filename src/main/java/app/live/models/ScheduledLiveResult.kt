/*
 * Wraps a reassignable list of ScheduledLive entries for kotlinx serialization.
 */
package app.live.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velvetro.swishLive.models.ScheduledLiveResult")
data class ScheduledLiveResult(var scheduledLives: List<ScheduledLive>)
