/*
 * Navigation target for the bottom nav fragment; BOTTOM_NAV returns this object.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object BottomNavDestination : NavDestination<Bundle?>(R.id.bottomNavFragment, null) {
    val BOTTOM_NAV: NavDestination<Bundle?> get() = this
}
