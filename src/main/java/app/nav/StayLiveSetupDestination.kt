package app.nav

import com.velvetro.swishLive.R

/**
 * Singleton destination for the stay live setup screen, keyed by its fragment id.
 */
object StayLiveSetupDestination : NavDestination(R.id.stayLiveSetupFragment)
