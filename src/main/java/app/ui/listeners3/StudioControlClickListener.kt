/*
 * Runs one of four studio click actions chosen by an integer code. They cover demo sport choice,
 * confirming speakers into the current live, leaving the match studio and toggling interview mute.
 * The confirm branch mutates the live held by the view model, writes it back, and then either
 * closes the dialog or navigates on by source mode.
 */
package app.ui.listeners3

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.live.viewmodel.LiveSourceType
import app.nav.AssetsLoaderDestination
import app.nav.Navigator
import app.nav.RecordSettingsDestination
import app.nav.ElreRixDestination
import com.velvetro.swishLive.models.BusinessDetails
import com.velvetro.swishLive.ui.settings.UserSettingsFragment
import com.velvetro.swishLive.ui.speakers.SpeakersChoiceFragment
import com.velvetro.swishLive.ui.studio.MatchStudioFragment
import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment

class StudioControlClickListener(private val fragment: Fragment, private val action: Int) : View.OnClickListener  {

    override fun onClick(view: View) {
        when(action) {
            0 -> {
                val settingsFragment = fragment as UserSettingsFragment
                val navController = settingsFragment.findNavController()
                val bundle = bundleOf("isInDemoMode" to true)
                // The isInDemoMode flag is passed as an argument to the sport-choice destination.
                Navigator.navigate(navController, ElreRixDestination.SPORT_CHOICE, bundle)
            }
            1 -> {
                val speakersFragment = fragment as SpeakersChoiceFragment
                val liveViewModel = speakersFragment.liveViewModel
                // Speakers with a null or empty name are dropped, so blank rows added in the
                // picker are not saved.
                val interviewSpeakers = speakersFragment.speakersAdapter.speakers.filter {
                    !it.name.isNullOrEmpty()
                }
                // With no user, the identifier becomes an empty string.
                val uuid = speakersFragment.speakersViewModel.getUser()?.uuid ?: ""

                val currentLive = liveViewModel.currentLive
                // apply changes the current live object in place, and liveDetails is read and
                // reassigned unchanged. When there is no live, live is null and null is written
                // back.
                val live = currentLive.value?.apply {
                    val details = liveDetails
                    userIdentifier = uuid
                    liveDetails = details
                    // A new BusinessDetails replaces any earlier one, and currentSpeaker 0 selects
                    // the first kept speaker.
                    businessDetails = BusinessDetails().apply {
                        speakers = interviewSpeakers
                        currentSpeaker = 0
                    }
                }
                currentLive.value = live

                // Opened from the studio, the picker only closes. Otherwise LOCAL mode goes to the
                // asset loader and every other mode to record settings.
                if (speakersFragment.fromStudio) {
                    speakersFragment.dismiss()
                } else {
                    if (liveViewModel.mode == LiveSourceType.LOCAL) {
                        Navigator.navigate(speakersFragment.findNavController(), AssetsLoaderDestination)
                    } else {
                        Navigator.navigate(speakersFragment.findNavController(), RecordSettingsDestination)
                    }
                }
            }
            2 -> {
                val studioFragment = fragment as MatchStudioFragment
                studioFragment.studioInterface.exitStudio()
            }
            else -> {
                val interviewFragment = fragment as InterviewStudioFragment
                // The !! throws NullPointerException if the view binding has already been cleared.
                val bindingForControls = interviewFragment.binding!!
                val isSetActiveWrapper = bindingForControls.muteButton.isActivated
                // Mute is set to the opposite of the button's activated state.
                interviewFragment.studioInterface.setMuted(!isSetActiveWrapper)
            }
        }
    }
}
