package app.nav

import com.velvetro.swishLive.R.id as ViewIds

/**
 * Navigation target for the platform selection fragment.
 */
object PlatformSelectionDestination : NavDestination(ViewIds.platformSelectionFragment)
