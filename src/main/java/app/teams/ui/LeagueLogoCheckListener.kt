/*
 * Reacts to the league-logo checkbox in TeamsSettingsFragment. It sets logoViewModel.thirdLogo on
 * one of two logo views, chosen by scoreType, and then saves the checked state under
 * LeagueLogoChecked in private preferences.
 */
package app.teams.ui

import android.content.Context
import android.graphics.Bitmap
import android.widget.CompoundButton
import databinding.FragmentTeamsSettingsBinding
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment

class LeagueLogoCheckListener(
    private val fragment: TeamsSettingsFragment,
    private val scoreType: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        val fragment = fragment
        val scoreType = scoreType
        // This stays null when unchecked, so unchecking passes null to setLogo.
        var bitmap : Bitmap? = null
        if(isChecked) {
            bitmap = fragment.logoViewModel.thirdLogo
        }
        val containerBinding : FragmentTeamsSettingsBinding? = fragment._binding
        // Only scoreType 1 and 5 pick a view. Any other value updates no view but still saves the
        // state.
        if (scoreType == 1) {
            containerBinding?.leagueLogoView?.setLogo(bitmap)
        } else if (scoreType == 5) {
            containerBinding?.secondLeagueLogoView?.setLogo(bitmap)
        }
        val context = SwishApplication.appContext
        val sharedPref =
            context.getSharedPreferences("SWISHLIVEPREFS",
                Context.MODE_PRIVATE)
        val editor = sharedPref?.edit()
        editor?.putBoolean("LeagueLogoChecked", isChecked)
        // commit writes synchronously on the calling thread, and its result is ignored.
        editor?.commit()
    }
}
