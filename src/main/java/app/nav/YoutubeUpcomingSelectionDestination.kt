package app.nav

import com.velvetro.swishLive.R.id as ViewIds

/**
 * Navigation target for the YouTube upcoming selection fragment.
 */
object YoutubeUpcomingSelectionDestination :  NavDestination(ViewIds.youtubeUpcomingSelectionFragment)
