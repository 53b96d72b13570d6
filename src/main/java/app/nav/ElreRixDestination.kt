/*
 * Navigation target for the ElreRix fragment; SPORT_CHOICE returns this object.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object ElreRixDestination : NavDestination<Bundle?>(R.id.elreRixFragment, null) {
    val SPORT_CHOICE: NavDestination<Bundle?> get() = this
}
