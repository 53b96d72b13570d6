/*
 * Feed record whose fields are all nullable; start, end and stream_sources stay raw, unparsed
 * strings.
 */
package app.live.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velvetro.swishLive.models.StayLiveAPIFeed")
data class StayLiveAPIFeed(val id: Long?, val name: String?, val description: String?, val streamid: String?, val start: String?, val end: String?, val stream_sources: String?)
