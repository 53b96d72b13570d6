/*
 * Reacts to the team B logo switch. It mirrors the team A listener: team A's logo comes from
 * logoTeamASwitch on the fragment binding, and team B's from this switch. Both are passed to the
 * ScoreView, and team B's checked state is stored under TeamBLogoChecked in private preferences.
 */
package app.teams.ui

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import scoreview.ScoreView
import databinding.FragmentTeamsSettingsBinding
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment

class TeamBLogoCheckListener(
    private val fragment: TeamsSettingsFragment,
    private val checkBoxView: View?
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        val fragment = fragment
        val containerBinding : FragmentTeamsSettingsBinding? = fragment._binding

        // This defaults to false when the binding is null, so team A's logo is then passed as
        // null.
        var isFirstCheckBoxChecked = false
        containerBinding?.logoTeamASwitch?.also {
            isFirstCheckBoxChecked = it.isChecked
        }
        var bitmap = if(isFirstCheckBoxChecked) {
            fragment.logoViewModel.mainLogo
        } else {
            null
        }
        var bitmap2 = fragment.logoViewModel.secondLogo
        // secondLogo is kept only when present and this switch is checked.
        bitmap2 = if(bitmap2 != null && isChecked) {
            bitmap2
        } else null

        // The cast requires a ScoreView. A null view skips the update, but the preference is still
        // saved.
        checkBoxView?.also {
            (it as ScoreView).setTeamLogos(bitmap, bitmap2)
        }

        val context = SwishApplication.appContext
        val sharedPref =
            context.getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)
        val editor = sharedPref?.edit()
        editor?.putBoolean("TeamBLogoChecked", isChecked)
        editor?.commit()
    }
}
