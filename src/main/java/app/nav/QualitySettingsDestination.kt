/*
 * Navigation target for the quality settings fragment, with no preset arguments.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object QualitySettingsDestination : NavDestination<Bundle?>(R.id.qualitySettingsFragment, null)
