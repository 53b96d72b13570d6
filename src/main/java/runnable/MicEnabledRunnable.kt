package runnable

import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment

/**
 * Shows the microphone state on the interview studio's mute button, which is activated while muted.
 */
class MicEnabledRunnable(val fragment: InterviewStudioFragment, val enabled: Boolean) : Runnable {
    override fun run() {
        fragment.binding?.muteButton?.isActivated = !enabled
    }
}
