/*
 * Applies Live.removePoint with the stored team and point index each time it is invoked.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live
import app.live.models.Team

class RemovePointAction(
        val team: Team,
        val pointIndex: Int) : (Live) -> Unit {
    override fun invoke(live: Live) {
        live.removePoint(team, pointIndex)
    }
}
