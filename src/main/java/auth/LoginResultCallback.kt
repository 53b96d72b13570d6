package auth

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.nav.DialogHelper
import callbacks.FragmentCallbackAdapter
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.torvolix.TorvoLixFragment
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse

/**
 * End of the Google sign-in the TorvoLix login button starts through AppAuth: the authorization
 * code the redirect brings back is exchanged for an access token, which is saved and builds the
 * YouTube client (the channels then load). A cancelled sign-in shows the logged-out screen again;
 * a refused one also shows the error.
 */
class LoginResultCallback(val fragment: TorvoLixFragment) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val data = result.data
        val response = data?.let { AuthorizationResponse.fromIntent(it) }
        val authService = fragment.authService
        if (response == null || authService == null) {
            fragment.showContent(false)
            val exception = data?.let { AuthorizationException.fromIntent(it) }
            if (exception != null && exception.code != AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.code) {
                showError(exception.errorDescription ?: exception.error)
            }
            return
        }
        authService.performTokenRequest(response.createTokenExchangeRequest(), FragmentCallbackAdapter(fragment))
    }

    private fun showError(message: String?) {
        if (fragment.context == null) return
        DialogHelper.showErrorDialogWithDefaults(
            String.format(fragment.getString(R.string.common_error), message), fragment
        )
    }
}
