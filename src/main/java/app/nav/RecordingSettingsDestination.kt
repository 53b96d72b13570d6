/*
 * Navigation target for the recording settings fragment, with no preset arguments.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object RecordingSettingsDestination : NavDestination<Bundle?>(R.id.recordingSettingsFragment, null)
