/*
 * Navigation target for the secondary platform selection fragment; SECONDARY_PLATFORM returns this
 * object.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object SecondaryPlatformDestination : NavDestination<Bundle?>(R.id.secondaryPlatformSelectionFragment, null) {
    val SECONDARY_PLATFORM: NavDestination<Bundle?> get() = this
}
