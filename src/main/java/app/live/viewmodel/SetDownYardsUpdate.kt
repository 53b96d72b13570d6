/*
 * Writes the yards onto the view model's current live, ignoring the passed live; skipped if none.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

class SetDownYardsUpdate(
        private val viewModel: LiveViewModel,
        private val yards: String

) : (Live) -> Unit {
    override fun invoke(live: Live) {
        viewModel.currentLive.value?.liveDetails?.downYards = yards
    }
}
