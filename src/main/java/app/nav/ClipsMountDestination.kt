/*
 * Navigation target for the clips mount fragment; CLIPS_MOUNT returns this object.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object ClipsMountDestination : NavDestination<Bundle?>(R.id.clipsMountFragment, null) {
    val CLIPS_MOUNT: NavDestination<Bundle?> get() = this
}
