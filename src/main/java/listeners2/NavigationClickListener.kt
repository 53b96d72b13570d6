package listeners2

import android.view.View
import com.velvetro.swishLive.ui.missingpassword.MissingPasswordFragment
import com.velvetro.swishLive.ui.studio.NoInlayStudioFragment

/**
 * kind 0 logs in, kind 1 opens the studio's partner-wall choice, and other kinds invoke target as a
 * function.
 */
class NavigationClickListener(val kind: Int, val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as MissingPasswordFragment).onLogin()
            1 -> (target as NoInlayStudioFragment).studioInterface.openFullScreen()
            else -> (target as () -> Unit).invoke()
        }
    }

}
