package app.nav

import com.velvetro.swishLive.R

/**
 * Shared single instance that passes the welcomeFragment id to NavDestination.
 */
object WelcomeDestination : NavDestination<Bundle?>(
    R.id.welcomeFragment
)
