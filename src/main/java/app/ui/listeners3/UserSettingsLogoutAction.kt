/*
 * Signs the user out: clears the stored user and signs out of Firebase, and also logs out the
 * stayLive view model and the shared Purchases instance when their conditions hold.
 */
package app.ui.listeners3

import app.config.FlavorConfig
import app.nav.PurchasesHolder
import com.revenuecat.purchases.Purchases
import com.velvetro.swishLive.ui.settings.UserSettingsFragment

class UserSettingsLogoutAction(private val fragment: UserSettingsFragment) : () -> Unit {
    override fun invoke() {
        if (FlavorConfig.flavor == 2) {
            fragment.stayLiveViewModel.value.logout()
        }

        fragment.userViewModel.clearUser()
        fragment.authViewModel.value.authManager.firebaseAuth.signOut()

        // Purchases is logged out only when PurchasesHolder reports a registered listener.
        if (PurchasesHolder.listenerRegistered) {
            Purchases.sharedInstance.logOut()
        }
    }
}
