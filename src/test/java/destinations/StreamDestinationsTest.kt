/*
 * Walks each stream destination that needs no sign-in up to the sport choice and checks which
 * LiveSource the shared LiveViewModel then holds and which URL that source resolves. RTMP and
 * Twitch are filled in directly, partner codes are checked against a PartnerCodeServer, and
 * scheduled and remote lives are read from the StandIn Firebase seed and a CloudFunctionServer.
 * Servers are pointed at through system properties and kept in a list, and @After closes them,
 * resets StandIn and clears those properties. Asynchronous steps are awaited with idleUntil before
 * the destination or source is checked.
 */
package destinations

import android.widget.EditText
import android.widget.Spinner
import app.live.repository.FixedUrlLiveRepository
import app.live.repository.MyTvChainSource
import app.live.repository.RtmpSource
import app.live.repository.SwishTvLiveRepository
import app.live.repository.TwitchLiveRepository
import com.google.firebase.StandIn
import com.google.firebase.firestore.StandInStore
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.ui.codesetup.CodeSetupFragment
import com.velvetro.swishLive.ui.livescheduled.LiveScheduledFragment
import com.velvetro.swishLive.ui.pelralor.PelraLorFragment
import com.velvetro.swishLive.ui.rtmpsetup.RtmpSetupFragment
import com.velvetro.swishLive.ui.twitchsetup.TwitchSetupFragment
import destinations.DestinationsHost.Companion.idleUntil
import destinations.DestinationsHost.Companion.seed
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.CloudFunctionServer
import standin.PartnerCodeServer

/**
 * One test per destination that needs no sign-in: each one reaches sport choice with its
 * source attached, and the source resolves the URL the studio will publish to.
 */
@RunWith(RobolectricTestRunner::class)
class StreamDestinationsTest {
    private val servers = ArrayList<AutoCloseable>()

    @After
    fun stop() {
        // Closing, resetting StandIn and clearing both properties keeps seeded data and server
        // URLs from leaking into the next test.
        servers.forEach { it.close() }
        StandIn.reset()
        listOf("swishlive.mytvchain.url", "swishlive.cloudfunctions.url").forEach { System.clearProperty(it) }
    }

    /**
     * resolveUrl is a suspend function, so it is run with runBlocking on a default Live; the
     * string it returns is what the studio would publish to.
     */
    private fun resolve(host: DestinationsHost): String = runBlocking { host.liveViewModel.getLiveRepository().resolveUrl(Live()) }

    @Test
    fun homeStreamOpensThePlatformsAndOtherOpensThePartners() {
        val host = DestinationsHost()
        val home = host.current()
        // The stream button is an included layout, so the click goes to the background button
        // inside it.
        host.click(home.requireView().findViewById<android.view.View>(R.id.streamButton).findViewById(R.id.backgroundButton))
        assertEquals(R.id.platformSelectionFragment, host.currentDestination())

        // "Other" on the platform list leads on to the secondary list of partner platforms.
        host.click(host.current().requireView().findViewById(R.id.otherPlatformContainer))
        assertEquals(R.id.secondaryPlatformSelectionFragment, host.currentDestination())
    }

    @Test
    fun rtmpAttachesItsSourceWithUrlAndKey() {
        val host = DestinationsHost()
        val rtmp = host.open<RtmpSetupFragment>(R.id.rtmpSetupFragment)
        rtmp.requireView().findViewById<EditText>(R.id.urlInputText).setText("rtmp://127.0.0.1/live")
        rtmp.requireView().findViewById<EditText>(R.id.keyInputText).setText("match42")

        host.click(rtmp.requireView().findViewById(R.id.validateButton))

        // Validate leads to the sport choice screen.
        assertEquals(R.id.elreRixFragment, host.currentDestination())
        assertTrue(host.liveViewModel.getLiveRepository() is RtmpSource)
        assertEquals("rtmp://127.0.0.1/live/match42", resolve(host))
    }

    @Test
    fun twitchAttachesItsSourceOnThePickedIngestServer() {
        val host = DestinationsHost()
        val twitch = host.open<TwitchSetupFragment>(R.id.twitchSetupFragment)
        // Item 5 of the spinner is the ingest server whose host appears in the expected URL below.
        twitch.requireView().findViewById<Spinner>(R.id.urlSpinner).setSelection(5)
        twitch.requireView().findViewById<EditText>(R.id.keyInputText).setText("live_123")

        host.click(twitch.requireView().findViewById(R.id.validateButton))

        assertEquals(R.id.elreRixFragment, host.currentDestination())
        assertTrue(host.liveViewModel.getLiveRepository() is TwitchLiveRepository)
        // The Twitch URL is the picked ingest host, then "/app/", then the key.
        assertEquals("rtmp://cdg10.contribute.live-video.net/app/live_123", resolve(host))
    }

    private fun enterCode(platform: String, code: String): DestinationsHost {
        // Two codes are seeded: SEF's stream URL has no trailing slash and TVC's has one, so the
        // two tests below cover both joins.
        val server = PartnerCodeServer(seed("""{"codes": {"SEF-2024": {"id": "1", "title": "Final", "descr": "", "img": "",
            "start": "", "end": "", "streamurl": "rtmp://127.0.0.1/sef", "streamkey": "k-sef", "swishkey": ""},
            "TVC-7": {"id": "2", "title": "Cup", "descr": "", "img": "", "start": "", "end": "",
            "streamurl": "rtmp://127.0.0.1/tvc/", "streamkey": "k-tvc", "swishkey": ""}}}"""))
        // The host outlives this helper, so the server cannot be closed in a use block here;
        // @After closes it.
        servers.add(server)
        // Both partner platforms tested below are answered by the server at this property.
        System.setProperty("swishlive.mytvchain.url", server.baseUrl())
        val host = DestinationsHost()
        val codeSetup = host.open<CodeSetupFragment>(R.id.codeSetupFragment, android.os.Bundle().apply { putString("platform", platform) })
        codeSetup.requireView().findViewById<EditText>(R.id.codeInputText).setText(code)
        host.click(codeSetup.requireView().findViewById(R.id.validateButton))
        return host
    }

    @Test
    fun sefCodeAttachesTheFixedUrlOfItsEvent() {
        val host = enterCode("Sport En France", "SEF-2024")

        // The code is checked asynchronously, so the screen change is awaited before the source is
        // read.
        assertTrue(idleUntil { host.currentDestination() == R.id.elreRixFragment })
        assertTrue(host.liveViewModel.getLiveRepository() is FixedUrlLiveRepository)
        assertEquals("rtmp://127.0.0.1/sef/k-sef", resolve(host))
    }

    @Test
    fun myTvChainCodeAttachesItsStreamUrl() {
        val host = enterCode("MyTVChain", "TVC-7")

        assertTrue(idleUntil { host.currentDestination() == R.id.elreRixFragment })
        assertTrue(host.liveViewModel.getLiveRepository() is MyTvChainSource)
        assertEquals("rtmp://127.0.0.1/tvc/k-tvc", resolve(host))
    }

    @Test
    fun scheduledLiveStartsOnItsPublishUrlAndAsksForTheReplayWhenStopped() {
        // The cloud-function server records the replay request sent when the live stops.
        val functions = CloudFunctionServer(null)
        servers.add(functions)
        System.setProperty("swishlive.cloudfunctions.url", functions.baseUrl())
        // The seed signs in u1 and gives it one scheduled live with a publish URL and a video id.
        StandIn.seed(seed("""{"accounts": [{"email": "coach@club.fr", "password": "secret1", "uid": "u1"}], "currentUser": "u1",
            "documents": {"ScheduledLives/s1": {"owner": "u1", "title": "Derby", "livePublishUrl": "rtmp://127.0.0.1/tv/derby",
            "videoId": "v9", "startAt": 1714550400000, "deleted": false}}}"""))
        val host = DestinationsHost()
        val scheduled = host.open<LiveScheduledFragment>(R.id.liveScheduledFragment)
        val list = scheduled.binding!!.recyclerView
        // The list fills from the store asynchronously, so the test waits for exactly one row
        // before clicking it.
        assertTrue(idleUntil { (list.adapter?.itemCount ?: 0) == 1 })

        host.click(host.row(list, 0).itemView)

        assertEquals(R.id.elreRixFragment, host.currentDestination())
        val source = host.liveViewModel.getLiveRepository()
        assertTrue(source is SwishTvLiveRepository)
        // A scheduled live publishes to its stored livePublishUrl unchanged.
        assertEquals("rtmp://127.0.0.1/tv/derby", resolve(host))
        // Starting marks the scheduled live's document as started in the store.
        assertEquals(true, StandInStore.documents("ScheduledLives")["s1"]!!["liveStarted"])
        // Stopping the source returns true and sends one replay request carrying the scheduled
        // live's id and its video id.
        assertTrue(runBlocking { source.stop() })
        assertEquals("s1", functions.replayRequests()[0].asJsonObject["scheduledLiveId"].asString)
        assertEquals("v9", functions.replayRequests()[0].asJsonObject["videoId"].asString)
    }

    @Test
    fun remoteLiveIsReadAndGoesToTheAssetsLoader() {
        // The seed holds one live of u1, with its sport and both team names.
        StandIn.seed(seed("""{"accounts": [{"email": "coach@club.fr", "password": "secret1", "uid": "u1"}], "currentUser": "u1",
            "documents": {"Lives/l1": {"uuid": "l1", "userIdentifier": "u1", "title": "Derby", "schemaVersion": 1,
            "lastUpdate": 1714550400000, "sport": "football", "liveDetails": {"teamAName": "Reds", "teamBName": "Blues"}}}}"""))
        val host = DestinationsHost()
        val remote = host.open<PelraLorFragment>(R.id.pelraLorFragment)
        val list = remote.binding!!.recyclerView
        assertTrue(idleUntil { (list.adapter?.itemCount ?: 0) == 1 })

        // Clicking a row selects it; the screen's button then loads that live.
        host.click(host.row(list, 0).itemView)
        host.click(remote.binding!!.button)

        assertTrue(idleUntil { host.currentDestination() == R.id.assetsLoaderFragment })
        // The loaded live becomes the view model's current live, with its details read from the
        // document.
        assertEquals("l1", host.liveViewModel.currentLive.value!!.uuid)
        assertEquals("Reds", host.liveViewModel.currentLive.value!!.liveDetails.teamAName)
        assertEquals(3, host.liveViewModel.state)
    }
}
