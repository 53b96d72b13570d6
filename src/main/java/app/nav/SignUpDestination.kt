/*
 * Navigation target for the sign-up fragment, with no preset arguments.
 */
package app.nav

import android.os.Bundle
import com.velvetro.swishLive.R

object SignUpDestination : NavDestination<Bundle?>(R.id.signUpFragment, null)
