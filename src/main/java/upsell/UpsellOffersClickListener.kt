package upsell

import android.view.View
import androidx.fragment.app.Fragment
import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment

/**
 * kind 1: the interview studio's camera button switches between the back and front cameras.
 */
class UpsellOffersClickListener(val fragment: Fragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> (fragment as InterviewStudioFragment).studioInterface.switchCamera()
        }
    }
}
