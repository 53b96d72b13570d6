package scorestyle

/**
 * Which team logos the opposition board shows, and the share of the board width each of its boxes
 * takes for that case (timer board, team A logo, team A name, score, team B name, team B logo).
 */
enum class LogoMode(private val ratios: LayoutRatios) {
    WithBothLogo(LayoutRatios(0.12f, 0.08f, 0.27f, 0.18f, 0.27f, 0.08f)),
    WithOnlyTeamALogo(LayoutRatios(0.12f, 0.08f, 0.29f, 0.18f, 0.33f, 0f)),
    WithOnlyTeamBLogo(LayoutRatios(0.12f, 0f, 0.33f, 0.18f, 0.29f, 0.08f)),
    WithNone(LayoutRatios(0.14f, 0f, 0.33f, 0.20f, 0.33f, 0f));

    fun layoutRatios(): LayoutRatios = ratios

    class LayoutRatios(
        val boardWidth: Float,
        val teamALogoWidth: Float,
        val scoreWidth: Float,
        val scoreCenterWidth: Float,
        val teamBWidth: Float,
        val teamBLogoWidth: Float
    )
}
