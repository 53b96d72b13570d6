/*
 * Clears the live's current partner wall by setting it to -1.
 */
package com.velvetro.swishLive.ui.studio

import com.velvetro.swishLive.models.Live

object ResetPartnerWallAction: (Live) -> Unit {
    override fun invoke(live: Live) {
        live.liveDetails.currentPartnerWall = -1
    }
}
