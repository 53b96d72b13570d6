/*
 * Maps the PreferenceKey enum onto the app's private "SWISHLIVEPREFS" SharedPreferences file.
 * Missing entries fall back to defaults rather than failing.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object AdvancedSettingsDestination : NavDestination<Bundle?>(
    R.id.advancedSettingsFragment
)
