/*
 * A type 0 click asks the studio interface to set recording to the opposite of the timer's first
 * FAB activated state; other types do nothing.
 */
package app.studio.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.velvetro.swishLive.ui.studio.MatchStudioFragment

class MatchStudioClickListener(val fragment: Fragment, val type: Int) : View.OnClickListener
{
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val frag = fragment as MatchStudioFragment
                val active = frag.binding?.timerView?.binding?.firstFab?.isActivated
                // A null anywhere in the binding chain leaves active null, so nothing is sent.
                if (active != null)
                    frag.studioInterface.setRecording(!active)
            }
            else -> Unit
        }
    }
}
