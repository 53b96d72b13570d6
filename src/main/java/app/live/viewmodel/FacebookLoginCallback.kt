package app.live.viewmodel

import bw.a_2
import com.facebook.FacebookException
import app.login.device.d0_2
import app.reporting2.m_2

class FacebookLoginCallback(val viewModel: FacebookLiveViewModel) : m_2<d0_2> {
    override fun b(loginResult: d0_2) {
        // loggedIn is set before the token is checked, so it stays true even when the token is
        // null.
        viewModel.loggedIn.i(true)
        val accessToken = loginResult.a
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

    /**
     * Errors are logged under the view model's tag, while a cancel is logged without it.
     */
    override fun a(exception: FacebookException) {
        val logger = a_2.a
        val tag = viewModel.tag
        logger.j(tag)
        logger.b("Login facebook error $exception")
    }
}
