/*
 * Reacts to the team A logo switch. It rebuilds both team logos for the ScoreView from the state
 * of both switches and stores team A's checked state under TeamALogoChecked in private
 * preferences. Team B's part is read from logoTeamBSwitch on the fragment binding.
 */
package app.teams.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.CompoundButton
import scoreview.ScoreView
import databinding.FragmentTeamsSettingsBinding
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment

class TeamALogoCheckListener(
    private val fragment: TeamsSettingsFragment,
    private val checkBoxView: View?
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        val fragment = fragment
        val containerBinding : FragmentTeamsSettingsBinding? = fragment._binding
        // This defaults to false when the binding is null, so team B's logo is then passed as
        // null.
        var isSecondCheckBoxChecked = false
        containerBinding?.logoTeamBSwitch?.also {
            isSecondCheckBoxChecked = it.isChecked
        }
        var bitmap2 : Bitmap? = null
        if (isSecondCheckBoxChecked) {
            bitmap2 = fragment.logoViewModel.secondLogo
        }
        var bitmap = fragment.logoViewModel.mainLogo
        // For example, checked with a mainLogo gives that bitmap, while unchecked or a missing
        // mainLogo gives null.
        bitmap = if (bitmap != null && isChecked) {
            bitmap
        } else {
            null
        }
        // The cast requires a ScoreView. A null view skips the update, but the preference is still
        // saved.
        checkBoxView?.also {
            (it as ScoreView).setTeamLogos(bitmap, bitmap2)
        }
        val context = SwishApplication.appContext
        var sharedPref = context.getSharedPreferences(
            "SWISHLIVEPREFS", Context.MODE_PRIVATE
        )
        val editor = sharedPref?.edit()
        editor?.putBoolean("TeamALogoChecked", isChecked)
        editor?.commit()
    }

}
