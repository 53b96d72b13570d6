/*
 * Navigation target for the live scheduled fragment; LIVE_SCHEDULED returns this object.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object LiveScheduledDestination : NavDestination<Bundle>(R.id.liveScheduledFragment, null) {
    val LIVE_SCHEDULED: NavDestination<Bundle> get() = this
}
