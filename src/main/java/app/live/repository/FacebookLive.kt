/*
 * Serializable model of a Facebook live video response, holding its id and the stream URL read
 * from the secure_stream_url key.
 */
package app.live.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velvetro.swishLive.repository.live.FacebookLive")
data class FacebookLive(
    val id: String = "",
    @SerialName("secure_stream_url") val secureStreamUrl: String = ""
)
{
    override fun toString(): String {
        return "FacebookLive(id=$id, secure_stream_url=$secureStreamUrl)"
    }
}
