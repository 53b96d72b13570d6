/*
 * Declares a singleton NavDestination for R.id.upsellFragment with nullable Bundle arguments.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object UpsellDestination : NavDestination<Bundle?>(R.id.upsellFragment)
