/*
 * Starts the external login through the live view model and launches LoginCoroutine with the
 * returned credentials. It then signs in with a user id taken from the ID token's subject and, on
 * success, fetches that user in the fragment's lifecycle scope. Failed steps end the loading state
 * and show the result's message, or the common error string when it has none.
 */
package app.welcome

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import app.live.viewmodel.LoginCoroutine
import app.nav.DialogHelper
import app.nav.ErrorResult
import app.nav.SuccessResult

import com.auth0.android.jwt.JWT
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.welcome.WelcomeFragment

import kotlinx.coroutines.launch

import com.auth0.android.result.Credentials

suspend fun startCustomAuth(frag: WelcomeFragment, appContext: Context, hostStartActivity: FragmentActivity) {
    val liveVM = frag.stayLiveViewModel.value
    val result = liveVM.liveApi.startAuth0Login(appContext, hostStartActivity)
    if (result is SuccessResult<*>) {
        val partnerCode = frag.stayLiveViewModel.value
        val data = (result.data as Credentials)
        // The login coroutine runs on its own in the view model scope; the code below goes on to
        // sign in without waiting for it.
        partnerCode.viewModelScope.launch {
            LoginCoroutine(partnerCode, data).login()
        }
        val id_token : String = data.idToken
        val jwt = JWT(id_token)
        val subject = jwt.subject ?: return
        // The user id is read from the "|"-separated token subject.
        val externalUserId = subject.split("|").getOrNull(1) ?: return
        // A token without this claim signs in with the email "Unknown".
        val email = jwt.getClaim("https://staylive.io/claims/email").asString() ?: "Unknown"
        val resultOfLogin = frag.loginManager.signInWithCustomUuid(externalUserId, email)
        if(resultOfLogin is SuccessResult<*>) {
            frag.lifecycleScope.launch {
                fetchUser(frag, externalUserId)
            }
        }
        else if(resultOfLogin is ErrorResult) {
            frag.setLoading(false)
            val message = resultOfLogin.message ?: frag.getString(R.string.common_error)
            DialogHelper.showError(message, frag)
        }
        else {
            bw.a_2.a.a("Not supposed to happened.")
        }
    }
    else if(result is ErrorResult) {
        frag.setLoading(false)
        val message = result.message ?: frag.getString(R.string.common_error)
        DialogHelper.showError(message, frag)
    }
    else {
        frag.setLoading(false)
    }
}
