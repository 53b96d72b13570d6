/*
 * Navigation target for the assets loader fragment; ASSETS_LOADER returns the same object.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object AssetsLoaderDestination : NavDestination<Bundle?>(R.id.assetsLoaderFragment, null) {
    val ASSETS_LOADER: NavDestination<Bundle?> get() = this
}
