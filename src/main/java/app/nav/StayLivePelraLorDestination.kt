/*
 * Declares a singleton NavDestination for R.id.stayLivePelraLorFragment with nullable Bundle
 * arguments.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object StayLivePelraLorDestination : NavDestination<Bundle?>(R.id.stayLivePelraLorFragment)
