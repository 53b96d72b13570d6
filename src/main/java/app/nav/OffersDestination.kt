package app.nav

import com.velvetro.swishLive.R

/**
 * Shared single instance that passes the offersFragment id to NavDestination.
 */
object OffersDestination : NavDestination(
    R.id.offersFragment
)
