/*
 * Declares a singleton NavDestination for R.id.facebookSetupFragment with nullable Bundle
 * arguments.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object FacebookSetupDestination : NavDestination<Bundle?>(R.id.facebookSetupFragment)
