/*
 * Navigation target for the sign-in fragment, with no preset arguments.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object SignInDestination : NavDestination<Bundle?>(R.id.signInFragment, null)
