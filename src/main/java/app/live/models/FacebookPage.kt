/*
 * Serializable record of a page's id, name, category and token, each defaulting to an empty
 * string.
 */
package app.live.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FacebookPage(
    @SerialName("access_token") var accessToken: String = "",
    var id: String = "",
    var name: String = "",
    var category: String = ""
)
