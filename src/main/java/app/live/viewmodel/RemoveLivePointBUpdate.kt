/*
 * Takes a point away from team B on the live passed in.
 */
package app.live.viewmodel

import app.live.models.Team
import com.velvetro.swishLive.models.Live

class RemoveLivePointBUpdate : (Live) -> Unit {
    override fun invoke(currentLive: Live) {
        currentLive.removePoint(Team.B, null)
    }
}
