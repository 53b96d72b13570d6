package app.nav

import com.velvetro.swishLive.R

/**
 * Singleton destination for the Facebook setup screen, keyed by its fragment id.
 */
object FacebookSetupDestination : NavDestination(R.id.facebookSetupFragment)
