/*
 * Teams settings target whose preset bundle holds fromSettings = true, which Navigator merges with
 * the caller's arguments.
 */
package app.nav

import android.os.Bundle
import androidx.core.os.bundleOf
import com.velvetro.swishLive.R

object TeamsSettingsFromSettingsDestination :
    NavDestination<Bundle?>(R.id.teamsSettingsFragment, bundleOf("fromSettings" to true))
