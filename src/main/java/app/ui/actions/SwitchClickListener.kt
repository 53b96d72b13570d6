/*
 * One click listener serves two actions chosen by $switch_field: 0 shares a clip file, and any
 * other value opens the color picker for team A. The two untyped fields are cast inside each
 * branch. Callers must pass a Context and a File for 0, or a TeamsSettingsFragment and a ScoreView
 * otherwise, or the cast throws ClassCastException.
 */
package app.ui.actions

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.teamssettings.TeamsSettingsFragment
import app.live.models.Team
import scoreview.ScoreView
import java.io.File

class SwitchClickListener(val `$switch_field`: Int, val `$context`: Any?, val `$file`: Any) : View.OnClickListener {
    override fun onClick(it: View) {
        when (this.`$switch_field`) {
            0 -> {
                val context = `$context` as Context
                val file = `$file` as File
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    // The stream extra is the file's content URI from the app's file provider (the manifest's
                    // cropper provider, whose paths hold the app's external files), readable by the receiving app.
                    putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.packageName + ".cropper.fileprovider", file))
                    type = "video/mp4"
                    // The read grant travels with the intent, so the app picked in the chooser can
                    // open the content URI.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                val shareIntent = Intent.createChooser(sendIntent, context.getString(R.string.clips_share))
                context.startActivity(shareIntent)
            }
            else -> {
                val fragment = `$context` as TeamsSettingsFragment
                val scoreView = `$file` as ScoreView
                val team = Team.A
                // The picker opens at the team's current color from teamViewModel and is given the
                // scoreView.
                val currentColor = fragment.teamViewModel.getTeamColor(team)
                fragment.showColorPicker(team, currentColor, scoreView)
            }
        }
    }
}
