/*
 * Singleton navigation target that hands welcomeFragment's id to NavDestination.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object WelcomeDestination : NavDestination<Bundle?>(
    R.id.welcomeFragment
)
