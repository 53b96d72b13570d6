package app.teams.ui

import android.view.View
import app.live.models.Team
import scoreview.ScoreView
import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment

class TeamsSettingsSwitchClickListener2(
    private val type: Int, private val fragment: Any?,
    private val data: Any?
) : View.OnClickListener {

    override fun onClick(
        v: View
    ) {
        // Type 0 needs a TeamsSettingsFragment plus a ScoreView and opens the team A color picker.
        // Other types belonged to the chat SDK, which is not in the build: they do nothing.
        when (this.type) {
            0 -> {
                val fragment = this.fragment as TeamsSettingsFragment
                val color = fragment.teamViewModel.getTeamColor(Team.A)

                val checkBoxView =  this.data
                fragment.showColorPicker(Team.A, color, checkBoxView as ScoreView)
            }
            else -> {}
        }
    }
}
