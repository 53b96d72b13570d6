/*
 * When invoked, writes the stream state given at construction into the live's details, replacing
 * the previous state.
 */
package com.velvetro.swishLive.ui.studio

import com.velvetro.swishLive.models.Live
import app.nav.StreamState

class UpdateLiveStateAction(private val state: StreamState): (Live) -> Unit {
    override fun invoke(live: Live) {
        live.liveDetails.liveState = state
    }
}
