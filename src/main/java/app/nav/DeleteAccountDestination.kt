package app.nav

import com.velvetro.swishLive.R

/**
 * Singleton destination for the delete account screen, keyed by its fragment id.
 */
object DeleteAccountDestination: NavDestination(R.id.deleteAccountFragment)
