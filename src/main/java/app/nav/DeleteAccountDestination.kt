/*
 * Declares a singleton NavDestination for R.id.deleteAccountFragment with nullable Bundle
 * arguments.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object DeleteAccountDestination: NavDestination<Bundle?>(R.id.deleteAccountFragment)
