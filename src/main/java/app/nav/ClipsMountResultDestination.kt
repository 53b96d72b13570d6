/*
 * Navigation target for the clips mount result fragment, with no preset arguments.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object ClipsMountResultDestination : NavDestination<Bundle?>(R.id.clipsMountResultFragment, null)
