/*
 * Advances the inning of the view model's current live, not the Live passed in, and asks the sport
 * for a score with the added inning.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

class IncrementInningAction(val viewModel: LiveViewModel) : (Live) -> Unit {

    override fun invoke(ignoredLive: Live) {
        val currentLive = viewModel.currentLive.value ?: return
        // Capped at 18: 17 becomes 18, and at 18 nothing changes; sport must be non-null or !!
        // throws.
        if (currentLive.liveDetails.currentInning < 18) {
            currentLive.liveDetails.currentInning++
            currentLive.liveDetails.score = currentLive.sport!!.addInning(currentLive.liveDetails.score)
        }
    }

}
