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
}
