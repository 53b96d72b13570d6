/*
 * Checks the refusal and recall rules of the RTMP, Twitch and partner-code setup screens, each
 * opened on a fresh DestinationsHost. Each test fills fields, clicks Validate through the host and
 * then reads the toast, dialog texts, current destination or stored preferences. A second host
 * opened after a successful validation shows what the screen offers again from the earlier run.
 * Partner-code tests point the code screen at a PartnerCodeServer through a system property, and
 * they poll with idleUntil because the reply arrives asynchronously.
 */
package destinations

import android.widget.EditText
import android.widget.Spinner
import app.nav.PreferenceKey
import app.nav.PreferenceStore
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.codesetup.CodeSetupFragment
import com.velvetro.swishLive.ui.rtmpsetup.RtmpSetupFragment
import com.velvetro.swishLive.ui.twitchsetup.TwitchSetupFragment
import destinations.DestinationsHost.Companion.dialogTexts
import destinations.DestinationsHost.Companion.idleUntil
import destinations.DestinationsHost.Companion.seed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import standin.PartnerCodeServer

/** The rules of the stream destinations: what they refuse and what they offer again. */
@RunWith(RobolectricTestRunner::class)
class StreamDestinationRulesTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        // The partner-code tests set this property to their server's base URL, and that server is
        // closed when the test ends, so clearing it keeps later tests from reaching a closed port.
        System.clearProperty("swishlive.mytvchain.url")
    }

    @Test
    fun rtmpWithoutUrlIsRefused() {
        // Only the key is filled, so the URL is the field the screen must find missing.
        val host = DestinationsHost()
        val rtmp = host.open<RtmpSetupFragment>(R.id.rtmpSetupFragment)
        rtmp.requireView().findViewById<EditText>(R.id.keyInputText).setText("match42")

        host.click(rtmp.requireView().findViewById(R.id.validateButton))

        assertEquals(context.getString(R.string.rtmp_setup_missing_field), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.rtmpSetupFragment, host.currentDestination())
        // The old RTMP URL preference is still empty, so a refused form stores nothing that the
        // previous-config button could bring back.
        assertEquals("", PreferenceStore.getString(PreferenceKey.OLD_CONFIG_RTMP_URL))
    }

    @Test
    fun rtmpSettingsComeBackWithPreviousConfig() {
        val first = DestinationsHost()
        val rtmp = first.open<RtmpSetupFragment>(R.id.rtmpSetupFragment)
        rtmp.requireView().findViewById<EditText>(R.id.urlInputText).setText("rtmp://127.0.0.1/live")
        rtmp.requireView().findViewById<EditText>(R.id.keyInputText).setText("match42")
        rtmp.requireView().findViewById<EditText>(R.id.usernameInputText).setText("coach")
        rtmp.requireView().findViewById<EditText>(R.id.passwordInputText).setText("secret")
        first.click(rtmp.requireView().findViewById(R.id.validateButton))
        // After a valid form, the view model holds the username and password as a pair.
        assertEquals("coach" to "secret", first.liveViewModel.pendingUrls)

        // A new host stands for a later visit, so anything shown now must come from what the first
        // host stored.
        val again = DestinationsHost().open<RtmpSetupFragment>(R.id.rtmpSetupFragment)
        // The form starts empty; the earlier values only come back on request.
        assertEquals("", again.requireView().findViewById<EditText>(R.id.urlInputText).text.toString())
        // The click goes straight to the view without the host, and the fields are read right
        // after it, so the filling happens synchronously.
        again.requireView().findViewById<android.view.View>(R.id.previousConfigButton).performClick()

        assertEquals("rtmp://127.0.0.1/live/", again.requireView().findViewById<EditText>(R.id.urlInputText).text.toString())
        assertEquals("match42", again.requireView().findViewById<EditText>(R.id.keyInputText).text.toString())
        assertEquals("coach", again.requireView().findViewById<EditText>(R.id.usernameInputText).text.toString())
        assertEquals("secret", again.requireView().findViewById<EditText>(R.id.passwordInputText).text.toString())
    }

    @Test
    fun noPreviousRtmpConfigSaysSo() {
        val host = DestinationsHost()
        val rtmp = host.open<RtmpSetupFragment>(R.id.rtmpSetupFragment)

        host.click(rtmp.requireView().findViewById(R.id.previousConfigButton))

        // With nothing stored yet, the button answers with a dialog instead of filling the form.
        assertTrue(dialogTexts().contains(context.getString(R.string.rtmp_setup_no_old_config)))
    }

    @Test
    fun twitchServerAndKeyComeBack() {
        val first = DestinationsHost()
        val twitch = first.open<TwitchSetupFragment>(R.id.twitchSetupFragment)
        // Item 4 of the ingest spinner is the one that reads "EU - Amsterdam, NL", as the check
        // below expects.
        twitch.requireView().findViewById<Spinner>(R.id.urlSpinner).setSelection(4)
        twitch.requireView().findViewById<EditText>(R.id.keyInputText).setText("live_123")
        first.click(twitch.requireView().findViewById(R.id.validateButton))

        val again = DestinationsHost().open<TwitchSetupFragment>(R.id.twitchSetupFragment)

        // The server comes back as the same spinner entry on a new host, together with the key.
        assertEquals("EU - Amsterdam, NL", again.requireView().findViewById<Spinner>(R.id.urlSpinner).selectedItem)
        assertEquals("live_123", again.requireView().findViewById<EditText>(R.id.keyInputText).text.toString())
    }

    @Test
    fun twitchWithoutKeyIsRefused() {
        val host = DestinationsHost()
        val twitch = host.open<TwitchSetupFragment>(R.id.twitchSetupFragment)

        host.click(twitch.requireView().findViewById(R.id.validateButton))

        // Twitch reuses the RTMP missing-field message when the key is empty.
        assertEquals(context.getString(R.string.rtmp_setup_missing_field), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.twitchSetupFragment, host.currentDestination())
    }

    @Test
    fun unknownPartnerCodeIsRefused() {
        // The server is seeded with an empty codes map, so any code it is asked about is unknown.
        PartnerCodeServer(seed("""{"codes": {}}""")).use { server ->
            System.setProperty("swishlive.mytvchain.url", server.baseUrl())
            val host = DestinationsHost()
            // The "platform" argument picks which code service the screen asks; "MyTVChain" uses
            // the server set in the property above.
            val codeSetup = host.open<CodeSetupFragment>(R.id.codeSetupFragment, android.os.Bundle().apply { putString("platform", "MyTVChain") })
            codeSetup.requireView().findViewById<EditText>(R.id.codeInputText).setText("NOPE")

            host.click(codeSetup.requireView().findViewById(R.id.validateButton))

            // The invalid-code dialog appears only after the server replies, so the main looper is
            // run until it shows or idleUntil gives up.
            assertTrue(idleUntil { dialogTexts().contains(context.getString(R.string.codesetup_invalid_code)) })
            assertEquals(R.id.codeSetupFragment, host.currentDestination())
            // Validate is enabled again after the refusal, so the user can correct the code.
            assertTrue(codeSetup.binding!!.validateButton.isEnabled)
            // Exactly one request reaches the server, and the typed code travels in its s
            // parameter.
            assertEquals(listOf("GET /mxf.php?a=7&s=NOPE"), server.requests())
        }
    }

    @Test
    fun emptyPartnerCodeIsNotSent() {
        // No seed and no platform argument: the empty code must be refused before any request is
        // made.
        PartnerCodeServer(null).use { server ->
            System.setProperty("swishlive.mytvchain.url", server.baseUrl())
            val host = DestinationsHost()
            val codeSetup = host.open<CodeSetupFragment>(R.id.codeSetupFragment)

            host.click(codeSetup.requireView().findViewById(R.id.validateButton))

            assertEquals(context.getString(R.string.codesetup_invalid_code), ShadowToast.getTextOfLatestToast())
            // The server recorded no request at all.
            assertFalse(server.requests().isNotEmpty())
        }
    }

    @Test
    fun codeForAPlatformWithoutCodeApiGivesBackTheForm() {
        val host = DestinationsHost()
        // "Staylive" is a platform with no code service behind it, and no server URL is set for
        // this test.
        val codeSetup = host.open<CodeSetupFragment>(R.id.codeSetupFragment, android.os.Bundle().apply { putString("platform", "Staylive") })
        codeSetup.requireView().findViewById<EditText>(R.id.codeInputText).setText("CODE1")

        host.click(codeSetup.requireView().findViewById(R.id.validateButton))

        // The form only comes back once the screen has given up on the code, so the enabled button
        // is awaited rather than checked at once.
        assertTrue(idleUntil { codeSetup.binding!!.validateButton.isEnabled })
        assertEquals(R.id.codeSetupFragment, host.currentDestination())
    }
}
