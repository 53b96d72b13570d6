/*
 * On click, opens the team B color picker seeded with team B's current color from teamViewModel.
 * It passes the given view, which must be a ScoreView or the cast throws.
 */
package app.teams.ui

import android.view.View
import app.live.models.Team
import scoreview.ScoreView
import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment

class TeamsSettingsClickListener(
    private val fragment: TeamsSettingsFragment,
    private val checkBoxView: View?
) : View.OnClickListener {

    override fun onClick(
        v: View?
    ) {
        val fragment = fragment
        val color = fragment.teamViewModel.getTeamColor(Team.B)
        val checkBoxView = checkBoxView
        fragment.showColorPicker(Team.B, color, checkBoxView as ScoreView)
    }
}
