package auth

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.util.Log

import androidx.fragment.app.r

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.provider.AuthenticationActivity

import java.security.SecureRandom
import java.util.LinkedHashMap
import java.util.Locale

import app.nav.ErrorResult
import app.nav.Progress
import app.nav.Result
import app.nav.SuccessResult

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import m3.l_2
import m3.o_2

object Auth0LoginHelper {


    /**
     * Suspends until the callback resumes: SuccessResult on login, Progress when the user cancels,
     * ErrorResult otherwise. suspendCoroutine allows only one resume.
     */
    suspend fun startAuth0Login(appContext: Context, activity: r): Result<o3.a_2> = suspendCoroutine { continuation ->
        val account = i3.a_2(appContext)
        val properties: Map<String, Any?> = mapOf("prompt" to "login")
        val parameters: MutableMap<String, String> = LinkedHashMap()
        val headers: MutableMap<String, String> = LinkedHashMap()
        val browserConfig = m3.d_2(0)
        val browserOptions = m3.h_2(browserConfig)
        parameters["audience"] = "api.beta.example"
        val flavor = "alpha"
        val scheme = when (flavor) {
            "alpha" -> "alphascheme"
            "beta" -> "betascheme"
            else -> ""
        }
        // Only a warning; the scheme must still match the intent filter exactly.
        if (scheme != scheme.lowercase(Locale.ROOT)) {
            Log.w(
                m3.r.a, "Please provide the scheme in lowercase and make sure it's the same configured in the intent filter. Android expects the scheme to be lowercase."
            )
        }

        // Null-valued properties are skipped, so only non-null entries reach the request.
        for ((key, value) in properties.entries) {
            if (value != null) {
                parameters[key] = value.toString()
            }
        }
        parameters["scope"] = "openid profile"

        val callback = object : l3.a_2<o3.a_2, AuthenticationException> {

            override fun b(result: o3.a_2) {
                continuation.resume(SuccessResult(result))
            }

            override fun c(error: AuthenticationException) {
                bw.a_2.a.c(error)
                if ("a0.authentication_canceled" == error.d) {
                    continuation.resume(Progress())
                } else {
                    continuation.resume(ErrorResult(2, error))
                }
            }
        }
        // m3.r.b is cleared first and set to the manager only once a browser is found.
        m3.r.b = null

        // No browser able to open the login page
        if (browserOptions.a(activity.packageManager) == null) {
            // Fails through the same callback, so the coroutine still resumes with an ErrorResult.
            callback.c(
                AuthenticationException("a0.browser_not_available",
                    "No compatible Browser application is installed.")
            )
        } else {
            val manager = l_2(account, callback, parameters, browserOptions)
            val customHeaders = manager.e
            customHeaders.putAll(headers)

            manager.h = null
            manager.i = null
            // TextUtils.isEmpty(null) is always true, so j always takes manager.g.a.b().
            manager.j = if (TextUtils.isEmpty(null)) manager.g.a.b() else null

            m3.r.b = manager
            val redirectUri = m3.e_2.a(scheme, activity.applicationContext.packageName, account.b())!!

            val finalParameters = manager.d
            // An existing scope goes through a3.b_2.d; without one, "openid profile email" is
            // used.
            finalParameters["scope"] = if (finalParameters.containsKey("scope")) a3.b_2.d(
                finalParameters.getValue("scope") as String ) else "openid profile email"

            if (manager.h == null) {
                manager.h = o_2(manager.g, redirectUri, customHeaders)
            }

            // PKCE: the verifier's challenge is sent with method S256.
            val verifier: o_2 = manager.h!!
            val codeChallenge = verifier.d
            val codeChallengeMethod = "S256"
            finalParameters["code_challenge"] = codeChallenge
            finalParameters["code_challenge_method"] = codeChallengeMethod
            Log.v("l", "Using PKCE authentication flow")

            val requestAccount = manager.b
            finalParameters["auth0Client"] = requestAccount.c.b
            finalParameters["client_id"] = requestAccount.a
            finalParameters["redirect_uri"] = redirectUri

            var state = finalParameters["state"]
            if (state == null) {
                // 32 random bytes encoded with flags 11 (URL-safe, no padding, no wrap) give a
                // 43-character value.
                state = SecureRandom().let { sr -> ByteArray(32).also { sr.nextBytes(it) } }
                    .let { r -> Base64.encodeToString(r, 11) }
            }
            var nonce = finalParameters["nonce"]
            if (nonce == null) {
                nonce = SecureRandom().let { sr -> ByteArray(32).also { sr.nextBytes(it) } }
                    .let { r -> Base64.encodeToString(r, 11) }
            }
            // Values already present are reused; both are always written back before the URI is
            // built.
            finalParameters["state"] = state
            finalParameters["nonce"] = nonce

            // Every final parameter is appended as a query parameter on the authorize endpoint.
            val authorizeUri = Uri.parse(requestAccount.b!!.f().apply { a("authorize") }.d().j)
                .buildUpon().apply {
                    finalParameters.forEach { appendQueryParameter(it.key, it.value) }
                }.build()

            Log.d("l",
                "Using the following Authorize URI: $authorizeUri")

            AuthenticationActivity.a_2.a(activity, authorizeUri, manager.f)
        }
    }
}
