/*
 * Pairs optional live details with a sport name, serialized under the CapsuleLiveInfo type name.
 */
package com.velvetro.swishLive.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velvetro.swishLive.models.CapsuleLiveInfo")
data class LiveInfo(
    var liveDetails: LiveDetails?,
    var sport: String?,
)
