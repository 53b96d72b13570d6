package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

// Singleton `NavDestination` instance to represent the register or login screen
object RegisterOrLoginDestination : NavDestination<Bundle?>(R.id.registerOrLoginFragment)
