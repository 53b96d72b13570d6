package app.live.viewmodel

import com.velvetro.swishLive.models.Live

// Updates live object
object SpeakerVisibilityToggle : (Live) -> Unit {
    override fun invoke(live: Live) {
        // Remove after show or show after hide
        live.businessDetails?.let {
            // A null flag counts as visible, so the first toggle hides speakers.
            it.speakerAreVisible = !(live.businessDetails?.speakerAreVisible ?: true)
        }
    }
}
