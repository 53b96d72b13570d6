/*
 * Serves as one click listener for three screens, picking its action by indexing. Index 0
 * navigates from CapsulesViewerFragment to ClipsMountDestination, 1 exits the baseball studio, and
 * 2 handles the team B logo. fragment is cast to the type that the index expects, so a mismatched
 * pair throws ClassCastException on click. Any other index does nothing.
 */
package app.ui.actions

import android.view.View
import androidx.fragment.app.Fragment
import app.live.viewmodel.ImageSlot
import app.nav.ClipsMountDestination
import app.nav.Navigator
import app.util2.FragmentNavigation
import com.velvetro.swishLive.ui.capsules.CapsulesViewerFragment
import com.velvetro.swishLive.ui.studio.baseball.BaseballStudioFragment
import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment

class FragmentClickListener(val fragment: Fragment, switchCase: Int) :
    View.OnClickListener {
    val indexing: Int = switchCase

    override fun onClick(view: View) {
        when (indexing) {
            0 -> {
                Navigator.navigate(FragmentNavigation.navController(fragment as CapsulesViewerFragment), ClipsMountDestination)
                return
            }
            1 -> {
                (fragment as BaseballStudioFragment).studioInterface.exitStudio()
                return
            }
            2 -> {
                val teamsSettings = fragment as TeamsSettingsFragment
                val slot = ImageSlot.TEAM_B_LOGO
                // With no second logo yet there is nothing to manage, so the cropper opens
                // directly. Otherwise the options dialog is offered for that slot.
                if (teamsSettings.logoViewModel.secondLogo == null) {
                    teamsSettings.launchCropper(slot)
                } else {
                    teamsSettings.showLogoOptionsDialog(slot)
                }
                return
            }
        }
    }
}
