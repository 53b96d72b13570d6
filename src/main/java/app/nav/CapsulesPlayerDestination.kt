/*
 * Navigation target for the capsules player fragment; CAPSULES_PLAYER returns this object.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object CapsulesPlayerDestination : NavDestination<Bundle?>(R.id.capsulesPlayerFragment, null) {
    val CAPSULES_PLAYER: NavDestination<Bundle?> get() = this
}
