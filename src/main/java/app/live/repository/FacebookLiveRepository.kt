/*
 * Facebook implementation of LiveSource. start copies the page profile and token into the current
 * live. resolveUrl creates a live video with a Graph API POST and returns its secure stream URL.
 * stop ends it with another POST to the same path. Both requests run on Dispatchers.IO, and a
 * Graph error becomes a LiveRepositoryException.
 */
package app.live.repository

import app.live.viewmodel.FacebookLiveViewModel
import app.live.viewmodel.LiveViewModel
import app.live.viewmodel.UserViewModel
import android.app.Application
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.repository.live.LiveRepositoryException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.facebook.GraphRequest
import org.json.JSONException

class FacebookLiveRepository(
    private val facebookViewModel: FacebookLiveViewModel,
    private val liveViewModel: LiveViewModel,
    private val userViewModel: UserViewModel
): LiveSource {
    private val tag: String = FacebookLiveRepository::class.java.simpleName

    override fun getPlatform(): Platforms = Platforms.FACEBOOK

    override fun start() {
        val profile = facebookViewModel.profile
        val accessToken = facebookViewModel.buildAccessToken()
        val token = accessToken?.token
        liveViewModel.updateCurrentLive {
            pageId = profile?.id
            pageName = profile?.name
            platform = "facebook"
            platformToken = token
            // Keeps an existing title and sets "Live" only when none has been set yet.
            title = title ?: "Live"
        }
    }

    override suspend fun resolveUrl(live: Live): String {
        val path = facebookViewModel.liveVideosPath()

        // The token comes from buildAccessToken, then from the stored accessToken. If both are
        // null, this throws before any request is built.
        val accessToken = facebookViewModel.buildAccessToken() ?: run {
            facebookViewModel.accessToken ?: return@run null
        } ?: run {
            throw LiveRepositoryException("Failed to get Facebook token", null)
        }

        val request = GraphRequest.newPostRequest(accessToken, path, null, null)

        val title = FacebookLiveViewModel.buildLiveTitle(live)
        val partnerText = userViewModel.getUser()?.partnerText ?: ""
        val swishText: String = userViewModel.getUser()?.swishText ?: ""

        val description: String = if ("swish" == "swish") {
            // A non-empty swishText wins; otherwise the localized facebook_diffusion_swishlive
            // string is used.
            val thanks = swishText.ifEmpty { facebookViewModel.getApplication<Application>().resources.getString(R.string.facebook_diffusion_swishlive) }
            // Example: partnerText "Club X" gives title, newline, "Club X", newline, thanks. An
            // empty partnerText gives title, newline, thanks, with no blank line.
            val partnerLine = if (partnerText.isNotEmpty()) "\n" + partnerText else partnerText
            FacebookLiveViewModel.buildLiveTitle(live) + partnerLine + "\n" + thanks
        } else {
            "Live made with Castwell"
        }

        val params = request.parameters
        params.putString("title", title)
        params.putString("description", description)

        // executeAndWait blocks, so it runs on Dispatchers.IO.
        val response = withContext(Dispatchers.IO) { request.executeAndWait() }

        val error = response.error
        if (error != null) {
            throw LiveRepositoryException("Error returned by Facebook is : " + error.errorMessage, error.exception)
        } else {
            try {
                // Only secureStreamUrl is kept from the decoded FacebookLive. Since the field has
                // a default, a missing secure_stream_url key decodes as an empty string.
                return androidx.lifecycle.o_2.k().decodeFromString(
                    FacebookLive.serializer(),
                    response.jsonObject.toString()
                ).secureStreamUrl
            } catch (e: JSONException) {
                bw.a_2.a.j(tag)
                bw.a_2.a.b("Error in getLiveUrl : $e")
                throw LiveRepositoryException("Failed to get the FacebookLive stream URL: " + e.localizedMessage, e)
            }
        }
    }

    override suspend fun stop(): Boolean {
        val path = facebookViewModel.liveVideosPath()
        // Uses the same token fallback as resolveUrl, but the missing-token exception carries a
        // new Throwable as its cause instead of null.
        val accessToken = facebookViewModel.buildAccessToken() ?: (facebookViewModel.accessToken ?: null)
            ?: throw LiveRepositoryException("Failed to get Facebook token", Throwable())

        val request = GraphRequest.newPostRequest(accessToken, path, null, null)
        request.parameters.putBoolean("end_live_video", true)

        val response = withContext(Dispatchers.IO) {
            request.executeAndWait()
        }

        val error = response.error
        if (error != null) {
            val msg = "Failed to stop FacebookLive stream : $error"
            bw.a_2.a.j(tag)
            bw.a_2.a.b("Error in stopLive : $msg")
            throw LiveRepositoryException(msg, error.exception)
        }

        // Success is reported only by returning true; every failure is thrown.
        return true
    }
}
