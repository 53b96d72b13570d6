package app.nav

import android.os.Bundle
import androidx.core.os.bundleOf
import com.velvetro.swishLive.R

// Singleton `NavDestination` instance to represent the sport selection screen
object ElreRixDestination2 : NavDestination<Bundle?>(R.id.elreRixFragment, arguments = bundleOf("fromSettings" to true))
