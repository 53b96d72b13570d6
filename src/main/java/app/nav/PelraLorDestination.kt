package app.nav

import com.velvetro.swishLive.R

/**
 * Shared single instance that passes the pelraLorFragment id to NavDestination.
 */
object PelraLorDestination : NavDestination(
    R.id.pelraLorFragment
)
