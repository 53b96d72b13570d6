/*
 * A callback that clears the stored user in the user view model, then navigates the welcome
 * fragment's nav controller to the register-or-login destination.
 */
package app.welcome

import androidx.navigation.fragment.findNavController

import app.nav.Navigator
import app.nav.RegisterOrLoginDestination

import com.velvetro.swishLive.ui.welcome.WelcomeFragment

class WelcomeResetLambda(private val frag: WelcomeFragment) : Function0<Unit> {
    override fun invoke() {
        frag.userViewModel.value.clearUser()
        val navController = frag.findNavController()
        Navigator.navigate(navController,
            RegisterOrLoginDestination)
    }
}
