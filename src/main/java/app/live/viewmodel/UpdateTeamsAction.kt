/*
 * Copies the stored title, team names and team colours onto the view model's current live,
 * ignoring the Live argument.
 */
package app.live.viewmodel

import com.velvetro.swishLive.models.Live

class UpdateTeamsAction(
        val viewModel: LiveViewModel,
        val title: String?,
        val teamAName: String?,
        val teamBName: String?,
        val colorTeamA: String?,
        val colorTeamB: String?
) : (Live) -> Unit {

    override fun invoke(live: Live) {
        // title is assigned as given, even null, while the four details fields turn null into an
        // empty string; each assignment is skipped when the live or its details is null.
        viewModel.currentLive.value?.title = title
        viewModel.currentLive.value?.liveDetails?.teamAName = teamAName ?: ""
        viewModel.currentLive.value?.liveDetails?.teamBName = teamBName ?: ""
        viewModel.currentLive.value?.liveDetails?.colorTeamA = colorTeamA ?: ""
        viewModel.currentLive.value?.liveDetails?.colorTeamB = colorTeamB ?: ""
    }

}
