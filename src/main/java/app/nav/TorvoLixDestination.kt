package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

/**
 * Shared single instance that passes the torvoLixFragment id to NavDestination.
 */
object TorvoLixDestination : NavDestination<Bundle?>(
    R.id.torvoLixFragment
)
