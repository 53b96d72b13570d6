/*
 * Holds Facebook login state for going live: on creation it reads the SDK's current token and, if
 * there is one, fetches the profile and admin groups through asynchronous Graph requests whose
 * callbacks receive this view model. The chosen profile or group sets the live_videos path, and
 * buildAccessToken wraps a profile's own token using the current login's other details.
 */
package app.live.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.live.models.FacebookGroup
import app.live.models.FacebookGroupsData
import app.live.models.FacebookPage
import app.live.models.FacebookUser
import app.reporting2.FacebookUserCallback
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.AccessTokenSource
import com.facebook.GraphRequest
import com.velvetro.swishLive.models.Live

class FacebookLiveViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * When both are set, profile's id wins in liveVideosPath; profile's token also feeds
     * buildAccessToken.
     */
    var profile: FacebookPage? = null
    var page: FacebookGroup? = null

    /**
     * Every entry of both lists must be among the token's permissions for hasRequiredPermissions
     * to pass.
     */
    val pagePermissions = listOf("pages_show_list", "pages_manage_posts", "pages_read_engagement")
    val publishPermissions = listOf("publish_video", "publish_to_groups")

    val disposables = io.reactivex.disposables.CompositeDisposable()
    val tag = FacebookLiveViewModel::class.java.simpleName

    val loggedIn: MutableLiveData<Boolean> = MutableLiveData()

    val facebookUser: MutableLiveData<FacebookUser?> = MutableLiveData()

    val callbackManager: CallbackManager = CallbackManager.Factory.create()

    val groups: MutableLiveData<FacebookGroupsData> = MutableLiveData()

    var accessToken: AccessToken? = null

    init {
        // Graph's address is a setting (a stand-in server's address), Facebook's by default. The
        // SDK builds "https://graph.<domain>", so another host becomes a domain that "graph."
        // precedes as a user name, which HTTP leaves unused.
        System.getProperty("swishlive.facebook.url")?.substringAfter("://")?.let { host ->
            FacebookSdk.setFacebookDomain(if (host.startsWith("graph.")) host.removePrefix("graph.") else "@$host")
        }
        // Uses only a token the SDK already holds; nothing here starts a login.
        loggedIn.value = (AccessToken.getCurrentAccessToken() != null)

        if (loggedIn.value == true) {
            AccessToken.getCurrentAccessToken()?.also {
                accessToken = it

                fetchProfile(it)
                fetchGroups(it)
            }
        }
    }

    /**
     * Asks /me/groups with admin_only set; the response goes to FacebookGroupsCallback, not to a
     * return value.
     */
    fun fetchGroups(accessToken: AccessToken) {
        val parameters = Bundle()
        parameters.putString("admin_only", "true")

        val apiClient = GraphRequest.newGraphPathRequest(accessToken, "/me/groups", FacebookGroupsCallback(this))
        apiClient.parameters = parameters
        apiClient.executeAsync()
    }

    fun fetchProfile(accessToken: AccessToken) {
        val apiClient = GraphRequest.newMeRequest(accessToken, FacebookUserCallback(this))
        val bundle = Bundle()
        // Requests a 500 by 500 picture and the accounts list along with id and name.
        bundle.putString("fields", "id, name, picture.height(500).width(500), accounts")
        apiClient.parameters = bundle
        apiClient.executeAsync()
    }

    /**
     * Returns null if there is no profile, its token is empty, or no current login exists;
     * otherwise app id, user id, permissions and expiry come from the current token.
     */
    fun buildAccessToken(): AccessToken? {
        val token = this.profile?.accessToken

        token?.let {
            if (token.isNotEmpty()) {
                var accessToken = AccessToken.getCurrentAccessToken()
                val source = AccessTokenSource.FACEBOOK_APPLICATION_NATIVE

                accessToken?.let {
                    return AccessToken(token, it.applicationId, it.userId, it.permissions, null, null, source, it.expires, null, null)
                }
            }
        }

        return null
    }

    fun liveVideosPath(): String {
        val user = profile
        // For example, no profile and a page with id 42 gives "/42/live_videos"; neither gives
        // "/me/live_videos".
        val id = user?.id ?: page?.id ?: "me"

        return String.format("/%s/live_videos", id)
    }

    fun hasRequiredPermissions(): Boolean {

        // A null token counts as lacking permissions, so the result is false.
        val hasPagePermissions = accessToken?.permissions?.containsAll(pagePermissions) ?: false
        val hasPublishPermissions = accessToken?.permissions?.containsAll(publishPermissions) ?: false

        return hasPagePermissions && hasPublishPermissions
    }

    companion object {

        /**
         * A null title becomes empty, so the result then starts with a newline before the team
         * names.
         */
        @JvmStatic
        fun buildLiveTitle(live: Live): String {

            // Only this app type gets the detailed title with both team names
            return if ("acme" == "acme") {
                "${live.title ?: ""}\n${live.liveDetails.teamAName} VS ${live.liveDetails.teamBName}"
            } else {
                "Live"
            }
        }
    }
}
