/*
 * Sets the tie-break flag on the view model's current live, not the argument; skipped if null.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

class SetTieBreakUpdate(private val viewModel: LiveViewModel, private val enabled: Boolean) :
    (Live) -> Unit {
    override fun invoke(live: Live) {
        viewModel.currentLive.value?.let { it.liveDetails.tieBreakEnabled = enabled }
    }
}
