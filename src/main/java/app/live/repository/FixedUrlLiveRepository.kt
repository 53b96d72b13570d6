/*
 * Serves a fixed stream address given at construction as the SEF source; start only applies
 * SportEnFranceUpdate to the current live, and stop has nothing to release.
 */
package app.live.repository

import app.live.viewmodel.LiveViewModel
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms

class FixedUrlLiveRepository(
    private val liveViewModel: LiveViewModel,
    private val liveUrl: String
) : LiveSource {
    override fun getPlatform(): Platforms = Platforms.SEF


    override suspend fun resolveUrl(live: Live): String {
        return liveUrl
    }

    override fun start() {
        liveViewModel.updateCurrentLive(block = SportEnFranceUpdate)
    }

    override suspend fun stop(): Boolean {
        return true
    }
}
