/*
 * Builds an RTMP ingest address from the StayLive feed's stream identifiers and tags the current
 * live as a StayLive broadcast; stop has no work to do.
 */
package app.live.repository

import app.live.models.StayLiveAPIFeed
import app.live.viewmodel.LiveViewModel
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.repository.live.LiveRepositoryException

class StayLiveRepository(
    private val stayLive: StayLiveAPIFeed,
    private val liveViewModel: LiveViewModel
) : LiveSource {

    override fun getPlatform(): Platforms = Platforms.STAYLIVE

    /**
     * The path suffix prefers stream_sources over streamid, and resolution fails when both are
     * null. Every failure here reaches the caller as a LiveRepositoryException.
     */
    override suspend fun resolveUrl(live: Live): String {
        try {
            return "rtmp://send.staylive.se:1935/live/${stayLive.stream_sources ?: stayLive.streamid ?: throw LiveRepositoryException("The streamid or stream_sources key is null", null)}"
        } catch (error: IllegalArgumentException) {
            throw LiveRepositoryException("LivePublishUrl is null", error)
        } catch (error: Exception) {
            throw LiveRepositoryException("Error updating document", error)
        }
    }

    override fun start() {
        liveViewModel.updateCurrentLive {
            platform = "staylive"
            // Uses the same precedence as resolveUrl, so the page id matches the path the stream
            // is sent to.
            pageId = "/${stayLive.stream_sources ?: stayLive.streamid}"
            title = stayLive.name
        }
    }

    override suspend fun stop(): Boolean {
        return true
    }
}
