/*
 * Advances businessDetails.currentSpeaker by one, capped at speakerCount - 1. Without
 * businessDetails, nothing changes.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

// Updates live object
class SpeakerCountUpdater(private val speakerCount: Int) : (Live) -> Unit {
    override fun invoke(live: Live) {
	    var currentSpeaker = live.businessDetails?.currentSpeaker ?: 0
	    live.businessDetails?.let {
		    currentSpeaker += 1
		    // For example, with speakerCount 3 and current 2: 3 exceeds 2, so it stays 2.
		    it.currentSpeaker = if (currentSpeaker > speakerCount - 1) speakerCount - 1 else currentSpeaker
	    }
    }
}
