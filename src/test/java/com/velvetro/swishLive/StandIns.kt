package com.velvetro.swishLive

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.net.Uri
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import com.auth0.android.result.Credentials
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import com.facebook.internal.FacebookInitProvider
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.CloudFunctionServer
import standin.FacebookGraphServer
import standin.GoogleSignInServer
import standin.PartnerCodeServer
import standin.SpeedTestServer
import standin.StayLiveServer
import standin.YoutubeServer
import java.io.File
import java.util.Date

/**
 * The outside services of the start: each stand-in server on 127.0.0.1 with its setting pointed at it, seeded from
 * the file its property names (-Dapp.staylive, app.mytvchain, app.youtube, app.googleoauth, app.facebook,
 * app.cloudfunctions; formats at the top of each server), the billing offerings (-Dapp.offerings, format in
 * com.revenuecat.purchases.StandIn), the sign-ins remembered from an earlier run (-Dapp.sessions), and a browser.
 * app.sessions: {"auth0": {"accessToken", "idToken", "expiresAt" (ms, an hour from now when absent)},
 * "facebook": {"token", "userId", "permissions": [...], "expiresAt"}}.
 */
object StandIns {
    fun start() {
        fun seed(property: String) = System.getProperty(property, "").takeIf { it.isNotBlank() }?.let { File(it) }
        StayLiveServer(seed("app.staylive")).let { System.setProperty("swishlive.staylive.url", it.baseUrl()) }
        PartnerCodeServer(seed("app.mytvchain")).let { System.setProperty("swishlive.mytvchain.url", it.baseUrl()) }
        YoutubeServer(seed("app.youtube")).let { System.setProperty("swishlive.youtube.url", it.baseUrl() + "/") }
        GoogleSignInServer(seed("app.googleoauth")).let { System.setProperty("swishlive.googleoauth.url", it.baseUrl()) }
        FacebookGraphServer(seed("app.facebook")).let { System.setProperty("swishlive.facebook.url", it.baseUrl()) }
        CloudFunctionServer(seed("app.cloudfunctions")).let { System.setProperty("swishlive.cloudfunctions.url", it.baseUrl()) }
        SpeedTestServer(4 * 1024 * 1024).let { System.setProperty("swishlive.speedtest.url", it.baseUrl()) }
        // Android creates the manifest's providers as the app starts; the Facebook SDK's sets the SDK up.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        seed("app.offerings")?.let { com.revenuecat.purchases.StandIn.seed(it) }
        seed("app.sessions")?.let { remember(JSONObject(it.readText())) }
        installBrowser()
    }

    /** Sign-ins kept on the phone from an earlier run, stored where the sign-in libraries keep them. */
    private fun remember(sessions: JSONObject) {
        val app = RuntimeEnvironment.getApplication()
        fun expiry(session: JSONObject) = Date(session.optLong("expiresAt", System.currentTimeMillis() + 3_600_000))
        sessions.optJSONObject("auth0")?.let {
            CredentialsManager(AuthenticationAPIClient(Auth0(app)), SharedPreferencesStorage(app)).saveCredentials(
                Credentials(it.optString("idToken", "id-token"), it.getString("accessToken"), "Bearer", null, expiry(it), "openid profile"))
        }
        sessions.optJSONObject("facebook")?.let {
            val permissions = it.optJSONArray("permissions")?.let { list -> List(list.length()) { i -> list.getString(i) } } ?: emptyList()
            AccessToken.setCurrentAccessToken(AccessToken(it.getString("token"), FacebookSdk.getApplicationId(), it.getString("userId"),
                permissions, null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, expiry(it), Date(), null))
        }
    }

    /** A browser for the sign-in pages (AppAuth opens Google's in one). */
    fun installBrowser() {
        val browser = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" }
            filter = IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                addDataScheme("http")
                addDataScheme("https")
            }
        }
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packages.installPackage(PackageInfo().apply { packageName = "org.example.browser"; signatures = arrayOf(Signature("00")) })
        packages.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.fromParts("http", "", null)), browser)
    }

    /**
     * The step `consent:CODE`: the sign-in page the app opened in the browser answers as a user who consents,
     * redirecting to the app with CODE; then the user waits while the answers come back.
     */
    fun consent(activity: Activity, code: String) {
        val started = shadowOf(activity).nextStartedActivityForResult ?: error("no sign-in page open")
        val request = AuthorizationRequest.jsonDeserialize(started.intent.getStringExtra("authRequest")!!)
        val answer = AuthorizationResponse.Builder(request).setAuthorizationCode(code)
            .setState(request.state).build().toIntent()
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, answer)
        AppDriver.waitFor(3)
    }
}
