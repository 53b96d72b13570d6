package app.studio.ui

import android.view.View
import com.velvetro.swishLive.ui.studio.MatchStudioFragment

/**
 * type 0 needs a MatchStudioFragment and calls onDisconnected, 1 invokes a () -> Unit target.
 */
class CardsClickListener(val type: Int, val target: Any) : View.OnClickListener
{
    override fun onClick(view: View) {
        when (type) {
            0 -> (target as MatchStudioFragment).studioInterface.onDisconnected()
            1 -> {
                val listener = target as () -> Unit
                listener.invoke()
            }
            else -> Unit
        }
    }
}
