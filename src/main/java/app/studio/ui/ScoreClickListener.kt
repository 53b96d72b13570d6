package app.studio.ui

import android.view.View
import com.velvetro.swishLive.ui.studio.NoInlayStudioFragment

/**
 * type 0 needs a NoInlayStudioFragment and zooms in, 1 invokes a () -> Unit target.
 */
class ScoreClickListener(val type: Int, val target: Any) : View.OnClickListener
{
    override fun onClick(view: View) {
        when (type) {
            0 -> (target as NoInlayStudioFragment).studioInterface.zoomIn()
            1 -> {
                val listener = target as () -> Unit
                listener.invoke()
            }
            else -> Unit
        }
    }
}
