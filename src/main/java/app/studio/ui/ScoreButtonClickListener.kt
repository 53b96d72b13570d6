package app.studio.ui

import android.view.View
import com.velvetro.swishLive.ui.studio.NoInlayStudioFragment
import im.crisp.client.internal.u.b_2

/**
 * type 0 needs a NoInlayStudioFragment and calls onPause, 1 invokes a () -> Unit target, and any
 * other value goes to b_2.m.
 */
class ScoreButtonClickListener(val type: Int, val target: Any) : View.OnClickListener
{
    override fun onClick(view: View) {
        when (type) {
            0 -> (target as NoInlayStudioFragment).getStudioInterface().onPause()
            1 -> {
                val listener = target as () -> Unit
                listener.invoke()
            }
            else -> b_2.m(target as b_2, view)
        }
    }
}
