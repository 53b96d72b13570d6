package app.teams.ui

import android.view.View
import app.live.models.Team
import scoreview.ScoreView
import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment
import im.crisp.client.internal.h.c_2
import im.crisp.client.internal.q.b_2

class TeamsSettingsSwitchClickListener(
    private val type: Int, private val fragment: Any?,
    private val data: Any?
) : View.OnClickListener {

    override fun onClick(
        v: View
    ) {
        // Type 0 needs a TeamsSettingsFragment plus a ScoreView and opens the team B color picker.
        // Every other type casts fragment and data for b_2.a, and the casts throw on a mismatch.
        when (this.type) {
            0 -> {
                val fragment = this.fragment as TeamsSettingsFragment
                val color = fragment.teamViewModel.getTeamColor(Team.B)
                val checkBoxView = this.data
                fragment.showColorPicker(Team.B, color, checkBoxView as ScoreView)
            }
            else -> b_2
                .a(this.fragment as b_2, this.data as c_2.a_2, v)
        }
    }
}
