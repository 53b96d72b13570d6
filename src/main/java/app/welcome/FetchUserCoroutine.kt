/*
 * Asks the welcome fragment's user view model for the user with this uid. A user with a uuid is
 * stored and settings are then loaded. Any other outcome ends the loading state and shows a
 * required-action dialog.
 */
package app.welcome

import app.live.models.PartnerSettings
import app.nav.ErrorResult
import app.nav.SuccessResult
import app.nav.DialogHelper

import com.velvetro.swishLive.ui.welcome.WelcomeFragment

suspend fun fetchUser(frag: WelcomeFragment, uid: String) {
    val result = frag.userViewModel.value.userSource.getUser(uid)
    if(result is SuccessResult<*>) {
        val user = result.data as PartnerSettings?
        if(user != null && user.uuid != null) {
            frag.userViewModel.value.setUser(user)
            // runOnUiThread makes fetchSettings run on the main thread; when the fragment has no
            // activity, settings are not fetched.
            frag.activity?.runOnUiThread {
                frag.fetchSettings()
            }
        }
        else {
            frag.setLoading(false)
            bw.a_2.a.b("SignInPresenter can't get user uuid.")
            DialogHelper.showRequiredAction(frag, null, "Error")
        }
    }
    else if (result is ErrorResult) {
        frag.setLoading(false)
        bw.a_2.a.b("SignInFragment fetchUser : can't get user.")
        val message = result.message ?: "Error"
        DialogHelper.showRequiredAction(frag, null, message)
    }
    else {
        bw.a_2.a.a("Not supposed to happened.")
    }
}
