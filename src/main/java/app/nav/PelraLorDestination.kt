package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

/**
 * Shared single instance that passes the pelraLorFragment id to NavDestination.
 */
object PelraLorDestination : NavDestination<Bundle?>(
    R.id.pelraLorFragment
)
