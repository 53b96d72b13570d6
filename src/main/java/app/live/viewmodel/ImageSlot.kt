package app.live.viewmodel

/**
 * Only the three logo slots map to a stored logo field on the view model.
 */
enum class ImageSlot {
    PARTNER_IMAGE,
    PARTNER_WALL,
    LOGO_BOTTOM_LEFT,


    TEAM_A_LOGO,
    TEAM_B_LOGO,
    LEAGUE_LOGO;

    /** The names the storage and the loaders use for the same slots. */
    companion object {
        val CAMERA = PARTNER_IMAGE
        val WALL = PARTNER_WALL
        val SCOREBOARD_LEFT_TEAM = TEAM_A_LOGO
        val SCOREBOARD_RIGHT_TEAM = TEAM_B_LOGO
        val SCOREBOARD_CHAMPIONSHIP = LEAGUE_LOGO
    }
}
