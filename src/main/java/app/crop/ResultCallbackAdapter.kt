/*
 * Handles the outcome of a PermissionX request made from an ElreRixFragment and chooses where to
 * navigate next. When the request succeeds and the current live has a sport, the route depends, in
 * order, on demo mode, then the fromSettings flag, then the sport id. Demo mode first fills the
 * live details with placeholder team names, colours and a 0–0 score before going to record
 * settings. If the live has no sport, the sport_choice_empty toast is shown instead. A failed
 * request does nothing.
 */
package app.crop

import android.widget.Toast
import app.live.viewmodel.LiveSourceType
import app.nav.AssetsLoaderDestination
import app.nav.Navigator.navigate
import app.nav.RecordSettingsDestination
import app.nav.SpeakersChoiceDestination
import app.nav.StudioDestination
import app.nav.TeamsSettingsDestination
import app.nav.TeamsSettingsFromSettingsDestination
import app.util2.FragmentNavigation.navController
import com.permissionx.guolindev.callback.RequestCallback
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Score
import com.velvetro.swishLive.ui.sportselection.ElreRixFragment

class ResultCallbackAdapter(
    @JvmField
    val target: Any,
) : RequestCallback {

    override fun onResult(success: Boolean, list: List<String>, otherList: List<String>) {
        // The held target must be an ElreRixFragment, because every branch below reads its view
        // model and its navigation controller.
        val target = target as ElreRixFragment
        if (success) {
            val scoringRule = target.sportViewModel.currentLive.value?.sport
            if (success && scoringRule != null) {
                if (target.isInDemoMode) {
                    // Demo mode: preset placeholder teams and a zero score
                    val liveDetails = target.sportViewModel.currentLive.value?.liveDetails
                    if (liveDetails != null) {
                        liveDetails.teamAName = "TEAM A"
                        liveDetails.teamBName = "TEAM B"
                        liveDetails.colorTeamA = "#FF00FF"
                        liveDetails.colorTeamB = "#0000FF"
                        liveDetails.score = Score(Pair(0, 0))
                    }

                    target.sportViewModel.state = 2
                    navigate(navController(target), RecordSettingsDestination)
                } else if (target.fromSettings) {
                    navigate(navController(target), TeamsSettingsFromSettingsDestination)
                } else {
                    // Sport id 7 sets the live title and goes to the assets loader for LOCAL
                    // sources, otherwise to the studio. The return stops the id 8 / teams check
                    // below from navigating a second time.
                    if (scoringRule.id == 7) run {
                        target.sportViewModel.currentLive.value?.title = "Live"
                        if (target.sportViewModel.mode == LiveSourceType.LOCAL) {
                            navigate(navController(target), AssetsLoaderDestination)
                        } else {
                            navigate(navController(target), StudioDestination)
                        }
                        return
                    }
                    if (scoringRule.id == 8) run {
                        navigate(navController(target), SpeakersChoiceDestination)
                    } else {
                        navigate(navController(target), TeamsSettingsDestination)
                    }
                }
            } else {
                // A Fragment's context is null when it is detached, so no toast is shown in that
                // case.
                val context = target.context
                if (context != null) {
                    Toast.makeText(context, target.getString(R.string.sport_choice_empty), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }
}
