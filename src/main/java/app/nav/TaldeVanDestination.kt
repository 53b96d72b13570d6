package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

/**
 * Shared single instance that passes the taldeVanFragment id to NavDestination.
 */
object TaldeVanDestination : NavDestination<Bundle?>(
    R.id.taldeVanFragment
)
