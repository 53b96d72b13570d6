/*
 * Navigation target for the speed test fragment; SPEED_TEST returns this object.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object SpeedTestDestination : NavDestination<Bundle?>(R.id.speedTestFragment, null) {
    val SPEED_TEST: NavDestination<Bundle?> get() = this
}
