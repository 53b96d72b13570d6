/*
 * Wraps a team and point index as a function on a Live, passing both to its addPoint.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live
import app.live.models.Team

class AddPointAction(val team: Team, val pointIndex: Int) : (Live) -> Unit {
    override fun invoke(live: Live) {
        live.addPoint(team, pointIndex)
    }
}
