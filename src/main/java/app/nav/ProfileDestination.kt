/*
 * Navigation target for the profile fragment, with no preset arguments.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object ProfileDestination : NavDestination<Bundle?>(R.id.profileFragment, null)
