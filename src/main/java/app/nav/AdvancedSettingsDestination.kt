package app.nav

import com.velvetro.swishLive.R

/**
 * Shared single instance that passes the advancedSettingsFragment id to NavDestination.
 */
object AdvancedSettingsDestination : NavDestination(
    R.id.advancedSettingsFragment
)
