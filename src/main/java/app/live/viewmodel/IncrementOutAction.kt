/*
 * Steps the out count of the view model's current live and ignores its argument.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

class IncrementOutAction(val viewModel: LiveViewModel) : (Live) -> Unit {

    override fun invoke(ignoredLive: Live) {
        val currentLive = viewModel.currentLive.value ?: return
        currentLive.liveDetails?.run {
            // Counts 0, 1, 2, 3 and then back to 0; any value above 3 also resets to 0.
            if (this.currentOut >= 3) this.currentOut = 0 else this.currentOut++
        }
    }

}
