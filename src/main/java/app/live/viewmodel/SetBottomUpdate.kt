/*
 * Sets the view model's current live to Bottom, not the passed live; does nothing when absent.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

class SetBottomUpdate(private val viewModel: LiveViewModel) : (Live) -> Unit {
    override fun invoke(live: Live) {
        viewModel.currentLive.value?.liveDetails?.topOrBottom =
            "Bottom"
    }
}
