/*
 * Wraps a serializable list of FacebookPage under data, defaulting to an empty list.
 */
package app.live.models

import kotlinx.serialization.Serializable

@Serializable
data class FacebookPagesData(
    var data: ArrayList<FacebookPage> = ArrayList()
)
