package app.live.viewmodel

import com.velvetro.swishLive.models.Live

// Updates live object
class LiveStartUpdater(private val liveViewModel: LiveViewModel) :

	(Live) -> Unit {

	override fun invoke(live: Live) {
	    // live on
		live.liveDetails.isLiveOn = true
	    live.continuousRecordingEnabled = LiveViewModel.isContinuousRecordEnabled()
	    // Set startTime of live when live start
		if (live.startTime == null) {
			// Set only once, in epoch milliseconds, so a restart keeps the first start time.
			live.startTime = System.currentTimeMillis()
		}
	}

}
