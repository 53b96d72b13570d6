/*
 * Drives each sign-in destination of the home graph through DestinationsHost against local HTTP
 * servers seeded from JSON: a Facebook Graph server, a YouTube server with a Google OAuth server,
 * and a Staylive server. Each test points the app at its server through a swishlive.*.url system
 * property. It then completes the sign-in by feeding the outcome straight to the app: the Facebook
 * callback, an AppAuth activity result or the Auth0 credentials. Most tests then pick a page,
 * broadcast or stream and check that navigation reached elreRixFragment with the matching
 * repository attached. They then resolve the repository's publish URL and compare it with what the
 * server recorded.
 */
package destinations

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.live.repository.FacebookLiveRepository
import app.live.repository.RtmpSource
import app.live.repository.StayLiveRepository
import app.live.repository.YoutubeLiveRepository
import app.live.viewmodel.FacebookLoginCallback
import app.live.viewmodel.LoginCoroutine
import app.live.viewmodel.StayLiveViewModel2
import app.nav.PreferenceKey
import app.nav.PreferenceStore
import com.auth0.android.result.Credentials
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.login.LoginResult
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.ui.facebooksetup.FacebookPageGroupFragment
import com.velvetro.swishLive.ui.facebooksetup.FacebookSetupFragment
import com.velvetro.swishLive.ui.staylivesetup.StayLivePelraLorFragment
import com.velvetro.swishLive.ui.staylivesetup.StayLivePlatformSelectionFragment
import com.velvetro.swishLive.ui.staylivesetup.StayLiveSetupFragment
import com.velvetro.swishLive.ui.torvolix.TorvoLixFragment
import com.velvetro.swishLive.ui.torvolix.YoutubeUpcomingSelectionFragment
import destinations.DestinationsHost.Companion.dialogTexts
import destinations.DestinationsHost.Companion.idleUntil
import destinations.DestinationsHost.Companion.seed
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.FacebookGraphServer
import standin.GoogleSignInServer
import standin.StayLiveServer
import standin.YoutubeServer
import java.util.Date

/**
 * The destinations behind a sign-in: each one signs in, picks, reaches sport choice with
 * its source attached, and the source publishes to the address its stand-in server handed out.
 */
@RunWith(RobolectricTestRunner::class)
class SignInDestinationsTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Every server started goes here so stop can close it; tests read servers[0] back as the first
     * one started.
     */
    private val servers = ArrayList<AutoCloseable>()

    @After
    fun stop() {
        // Servers are closed first, then the static SDK token and the properties are cleared.
        servers.forEach { it.close() }
        // The Facebook SDK keeps its signed-in user in static state, which outlives a test.
        if (FacebookSdk.isInitialized()) AccessToken.setCurrentAccessToken(null)
        // Clearing these properties stops any later test from reaching this test's server
        // addresses.
        listOf("swishlive.facebook.url", "swishlive.youtube.url", "swishlive.googleoauth.url", "swishlive.staylive.url")
            .forEach { System.clearProperty(it) }
    }

    /**
     * Registers the server to be closed in stop and returns it unchanged, so a test can start and
     * keep it in one expression.
     */
    private fun <T : AutoCloseable> started(server: T): T = server.also { servers.add(it) }

    private fun visible(view: View) = view.visibility == View.VISIBLE

    // Facebook

    private val publishing = listOf("pages_show_list", "pages_manage_posts", "pages_read_engagement", "publish_video", "publish_to_groups")

    /**
     * Builds the Facebook path up to a signed-in user with the given permissions. The graph server
     * holds one user with one page and one admin group. The login button's hand-off to
     * FacebookActivity is checked, and then the token is made current and passed to
     * FacebookLoginCallback.
     */
    private fun facebook(permissions: List<String>): Pair<DestinationsHost, FacebookSetupFragment> {
        val graph = started(FacebookGraphServer(seed("""{"streamBase": "rtmps://127.0.0.1:443/rtmp/", "users": [{"token": "fb-user",
            "id": "100", "name": "Ann Coach", "pages": [{"id": "200", "name": "Club Page", "category": "Sports", "access_token": "fb-page"}],
            "groups": [{"id": "300", "name": "Fans", "admin": true}]}]}""")))
        // The graph server's address is set before the host opens the setup screen.
        System.setProperty("swishlive.facebook.url", graph.baseUrl())
        // What the app starts with: the SDK set up from the manifest, and the internet permission it declares.
        if (!FacebookSdk.isInitialized()) @Suppress("DEPRECATION") FacebookSdk.sdkInitialize(context)
        shadowOf(context).grantPermissions(android.Manifest.permission.INTERNET)
        val host = DestinationsHost()
        val setup = host.open<FacebookSetupFragment>(R.id.facebookSetupFragment)
        // The login button hands over to Facebook's login screen...
        host.click(setup.binding!!.loginButton)
        // Only the target class of the started intent is checked; Facebook's login screen itself
        // never runs.
        assertEquals(FacebookActivity::class.java.name, shadowOf(host.activity).nextStartedActivityForResult.intent.component!!.className)
        // ...which hands back the user's token, as LoginManager passes it on.
        val token = AccessToken("fb-user", FacebookSdk.getApplicationId(), "100", permissions, null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, Date(System.currentTimeMillis() + 3_600_000), Date(), null)
        // The token expires 3 600 000 ms, one hour, from now and carries exactly the requested
        // permissions. Those permissions decide the outcome: the publishing list reaches the
        // pages, and pages_show_list alone gets the missing-permission dialog.
        AccessToken.setCurrentAccessToken(token)
        // LoginResult receives the same permissions as granted and none as declined.
        FacebookLoginCallback(setup.getSetupViewModel()).onSuccess(LoginResult(token, null, permissions.toSet(), emptySet()))
        return host to setup
    }

    @Test
    fun facebookPageGetsALiveVideoEndedOnStop() {
        val (host, setup) = facebook(publishing)
        val detail = setup.binding!!.userDetailsView.binding!!
        // The user's details load asynchronously, so the test polls until the seeded name shows.
        assertTrue(idleUntil { detail.facebookNameLabel.text == "Ann Coach" })
        // Of the page and group child fragments, the one with selectionState 1 is the one holding
        // the pages list.
        val pages = setup.childFragmentManager.fragments.filterIsInstance<FacebookPageGroupFragment>().first { it.selectionState == 1 }
        val list = pages.requireView().findViewById<RecyclerView>(R.id.facebookPagesRecycler)
        // The seed holds one page, so the list settles at one item.
        assertTrue(idleUntil { (list.adapter?.itemCount ?: 0) == 1 })

        // row lays the list out at 1080 by 1920 so that the holder for position 0 exists before it
        // is tapped.
        host.click(host.row(list, 0).itemView)
        host.click(setup.binding!!.validateButton)

        // Validate moves to elreRixFragment without any polling, unlike the YouTube path.
        assertEquals(R.id.elreRixFragment, host.currentDestination())
        val source = host.liveViewModel.getLiveRepository()
        assertTrue(source is FacebookLiveRepository)
        host.liveViewModel.currentLive.value = Live(title = "Derby")
        // resolveUrl suspends, so runBlocking waits for it. The URL must match the
        // secure_stream_url of the live video the server now holds for page 200.
        val url = runBlocking { source.resolveUrl(host.liveViewModel.getCurrentLive()) }
        val graph = servers[0] as FacebookGraphServer
        assertEquals(graph.liveVideos("200")[0].asJsonObject["secure_stream_url"].asString, url)
        assertEquals("LIVE", graph.liveVideos("200")[0].asJsonObject["status"].asString)
        // stop returns true, and the server then records the video as ENDED.
        assertTrue(runBlocking { source.stop() })
        assertEquals("ENDED", graph.liveVideos("200")[0].asJsonObject["status"].asString)
    }

    @Test
    fun facebookWithoutPublishPermissionsSaysSoAndLogsOut() {
        val (host, setup) = facebook(listOf("pages_show_list"))

        // dialogTexts reads the latest dialog's texts; the missing-permission message must appear
        // among them.
        assertTrue(idleUntil { dialogTexts().contains(context.getString(R.string.facebooksetup_missing_permission)) })
        host.click(setup.binding!!.userDetailsView.binding!!.logoutButton)

        // Logging out must clear the SDK's static token and show the login button again.
        assertNull(AccessToken.getCurrentAccessToken())
        assertTrue(visible(setup.binding!!.loginButton))
    }

    // YouTube

    private fun youtube(code: String): Pair<DestinationsHost, TorvoLixFragment> {
        // One account is seeded with a channel and a ready broadcast bound to stream s-up. The
        // OAuth server exchanges the code consent-1 for that account's token.
        val youtube = started(YoutubeServer(seed("""{"ingestionAddress": "rtmp://127.0.0.1/live2", "accounts": [{"token": "yt-token",
            "liveStreamingEnabled": true, "channel": {"id": "UC1", "snippet": {"title": "Club TV"}},
            "broadcasts": [{"id": "b-up", "snippet": {"title": "Final", "description": "Cup final"},
                "contentDetails": {"boundStreamId": "s-up"}, "status": {"lifeCycleStatus": "ready"}}],
            "streams": [{"id": "s-up", "cdn": {"ingestionType": "rtmp", "ingestionInfo":
                {"ingestionAddress": "rtmp://127.0.0.1/live2", "streamName": "final-key"}}}]}]}""")))
        val google = started(GoogleSignInServer(seed("""{"codes": {"consent-1": "yt-token"}}""")))
        System.setProperty("swishlive.youtube.url", youtube.baseUrl() + "/")
        System.setProperty("swishlive.googleoauth.url", google.baseUrl())
        // A browser for the consent page.
        com.velvetro.swishLive.StandIns.installBrowser()

        val host = DestinationsHost()
        val setup = host.open<TorvoLixFragment>(R.id.torvoLixFragment)
        host.click(setup.binding!!.loginButton)
        // The consent page answers the app's redirect with an authorization code.
        val started = shadowOf(host.activity).nextStartedActivityForResult
        // The app's AuthorizationRequest travels in the authRequest extra. The answer is built
        // from it with the given code and the request's own state, which AppAuth checks on the way
        // back.
        val request = AuthorizationRequest.jsonDeserialize(started.intent.getStringExtra("authRequest")!!)
        val answer = AuthorizationResponse.Builder(request).setAuthorizationCode(code).setState(request.state).build().toIntent()
        // The answer is delivered as the activity result, so the app then exchanges the code:
        // consent-1 yields yt-token, and any code not in the seed is refused.
        shadowOf(host.activity).receiveResult(started.intent, Activity.RESULT_OK, answer)
        return host to setup
    }

    @Test
    fun youtubeNewBroadcastIsCreatedAndBoundToItsStream() {
        val (host, setup) = youtube("consent-1")
        val detail = setup.binding!!.userDetailsView.binding!!
        assertTrue(idleUntil { detail.channelTitle.text == "Club TV" })

        // Validate without picking an upcoming broadcast makes the app create one, and navigation
        // happens only once that is done, hence the polling.
        host.click(setup.binding!!.validateButton)
        assertTrue(idleUntil { host.currentDestination() == R.id.elreRixFragment })

        val source = host.liveViewModel.getLiveRepository()
        assertTrue(source is YoutubeLiveRepository)
        host.liveViewModel.currentLive.value = Live(title = "Derby")
        val url = runBlocking { source.resolveUrl(host.liveViewModel.getCurrentLive()) }
        // The last broadcast stored for the token is the one just created.
        val created = (servers[0] as YoutubeServer).broadcasts("yt-token").last().asJsonObject
        // The stream name is the URL's last path segment, and the URL must be the seeded ingestion
        // address joined to it.
        val streamName = url.substringAfterLast("/")
        assertEquals("rtmp://127.0.0.1/live2/$streamName", url)
        assertEquals(created["id"].asString, host.liveViewModel.getCurrentLive().videoId)
        // The new broadcast is bound to a stream the server created, whose id starts with
        // "stream-", not to the seeded s-up.
        assertTrue(created["contentDetails"].asJsonObject["boundStreamId"].asString.startsWith("stream-"))
    }

    @Test
    fun youtubeUpcomingBroadcastPublishesToItsBoundStream() {
        val (host, setup) = youtube("consent-1")
        // The upcoming button becomes visible only after the account's broadcasts have loaded.
        assertTrue(idleUntil { visible(setup.binding!!.upcomingButton) })

        host.click(setup.binding!!.upcomingButton)
        val upcoming = host.current() as YoutubeUpcomingSelectionFragment
        val list = upcoming.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { (list.adapter?.itemCount ?: 0) == 1 })
        host.click(host.row(list, 0).itemView)

        assertTrue(idleUntil { host.currentDestination() == R.id.elreRixFragment })
        val source = host.liveViewModel.getLiveRepository()
        assertTrue(source is RtmpSource)
        // Picking an upcoming broadcast attaches a plain RtmpSource. Whatever live is passed, its
        // URL is the bound stream's ingestion address plus its streamName, final-key.
        assertEquals("rtmp://127.0.0.1/live2/final-key", runBlocking { source.resolveUrl(Live()) })
    }

    @Test
    fun youtubeRefusedSignInShowsTheErrorAndLogOutForgetsTheToken() {
        val (host, setup) = youtube("not-a-code")
        // The refusal may surface as the OAuth error code or as the HTTP status text, so either
        // one counts.
        assertTrue(idleUntil { dialogTexts().any { it.contains("invalid_grant") || it.contains("Bad Request") } })
        assertTrue(visible(setup.binding!!.loginButton))

        // The refused sign-in stored no token, so one is stored directly to give cancelAction
        // something to forget.
        PreferenceStore.putString(PreferenceKey.YOUTUBE_ACCESS_TOKEN, "yt-token")
        host.click(setup.binding!!.userDetailsView.binding!!.cancelAction)
        assertTrue(idleUntil { PreferenceStore.getString(PreferenceKey.YOUTUBE_ACCESS_TOKEN).isEmpty() })
    }

    // Staylive

    @Test
    fun stayliveBroadcastIsPickedPageByPageAndPublishedToItsStream() {
        // One account is seeded with one platform owning channel 12. Livestream 7 belongs to
        // channel 12 and livestream 8 to channel 99.
        val staylive = started(StayLiveServer(seed("""{"accounts": [{"token": "sl-token", "platforms": [{"id": 1, "name": "Club Channel",
            "uid": "p1", "channels": [{"id": 12, "name": "Main"}]}]}],
            "livestreams": [{"id": 7, "name": "Derby", "description": "Reds vs Blues", "streamid": "sid-7", "start": "2024-05-01T10:00:00.000+02:00",
            "end": "2024-05-01T12:00:00.000+02:00", "stream_sources": "src-7", "channel": 12},
            {"id": 8, "name": "Other", "description": "", "streamid": "sid-8", "start": null, "end": null, "stream_sources": null, "channel": 99}]}""")))
        System.setProperty("swishlive.staylive.url", staylive.baseUrl())
        val host = DestinationsHost()
        // The session view model is the activity-scoped one the screens share. Logging it in with
        // credentials that expire in an hour happens before the setup screen opens.
        val session = ViewModelProvider(host.activity)[StayLiveViewModel2::class.java]
        // The sign-in's outcome, as the Auth0 login hands it to the app.
        runBlocking { LoginCoroutine(session, Credentials("id-token", "sl-token", "Bearer", null, Date(System.currentTimeMillis() + 3_600_000), "openid profile")).login() }

        val setup = host.open<StayLiveSetupFragment>(R.id.stayLiveSetupFragment)
        assertTrue(idleUntil { visible(setup.requireView().findViewById(R.id.goToSelectBroadcastButton)) })
        host.click(setup.requireView().findViewById(R.id.goToSelectBroadcastButton))

        val platforms = host.current() as StayLivePlatformSelectionFragment
        val platformList = platforms.requireView().findViewById<RecyclerView>(R.id.recyclerViewScheduledLives)
        assertTrue(idleUntil { (platformList.adapter?.itemCount ?: 0) == 1 })
        host.click(platforms.requireView().findViewById(R.id.nextButton))
        // Next with no platform selected must leave the test on the platform screen.
        assertEquals(R.id.stayLivePlatformSelectionFragment, host.currentDestination())
        host.click(host.row(platformList, 0).itemView)
        host.click(platforms.requireView().findViewById(R.id.nextButton))

        val broadcasts = host.current() as StayLivePelraLorFragment
        val list = broadcasts.requireView().findViewById<RecyclerView>(R.id.recyclerViewScheduledLives)
        // One broadcast is expected, the seeded livestream 7 named "Derby".
        assertTrue(idleUntil { (list.adapter?.itemCount ?: 0) == 1 })
        assertEquals("Derby", host.row(list, 0).itemView.findViewById<TextView>(R.id.liveTitleTextView).text)
        host.click(host.row(list, 0).itemView)
        host.click(broadcasts.requireView().findViewById(R.id.nextButton))

        assertEquals(R.id.elreRixFragment, host.currentDestination())
        val source = host.liveViewModel.getLiveRepository()
        assertTrue(source is StayLiveRepository)
        // The resolved URL must end with the picked broadcast's stream_sources value, src-7.
        assertEquals("rtmp://send.staylive.se:1935/live/src-7", runBlocking { source.resolveUrl(Live()) })
        // The server's request log shows the broadcasts were fetched as feed page 1 with a limit
        // of 20.
        assertTrue(staylive.requests().any { it.startsWith("GET /livestreams/feed?page=1&limit=20") })
    }

    @Test
    fun stayliveLogOutForgetsTheSession() {
        val host = DestinationsHost()
        val session = ViewModelProvider(host.activity)[StayLiveViewModel2::class.java]
        // The same credentials as above sign the session in before the setup screen is opened.
        runBlocking { LoginCoroutine(session, Credentials("id-token", "sl-token", "Bearer", null, Date(System.currentTimeMillis() + 3_600_000), "openid profile")).login() }
        val setup = host.open<StayLiveSetupFragment>(R.id.stayLiveSetupFragment)
        assertTrue(idleUntil { visible(setup.requireView().findViewById(R.id.logoutTextView)) })

        host.click(setup.requireView().findViewById(R.id.logoutTextView))

        // After logout the setup screen must offer sign-in again, and the credentials manager must
        // no longer hold valid credentials.
        assertTrue(idleUntil { visible(setup.requireView().findViewById(R.id.signInButton)) })
        assertTrue(!session.credentialsManager.hasValidCredentials())
    }
}
