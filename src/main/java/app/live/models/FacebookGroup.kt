/*
 * Pairs a group name with its id for kotlinx serialization under a fixed serial name.
 */
package app.live.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velvetro.swishLive.models.FacebookGroup")
data class FacebookGroup(
    var name: String = "",
    var id: String = ""
)
