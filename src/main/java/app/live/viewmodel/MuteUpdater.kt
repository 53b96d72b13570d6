/*
 * Sets the live's liveDetails.isMute to the flag fixed at construction.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

// Mutes live object
class MuteUpdater(private val mute: Boolean) : (Live) -> Unit {
    override fun invoke(live: Live) {
        live.liveDetails.isMute = mute
    }
}
