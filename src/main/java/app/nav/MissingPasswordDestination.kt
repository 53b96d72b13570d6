package app.nav

import com.velvetro.swishLive.R

/**
 * Shared single instance that passes the missingPasswordFragment id to NavDestination.
 */
object MissingPasswordDestination : NavDestination(
    R.id.missingPasswordFragment
)
