/*
 * Reacts to the outcome of a Facebook login for FacebookLiveViewModel. On success it marks
 * loggedIn, keeps the access token, and starts the profile and groups fetches with it. Cancel and
 * error only hand a message to a_2.a.
 */
package app.live.viewmodel

import bw.a_2
import com.facebook.FacebookException
import com.facebook.FacebookCallback
import com.facebook.login.LoginResult

class FacebookLoginCallback(val viewModel: FacebookLiveViewModel) : FacebookCallback<LoginResult> {
    override fun onSuccess(loginResult: LoginResult) {
        // loggedIn is set before the token check, so it stays true even when the token is null.
        viewModel.loggedIn.value = true
        val accessToken = loginResult.accessToken
        if (accessToken != null) {
            viewModel.accessToken = accessToken
            viewModel.fetchProfile(accessToken)
            viewModel.fetchGroups(accessToken)
        } else {
            val logger = a_2.a
            val tag = viewModel.tag
            logger.j(tag)
            logger.b("Facebook accessToken is null.")
        }
    }

    override fun onCancel() {
        a_2.a.a("Cancelled the Facebook login.")
    }

    override fun onError(exception: FacebookException) {
        val logger = a_2.a
        val tag = viewModel.tag
        logger.j(tag)
        logger.b("Login facebook error $exception")
    }
}
