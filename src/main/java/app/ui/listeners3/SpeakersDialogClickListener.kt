/*
 * Runs one of four click actions chosen by an integer code. They cover settings navigation, adding
 * a blank speaker, toggling mute in the match studio, and opening the speaker picker as a dialog
 * over the interview studio. Each branch casts the held fragment to the type for its code.
 */
package app.ui.listeners3

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.nav.Navigator
import app.nav.ElreRixDestination2
import com.velvetro.swishLive.ui.settings.UserSettingsFragment
import com.velvetro.swishLive.ui.speakers.SpeakersChoiceFragment
import com.velvetro.swishLive.ui.studio.MatchStudioFragment
import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment

class SpeakersDialogClickListener(private val fragment: Fragment, private val action: Int) : View.OnClickListener  {

    override fun onClick(view: View) {
        when(action) {
            0 -> {
                val settingsFragment = fragment as UserSettingsFragment
                val navController = settingsFragment.findNavController()
                Navigator.navigate(navController, ElreRixDestination2)
            }
            1 -> {
                val speakersFragment = fragment as SpeakersChoiceFragment
                speakersFragment.addEmptySpeaker()
            }
            2 -> {
                val studioFragment = fragment as MatchStudioFragment
                // If the binding, the tie-break view or its fab is null, the click does nothing.
                studioFragment.binding?.tieBreakView?.binding?.fab?.let { fabGuests ->
                    val isSetActive = fabGuests.isActivated
                    // Mute is set to the opposite of the fab's activated state, so an active fab
                    // unmutes.
                    studioFragment.studioInterface.setMuted(!isSetActive)
                }
            }
            else -> {
                val interviewFragment = fragment as InterviewStudioFragment
                val manager = interviewFragment.childFragmentManager

                val speakersFragment = SpeakersChoiceFragment()
                // With fromStudio true, the confirm action in StudioControlClickListener dismisses
                // this dialog instead of navigating onward.
                speakersFragment.arguments = bundleOf("fromStudio" to true)
                speakersFragment.show(manager, "SpeakersChoiceFragment_Dialog")
            }
        }

    }

}
