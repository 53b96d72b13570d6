package app.nav

import com.velvetro.swishLive.R

/**
 * Singleton destination for the stay live selection screen, keyed by its fragment id.
 */
object StayLivePelraLorDestination : NavDestination(R.id.stayLivePelraLorFragment)
