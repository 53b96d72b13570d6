/*
 * Serializable picture size and URL; missing fields decode as zero or empty.
 */
package app.live.models

import kotlinx.serialization.Serializable

@Serializable
data class FacebookPictureData(
    var height: Int = 0,
    var url: String = "",
    var width: Int = 0,
)
