/*
 * Declares a singleton NavDestination for R.id.twitchSetupFragment with nullable Bundle arguments.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object TwitchSetupDestination : NavDestination<Bundle?>(R.id.twitchSetupFragment)
