/*
 * Dispatches a click on kind: kind 3 casts target to the interview studio fragment and zooms its
 * studio interface out, and any other kind does nothing.
 */
package zoom

import android.view.View
import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment

/**
 * kind 3: the interview studio's zoom-out button.
 */
class ZoomOutClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            3 -> (target as InterviewStudioFragment).studioInterface.zoomOut()
        }
    }
}
