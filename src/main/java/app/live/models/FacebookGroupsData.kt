/*
 * Wraps a serializable list of FacebookGroup under data, defaulting to an empty list.
 */
package app.live.models

import kotlinx.serialization.Serializable

@Serializable
data class FacebookGroupsData(
    var data: ArrayList<FacebookGroup> = ArrayList()
)
