/*
 * Takes a point away from team A on the live passed in.
 */
package app.live.viewmodel

import app.live.models.Team
import com.velvetro.swishLive.models.Live

class RemoveLivePointAUpdate : (Live) -> Unit {
    override fun invoke(currentLive: Live) {
        currentLive.removePoint(Team.A, null)
    }
}
