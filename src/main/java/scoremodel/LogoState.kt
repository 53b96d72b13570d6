package scoremodel

/**
 * Which team logos the US football bar shows, and the share of the bar width each of its boxes
 * takes for that case, left to right: the team A logo strip, team A, its score, team B, its score,
 * the team B logo, the timer and the down and yards.
 */
enum class LogoState(private val ratios: LayoutRatios) {
    WithBothLogo(LayoutRatios(0.09f, 0.17f, 0.06f, 0.17f, 0.06f, 0.09f, 0.18f, 0.154f)),
    WithOnlyTeamALogo(LayoutRatios(0.09f, 0.19f, 0.06f, 0.19f, 0.06f, 0f, 0.19f, 0.194f)),
    WithOnlyTeamBLogo(LayoutRatios(0.02f, 0.19f, 0.06f, 0.19f, 0.06f, 0.09f, 0.19f, 0.174f)),
    WithNone(LayoutRatios(0.02f, 0.2f, 0.06f, 0.2f, 0.06f, 0f, 0.2f, 0.234f));

    fun layoutRatios(): LayoutRatios = ratios

    class LayoutRatios(
        val topStripWidth: Float,
        val teamAPanelWidth: Float,
        val scoreAWidth: Float,
        val teamBPanelWidth: Float,
        val scoreBWidth: Float,
        val teamNameWidth: Float,
        val timerWidth: Float,
        val downYardWidth: Float
    )
}
