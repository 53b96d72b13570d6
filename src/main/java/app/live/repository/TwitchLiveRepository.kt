/*
 * Serves a fixed stream address given at construction as the Twitch source; start marks the
 * current live through TwitchLiveUpdater, and stop has nothing to release.
 */
package app.live.repository

import app.live.viewmodel.LiveViewModel
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms

class TwitchLiveRepository(
    private val liveViewModel: LiveViewModel,
    private val liveUrl: String
) : LiveSource {
    override fun getPlatform(): Platforms = Platforms.TWITCH

    override suspend fun resolveUrl(live: Live): String {
        return liveUrl
    }

    override fun start() {
        liveViewModel.updateCurrentLive(block = TwitchLiveUpdater())
    }

    override suspend fun stop(): Boolean {
        return true
    }
}
