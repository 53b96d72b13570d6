package app.live.viewmodel

import com.velvetro.swishLive.models.Live

// Sets the current live's position to top
class TopPositionUpdater(private val liveViewModel: LiveViewModel) : (Live) -> Unit {
    /**
     * The passed live is ignored; the null-safe chain skips the write when any link is null.
     */
    override fun invoke(live: Live) {
        liveViewModel.currentLive.value?.liveDetails?.topOrBottom = "Top"
    }
}
