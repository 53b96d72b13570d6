/*
 * Singleton navigation target that hands missingPasswordFragment's id to NavDestination.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object MissingPasswordDestination : NavDestination<Bundle?>(
    R.id.missingPasswordFragment
)
