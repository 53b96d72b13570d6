/*
 * Passes a compound button's checked state to the studio interface as the mute state, so checked
 * means muted.
 */
package app.studio.ui

import android.widget.CompoundButton
import com.velvetro.swishLive.ui.studio.MatchStudioFragment

class MatchToggleListener(val fragment: MatchStudioFragment) : CompoundButton.OnCheckedChangeListener
{
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        fragment.studioInterface.setMuted(checked)
    }
}
