/*
 * Holds an optional display name and freemium flag, serialized under the CapsuleUserInfo type
 * name.
 */
package com.velvetro.swishLive.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velvetro.swishLive.models.CapsuleUserInfo")
data class OwnerInfo(
        var displayName: String?,
        var isInFreemium: Boolean?,
)
