/*
 * Moves the given live back one period by calling its own previousPeriod.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

internal object PreviousPeriodUpdater : (Live) -> Unit {

   override fun invoke(live: Live) {
      live.previousPeriod()
   }
}
