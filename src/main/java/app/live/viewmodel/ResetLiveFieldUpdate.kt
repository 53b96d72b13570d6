/*
 * Sets topOrBottom to Top, currentOut to 0 and three zero slots on the view model's current live,
 * in place.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

class ResetLiveFieldUpdate(
    private val viewModel: LiveViewModel
): (Live) -> Unit {
    override operator fun invoke(live: Live) {
        viewModel.currentLive.value?.liveDetails?.run {
            topOrBottom = "Top"
            currentOut = 0
            currentField = arrayListOf(0, 0, 0)
        }
    }
}
