/*
 * Holds three nullable strings for kind, token and id, serialized as CapsulePublishInfo.
 */
package com.velvetro.swishLive.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velvetro.swishLive.models.CapsulePublishInfo")
data class PublishInfo(
    var kind: String?,
    var token: String?,
    var id: String?,
)
