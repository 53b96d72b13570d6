/*
 * Navigation target for the record settings fragment; RECORD_SETTINGS returns this object.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object RecordSettingsDestination : NavDestination<Bundle?>(R.id.recordSettingsFragment, null) {
    val RECORD_SETTINGS: NavDestination<Bundle?> get() = this
}
