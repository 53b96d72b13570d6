/*
 * Clears the given live's start time by setting it to null.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

class ClearStartTimeUpdate : (Live) -> Unit {
    override fun invoke(live: Live) {
        live.startTime = null
    }
}
