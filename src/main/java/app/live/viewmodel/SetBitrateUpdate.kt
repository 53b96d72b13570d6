/*
 * Stores the bitrate fixed at construction onto the live it is applied to.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

class SetBitrateUpdate(val bitrate: Int) : (Live) -> Unit {
    override fun invoke(currentLive: Live) {
        currentLive.bitrate = bitrate
    }
}
