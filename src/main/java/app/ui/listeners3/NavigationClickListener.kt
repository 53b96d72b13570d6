/*
 * Runs one of three click actions chosen by an integer code. Code 0 navigates from the settings
 * fragment, code 1 starts the live stream, and any other code opens the time capsule. The held
 * fragment must be the type that matches its code, or the cast throws ClassCastException on click.
 */
package app.ui.listeners3

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.nav.TaldeVanDestination
import app.nav.Navigator
import com.velvetro.swishLive.ui.settings.UserSettingsFragment
import com.velvetro.swishLive.ui.studio.MatchStudioFragment
import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment

class NavigationClickListener(private val fragment: Fragment, private val action: Int) : View.OnClickListener  {

    override fun onClick(view: View) {
        // Any value other than 0 or 1 takes the interview branch, so an unexpected code casts to
        // InterviewStudioFragment.
        when(action) {
            0 -> {
                val settingsFragment = fragment as UserSettingsFragment
                val navController = settingsFragment.findNavController()
                Navigator.navigate(navController, TaldeVanDestination)
            }
            1 -> {
                val studioFragment = fragment as MatchStudioFragment
                studioFragment.studioInterface.startLive()
            }
            else -> {
                val interviewFragment = fragment as InterviewStudioFragment
                interviewFragment.studioInterface.openTimeCapsule()
            }
        }
    }
}
