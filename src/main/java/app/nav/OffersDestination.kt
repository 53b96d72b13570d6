/*
 * Singleton navigation target that hands offersFragment's id to NavDestination.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object OffersDestination : NavDestination<Bundle?>(
    R.id.offersFragment
)
