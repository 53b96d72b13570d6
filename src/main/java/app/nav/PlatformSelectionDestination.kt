/*
 * Singleton NavDestination, typed on a nullable Bundle, for the platformSelectionFragment view id.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R.id as ViewIds

object PlatformSelectionDestination : NavDestination<Bundle?>(ViewIds.platformSelectionFragment)
