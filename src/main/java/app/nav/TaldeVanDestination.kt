package app.nav

import com.velvetro.swishLive.R

/**
 * Shared single instance that passes the taldeVanFragment id to NavDestination.
 */
object TaldeVanDestination : NavDestination(
    R.id.taldeVanFragment
)
