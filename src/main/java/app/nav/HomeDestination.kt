/*
 * Singleton navigation target that hands homeFragment's id to NavDestination.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object HomeDestination : NavDestination<Bundle?>(
    R.id.homeFragment
)
