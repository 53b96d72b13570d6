/*
 * Navigation target for the studio fragment, with no preset arguments.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object StudioDestination : NavDestination<Bundle?>(R.id.studioFragment, null)
