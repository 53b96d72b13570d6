/*
 * Holds one scheduled live broadcast as a kotlinx serializable record, with every property
 * nullable and defaulting to null so decoding succeeds when fields are absent.
 */
package app.live.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit SerialName fixes the name this class has in serialized form, for example as a
 * polymorphic type label, so moving or renaming the Kotlin class does not change it.
 */
@Serializable
@SerialName("com.velvetro.swishLive.models.ScheduledLive")
data class ScheduledLive(
    var owner: String? = null,
    var image: String? = null,
    var liveStopped: Boolean? = null,
    var livePublishUrl: String? = null,
    var description: String? = null,
    var videoId: String? = null,
    var title: String? = null,
    var platform: String? = null,
    var n: String? = null,
    var createdAt: Long? = null,
    var uid: String? = null,
    var liveStartedDate: Long? = null,
    var deleted: Boolean? = null,
    var liveStarted: Boolean? = null,
    var startAt: Long? = null
)
