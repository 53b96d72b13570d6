/*
 * Navigation target for the code setup fragment; CODE_SETUP returns this object.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object CodeSetupDestination : NavDestination<Bundle?>(R.id.codeSetupFragment, null) {
    val CODE_SETUP: NavDestination<Bundle?> get() = this
}
