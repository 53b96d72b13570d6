/*
 * Serializable wrapper around a FacebookPictureData; data has no default, so it must always be
 * supplied.
 */
package app.live.models

import kotlinx.serialization.Serializable

@Serializable
data class FacebookPicture(
    var data: FacebookPictureData,
)
