/*
 * Same dispatch as ActionClickListener, but 0 opens the quality settings, 1 calls
 * onAltActionClicked and other values go to b_2.n; a target of the wrong type throws
 * ClassCastException.
 */
package ui.listeners

import android.view.View
import app.nav.Navigator
import app.nav.QualitySettingsDestination
import app.util2.DateFormatUtils
import com.velvetro.swishLive.ui.settings.advanced.AdvancedSettingsFragment
import com.velvetro.swishLive.ui.studio.MatchStudioFragment

class AltActionClickListener(
    val mid: Int,
    val target: Any?,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mid) {
            0 -> Navigator.navigate(
                DateFormatUtils.findNavController(target as AdvancedSettingsFragment),
                QualitySettingsDestination
            )

            1 -> with(target as MatchStudioFragment) {
                studioInterface.onAltActionClicked()
            }

            2 -> with(target as (() -> Unit)) {
                invoke()
            }

            else -> {
                im.crisp.client.internal.u.b_2.n(target as im.crisp.client.internal.u.b_2, view)
            }
        }
    }
}
