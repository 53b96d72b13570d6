/*
 * Writes the stream timer's current time, formatted by toTimerReadable, into the current live's
 * details, doing nothing if either is null.
 */
package app.live.viewmodel

import app.util.toTimerReadable
import com.velvetro.swishLive.models.Live

class UpdateTimerAction(val viewModel: LiveViewModel) : (Live) -> Unit {

    override fun invoke(live: Live) {
        viewModel.currentLive.value?.liveDetails?.timer = viewModel.streamTimer.currentTime().toTimerReadable()
    }

}
