/*
 * Singleton NavDestination, typed on a nullable Bundle, for the youtubeUpcomingSelectionFragment
 * view id.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R.id as ViewIds

object YoutubeUpcomingSelectionDestination :  NavDestination<Bundle?>(ViewIds.youtubeUpcomingSelectionFragment)
