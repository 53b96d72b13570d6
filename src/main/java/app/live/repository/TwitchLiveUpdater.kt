/*
 * Marks a live as a Twitch broadcast with an unknown page.
 */
package app.live.repository

import com.velvetro.swishLive.models.Live

class TwitchLiveUpdater : (Live) -> Unit {
    override fun invoke(live: Live) {
        live.pageId = "Unknown"
        live.platform = "twitch"
    }
}
