/*
 * Declares a singleton NavDestination for R.id.stayLiveSetupFragment with nullable Bundle
 * arguments.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object StayLiveSetupDestination : NavDestination<Bundle?>(R.id.stayLiveSetupFragment)
