/*
 * Navigation target for the RTMP setup fragment; RTMP_SETUP returns this object.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object RtmpSetupDestination : NavDestination<Bundle?>(R.id.rtmpSetupFragment, null) {
    val RTMP_SETUP: NavDestination<Bundle?> get() = this
}
