/*
 * Replaces the live's timeCapsule with a new mutable copy of the constructor list.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

// Updates live time capsule
class TimeCapsuleUpdater(private val timeCapsule: List<String>) : (Live) -> Unit {
    override fun invoke(live: Live) {
        live.timeCapsule = timeCapsule.toMutableList()
    }
}
