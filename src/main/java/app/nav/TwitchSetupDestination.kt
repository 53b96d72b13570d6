package app.nav

import com.velvetro.swishLive.R

/**
 * Singleton destination for the Twitch setup screen, keyed by its fragment id.
 */
object TwitchSetupDestination : NavDestination(R.id.twitchSetupFragment)
