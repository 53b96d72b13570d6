/*
 * Same shape as the myTVChain source, but it tags the live as rtmp. resolveUrl returns the
 * constructor URL unchanged, nothing is checked or contacted, and stop always returns true.
 */
package app.live.repository

import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms
import app.live.viewmodel.LiveViewModel

class RtmpSource(
    private val liveViewModel: LiveViewModel,
    private val liveUrl: String
): LiveSource {
    override fun getPlatform(): Platforms {
        return Platforms.RTMP
    }

    override fun start() {
        liveViewModel.updateCurrentLive {
            pageId = "Unknown"
            platform = "rtmp"
        }
    }

    override suspend fun resolveUrl(live: Live): String {
        return liveUrl
    }

    override suspend fun stop(): Boolean {
        return true
    }
}
