/*
 * Runs an Auth0 web login in the browser and suspends the caller until the SDK callback reports,
 * turning the outcome into a Result. startAuth0Login builds the authorize parameters (audience,
 * prompt=login, scope), picks a callback scheme from a fixed flavor, and passes both to
 * WebAuthProvider with an empty header map. The anonymous Callback resumes the suspended coroutine
 * with SuccessResult holding the credentials, with Progress when the user cancels, and with
 * ErrorResult code 2 otherwise.
 */
package auth

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.Auth0
import com.auth0.android.callback.Callback
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials

import java.security.SecureRandom
import java.util.LinkedHashMap
import java.util.Locale

import app.nav.ErrorResult
import app.nav.Progress
import app.nav.Result
import app.nav.SuccessResult

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine


object Auth0LoginHelper {


    suspend fun startAuth0Login(appContext: Context, activity: FragmentActivity): Result<Credentials> = suspendCoroutine { continuation ->
        val account = Auth0(appContext)
        val properties: Map<String, Any?> = mapOf("prompt" to "login")
        val parameters: MutableMap<String, String> = LinkedHashMap()
        val headers: MutableMap<String, String> = LinkedHashMap()
        parameters["audience"] = "api.beta.example"
        // With flavor fixed at "alpha", the when yields "alphascheme"; any other value would fall
        // through to an empty scheme.
        val flavor = "alpha"
        val scheme = when (flavor) {
            "alpha" -> "alphascheme"
            "beta" -> "betascheme"
            else -> ""
        }
        // A mixed-case scheme only triggers a warning log; the login still proceeds with the
        // scheme unchanged.
        if (scheme != scheme.lowercase(Locale.ROOT)) {
            Log.w(
                "WebAuthProvider", "Please provide the scheme in lowercase and make sure it's the same configured in the intent filter. Android expects the scheme to be lowercase."
            )
        }

        // Null values are skipped, so with the current map this copies prompt=login after
        // audience, and scope is added last.
        for ((key, value) in properties.entries) {
            if (value != null) {
                parameters[key] = value.toString()
            }
        }
        parameters["scope"] = "openid profile"

        val callback = object : Callback<Credentials, AuthenticationException> {

            override fun onSuccess(result: Credentials) {
                continuation.resume(SuccessResult(result))
            }

            override fun onFailure(error: AuthenticationException) {
                bw.a_2.a.c(error)
                // A canceled login resumes with Progress, so cancellation never surfaces as an
                // ErrorResult.
                if ("a0.authentication_canceled" == error.getCode()) {
                    continuation.resume(Progress())
                } else {
                    continuation.resume(ErrorResult(2, error.message))
                }
            }
        }
        // PKCE login in the browser; without a browser the callback fails with a0.browser_not_available.
        WebAuthProvider.login(account)
            .withScheme(scheme)
            .withParameters(parameters)
            .withHeaders(headers)
            .start(activity, callback)
    }
}
