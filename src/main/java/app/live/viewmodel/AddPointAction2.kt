/*
 * Calls addPoint on the given live for team A, passing null.
 */
package app.live.viewmodel

import app.live.models.Team
import com.velvetro.swishLive.models.Live

object AddPointAction2 : (Live) -> Unit {
    override fun invoke(live: Live) {
        live.addPoint(Team.A, null)
    }
}
