package app.live.viewmodel

import app.live.models.PartnerSettings

class LogosLoader(
    private val source: PartnerSettings,
    private val viewModel: InlayViewModel
) {

    suspend fun load() = with(source) {
        inlay?.scoreboardLeftLogoUrl
            ?.let { viewModel.loadLogoBitmap(ImageSlot.TEAM_A_LOGO, it) }

        inlay?.scoreboardRightLogoUrl
            ?.let { viewModel.loadLogoBitmap(ImageSlot.TEAM_B_LOGO, it) }

        inlay?.scoreboardChampionshipLogoUrl
            ?.let { viewModel.loadLogoBitmap(ImageSlot.LEAGUE_LOGO, it) }

        viewModel.isLogoRemoving.value = true
    }
}
