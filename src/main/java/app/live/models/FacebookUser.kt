/*
 * Serializable user with id, name, optional picture and optional pages, defaulting when absent.
 */
package app.live.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FacebookUser(
    var id: String = "",
    var name: String = "",
    var picture: FacebookPicture? = null,
    @SerialName("accounts")
    var pages: FacebookPagesData? = null
)
