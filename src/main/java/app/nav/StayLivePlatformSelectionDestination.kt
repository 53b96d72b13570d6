/*
 * Declares a singleton NavDestination for R.id.stayLivePlatformSelectionFragment with nullable
 * Bundle arguments.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object StayLivePlatformSelectionDestination : NavDestination<Bundle?>(R.id.stayLivePlatformSelectionFragment)
