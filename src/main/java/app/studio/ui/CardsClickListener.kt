package app.studio.ui

import android.view.View
import com.velvetro.swishLive.ui.studio.MatchStudioFragment
import im.crisp.client.internal.u.b_2

/**
 * type 0 needs a MatchStudioFragment and calls onDisconnected, 1 invokes a () -> Unit target, and
 * any other value goes to b_2.n0.
 */
class CardsClickListener(val type: Int, val target: Any) : View.OnClickListener
{
    override fun onClick(view: View) {
        when (type) {
            0 -> (target as MatchStudioFragment).getStudioInterface().onDisconnected()
            1 -> {
                val listener = target as () -> Unit
                listener.invoke()
            }
            else -> b_2.n0(target as b_2, view)
        }
    }
}
