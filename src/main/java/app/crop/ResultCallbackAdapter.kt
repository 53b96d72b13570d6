package app.crop

import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import app.callbacks2.BooleanListsCallback
import app.live.viewmodel.LiveSourceType
import app.nav.AssetsLoaderDestination
import app.nav.RecordSettingsDestination
import app.nav.SpeakersChoiceDestination
import app.nav.StudioDestination
import app.nav.TeamsSettingsDestination
import app.nav.TeamsSettingsFromSettingsDestination
import app.nav.navigate
import appcheck.TokenResult
import com.canhub.cropper.CropImageActivity
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Score
import com.velvetro.swishLive.ui.sportselection.ElreRixFragment
import navigation.navController
import refresh.RefreshRunner
import tasks.Task
import tasks.TaskFactory
import tasks.TokenFetcher
import java.util.ArrayList

/**
 * Each override casts target to the type that callback expects, so this adapter works only when
 * target matches the callback that fires; otherwise the cast throws ClassCastException.
 */
class ResultCallbackAdapter(
    @JvmField
    val target: Any,
) :
    ActivityResultCallback<Any?>,
    RefreshRunner.RefreshCallback,
    TokenFetcher, BooleanListsCallback {
    override fun onActivityResult(result: Any?) {
        val target = target as CropImageActivity
        val uri = result as Uri?
        target.t(uri)
    }

    /**
     * Nothing happens when success is false; the toast appears only when success is true but the
     * current live has no sport.
     */
    override fun onLists(success: Boolean, list: ArrayList<*>?, otherList: ArrayList<*>?) {
        val target = target as ElreRixFragment
        if (success) {
            val scoringRule = target.sportViewModel.currentLive.value?.sport
            if (success && scoringRule != null) {
                if (target.isInDemoMode) {
                    // Demo mode: preset placeholder teams and a zero score
                    val liveDetails = target.sportViewModel.currentLive.value?.liveDetails
                    // Without live details the presets are skipped, but the state change and
                    // navigation below still happen.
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
                    // Sport id 7 sets the title and returns from onLists, so the id 8 check never
                    // runs for it; LOCAL mode opens the assets loader, any other mode the studio.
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
                // No toast when the fragment has no context.
                val context = target.context
                if (context != null) {
                    Toast.makeText(context, target.getString(R.string.sport_choice_empty), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    override fun refresh(): Any? {
        val target = target as callbacks.RefreshTarget
        for (item in target.source.items()) {
            target.sink.post(item, 1)
        }
        return null
    }

    /**
     * An App Check error is logged, not propagated: the task completes holding null, so callers
     * get null rather than a failed task.
     */
    override fun fetchAppCheckToken(result: Any?): Task<Any?> {
        val tokenResult = result as TokenResult
        val task: Task<Any?> = if (tokenResult.error != null) {
            Log.w("FirebaseContextProvider", "Error getting App Check token. Error: " + tokenResult.error)
            TaskFactory.completed(null)
        } else {
            TaskFactory.completed(tokenResult.token)
        }
        return task
    }
}
