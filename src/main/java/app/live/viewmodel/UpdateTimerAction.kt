package app.live.viewmodel

import app.util2.SerialUtils
import com.velvetro.swishLive.models.Live

class UpdateTimerAction(val viewModel: LiveViewModel) : (Live) -> Unit {

    override fun invoke(live: Live) {
        // Stores streamTimer as minutes-seconds text on the current live, not the argument.
        viewModel.currentLive.value?.liveDetails?.timer = SerialUtils.formatMinutesSeconds(viewModel.streamTimer.value)
    }

}
