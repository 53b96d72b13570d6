package app.nav

import com.velvetro.swishLive.R

// Singleton `NavDestination` instance to represent the register or login screen
object RegisterOrLoginDestination : NavDestination(R.id.registerOrLoginFragment)
