/*
 * Fetches a single YouTube live stream, with its ingestion details, by id in one blocking call.
 */
package app.youtube

import com.google.api.services.youtube.YouTube
import com.google.api.services.youtube.model.LiveStream
import com.google.api.services.youtube.model.LiveStreamListResponse

class LiveStreamFetch(
    private val tube: YouTube,
    private val videoId: String
) {
    fun run(): LiveStream? {
        val listResponse: LiveStreamListResponse = tube.liveStreams()
            .list(listOf("snippet,cdn, status"))
            .setId(listOf(videoId))
            .execute()
        // An empty result list gives null rather than an error.
        return listResponse.items.firstOrNull()
    }
}
