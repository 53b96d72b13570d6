/*
 * Moves the given live on to its next period through nextPeriod.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

class AdvancePeriodAction : (Live) -> Unit {
    override fun invoke(live: Live) {
        live.nextPeriod()
    }
}
