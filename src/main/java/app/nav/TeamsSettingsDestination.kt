/*
 * Navigation target for the teams settings fragment, with no preset arguments.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object TeamsSettingsDestination : NavDestination<Bundle?>(R.id.teamsSettingsFragment, null)
