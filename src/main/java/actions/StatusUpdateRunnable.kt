package actions

import app.nav.StreamState
import com.velvetro.swishLive.ui.studio.NoInlayStudioFragment
import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment

/**
 * Shows a stream state on a studio, on the thread it is posted to: kind 2 the interview studio,
 * kind 3 the studio without score.
 */
class StatusUpdateRunnable(val kind: Int, val status: StreamState, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            2 -> (target as InterviewStudioFragment).studioInterface.showStatus(status)
            3 -> (target as NoInlayStudioFragment).studioInterface.showStatus(status)
        }
    }
}
