/*
 * A function object that adds a point for team B to a Live.
 */
package app.live.viewmodel

import app.live.models.Team
import com.velvetro.swishLive.models.Live

object LivePointAdder : (Live) -> Unit {
    override fun invoke(live: Live) {
        live.addPoint(Team.B, null)
    }
}
