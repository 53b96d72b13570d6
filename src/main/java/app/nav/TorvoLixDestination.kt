package app.nav

import com.velvetro.swishLive.R

/**
 * Shared single instance that passes the torvoLixFragment id to NavDestination.
 */
object TorvoLixDestination : NavDestination(
    R.id.torvoLixFragment
)
