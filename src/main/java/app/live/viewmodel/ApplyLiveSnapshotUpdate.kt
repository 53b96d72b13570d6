/*
 * Copies each non-null snapshot field onto the live's details; fields absent from the snapshot
 * keep their values.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.BodetDataObject
import com.velvetro.swishLive.models.Live

class ApplyLiveSnapshotUpdate(
    private val snapshot: BodetDataObject
) : (Live) -> Unit {
    override fun invoke(live: Live) {
        snapshot.timer?.let { live.liveDetails.timer = it }
        snapshot.score?.let { live.liveDetails.score = it }
        snapshot.period?.let {
            // Period 1 maps to index 0; anything below 1 clamps to 0.
            val periodIndex = it.toInt() - 1
            live.liveDetails.currentPeriod =
                if (periodIndex < 0) 0 else periodIndex
        }
    }
}
