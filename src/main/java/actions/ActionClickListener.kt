package actions

import android.view.View
import com.velvetro.swishLive.ui.studio.NoInlayStudioFragment

/**
 * kind 2: the start button of the studio without score starts or stops the live.
 */
class ActionClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> (target as NoInlayStudioFragment).studioInterface.startLive()
        }
    }
}
