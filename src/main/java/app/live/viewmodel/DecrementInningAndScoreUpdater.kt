/*
 * Steps the view model's current live back one inning and rolls its score back using the sport's
 * previousInningScore. It edits currentLive's value in place and does not use the argument. The
 * inning stops at 1: inning 2 becomes 1, and at 1 nothing changes.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

internal class DecrementInningAndScoreUpdater(private val viewModel: LiveViewModel) : (Live) -> Unit {

   override fun invoke(live: Live) {
      viewModel.currentLive.value?.let {
         if (it.liveDetails.currentInning > 1) {
            it.liveDetails.currentInning--
            it.liveDetails.score = it.sport.previousInningScore(it.liveDetails.score)
         }
      }
   }
}
