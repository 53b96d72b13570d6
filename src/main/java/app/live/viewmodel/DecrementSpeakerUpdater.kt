/*
 * Decrements the live's current speaker and clamps it at 0. A missing speaker counts as 0, and
 * with no business details nothing is written.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

internal object DecrementSpeakerUpdater : (Live) -> Unit {

   override fun invoke(live: Live) {
      val speaker = (live.businessDetails?.currentSpeaker ?: 0) - 1
      live.businessDetails?.currentSpeaker = if (speaker >= 0) speaker else 0
   }
}
