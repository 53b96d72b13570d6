package app.nav

import com.velvetro.swishLive.R

/**
 * Singleton destination for the upsell screen, keyed by its fragment id.
 */
object UpsellDestination : NavDestination(R.id.upsellFragment)
