package fullscreen

import android.view.View
import androidx.fragment.app.Fragment
import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment

/**
 * kind 3: the interview studio's full-screen button opens the partner-wall choice.
 */
class FullScreenClickListener(val fragment: Fragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            3 -> (fragment as InterviewStudioFragment).studioInterface.openFullScreen()
        }
    }
}
