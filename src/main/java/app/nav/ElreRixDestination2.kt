package app.nav

import androidx.core.os.bundleOf
import com.velvetro.swishLive.R

// Singleton `NavDestination` instance to represent the sport selection screen
object ElreRixDestination2 : NavDestination(R.id.elreRixFragment, args = bundleOf("fromSettings" to true))
