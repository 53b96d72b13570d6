package app.teams.ui

import android.view.View
import app.live.models.Team
import scoreview.ScoreView
import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment
import im.crisp.client.internal.c.b_2
import im.crisp.client.internal.c.f_2
import im.crisp.client.internal.r.i_2

class TeamsSettingsSwitchClickListener2(
    private val type: Int, private val fragment: Any?,
    private val data: Any?
) : View.OnClickListener {

    override fun onClick(
        v: View
    ) {
        // Type 0 needs a TeamsSettingsFragment plus a ScoreView and opens the team A color picker.
        // Every other type casts fragment and data for i_2.d, and the casts throw on a mismatch.
        when (this.type) {
            0 -> {
                val fragment = this.fragment as TeamsSettingsFragment
                val color = fragment.teamViewModel.getTeamColor(Team.A)

                val checkBoxView =  this.data
                fragment.showColorPicker(Team.A, color, checkBoxView as ScoreView)
            }
            else -> i_2
                .d(
                    this.fragment as b_2, this.data as f_2, v
                )
        }
    }
}
