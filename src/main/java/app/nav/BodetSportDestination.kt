/*
 * Navigation target for the Bodet sport fragment, with no preset arguments.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object BodetSportDestination : NavDestination<Bundle>(R.id.bodetSportFragment, null)
