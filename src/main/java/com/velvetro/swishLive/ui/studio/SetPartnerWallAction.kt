/*
 * When invoked, stores the wall number given at construction as the live's current partner wall.
 */
package com.velvetro.swishLive.ui.studio

import com.velvetro.swishLive.models.Live

class SetPartnerWallAction(
    private val wall: Int
): (Live) -> Unit {
    override fun invoke(live: Live) {
        live.liveDetails.currentPartnerWall = wall
    }
}
