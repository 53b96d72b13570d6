package app.nav

import com.velvetro.swishLive.R

/**
 * Singleton destination for the stay live platform selection screen, keyed by fragment id.
 */
object StayLivePlatformSelectionDestination : NavDestination(R.id.stayLivePlatformSelectionFragment)
