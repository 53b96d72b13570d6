/*
 * Loads the left, right and championship scoreboard logos into their team and league slots one
 * after another, skipping any absent URL, then sets logosLoaded to true.
 */
package app.live.viewmodel

import app.live.models.PartnerSettings

class LogosLoader(
    private val source: PartnerSettings,
    private val viewModel: InlayViewModel
) {

    suspend fun load() = with(source) {
        inlay?.scoreboardLeftLogoUrl
            ?.let { InlayViewModel.loadBitmap(ImageSlot.TEAM_A_LOGO, viewModel, it) }

        inlay?.scoreboardRightLogoUrl
            ?.let { InlayViewModel.loadBitmap(ImageSlot.TEAM_B_LOGO, viewModel, it) }

        inlay?.scoreboardChampionshipLogoUrl
            ?.let { InlayViewModel.loadBitmap(ImageSlot.LEAGUE_LOGO, viewModel, it) }

        viewModel.logosLoaded.value = true
    }
}
