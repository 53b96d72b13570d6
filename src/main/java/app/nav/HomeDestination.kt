package app.nav

import com.velvetro.swishLive.R

/**
 * Shared single instance that passes the homeFragment id to NavDestination.
 */
object HomeDestination : NavDestination(
    R.id.homeFragment
)
