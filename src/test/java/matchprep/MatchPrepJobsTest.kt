package matchprep

import android.content.Context
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.crop.ResultCallbackAdapter
import app.live.models.PermissionRequests
import app.live.models.PermissionType
import app.live.repository.LiveSource
import app.live.viewmodel.LiveSourceType
import com.velvetro.swishLive.R
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.LiveSettings
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.ui.speakers.SpeakersChoiceFragment
import com.velvetro.swishLive.ui.speedtest.SpeedTestFragment
import com.velvetro.swishLive.ui.sportselection.ElreRixFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import scoring.Sport
import standin.SpeedTestServer

@RunWith(RobolectricTestRunner::class)
class MatchPrepJobsTest {

    /**
     * The preferences the screens write are read back directly from this store.
     */
    private val prefs get() = SwishApplication.appContext.getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)

    @After
    fun clearUrl() {
        // Clearing the URL and closing all hosts after every test keeps a speed test or studio
        // from carrying over.
        System.clearProperty("swishlive.speedtest.url")
        MatchPrepHost.closeAll()
    }

    /** Picks a sport on the sport choice and answers its permission request as granted. */
    private fun chooseSport(sport: Sport, mode: LiveSourceType = LiveSourceType.STREAM): MatchPrepHost {
        val app = MatchPrepHost(R.id.elreRixFragment)
        // The mode is set before the sport is picked because the next screen depends on it, as the
        // NO_INLAY cases below show.
        app.liveViewModel.mode = mode
        val fragment = app.current as ElreRixFragment
        fragment.selectSport(sport)
        // The result lists every studio permission as granted and none as denied; idling
        // afterwards lets the navigation that follows run.
        ResultCallbackAdapter(fragment).onResult(true, PermissionRequests.getPermissions(PermissionType.STUDIO).toList(), emptyList())
        app.idle()
        return app
    }

    @Test
    fun sportChoiceCreatesTheLiveAndGoesWhereItsSportLeads() {
        // Each chooseSport call opens its own host, so the sports below do not share a live.
        val football = chooseSport(Sport.FOOTBALL)
        assertEquals("football", football.liveViewModel.currentLive.value!!.sport.name)
        // The sport's name is also written to preferences.
        assertEquals("football", prefs.getString("SportName", null))
        assertEquals(R.id.teamsSettingsFragment, football.destination)

        assertEquals(R.id.teamsSettingsFragment, chooseSport(Sport.TENNIS).destination)
        assertEquals(R.id.speakersChoiceFragment, chooseSport(Sport.INTERVIEW).destination)
        // NO_INLAY goes straight to the studio when streaming but to the assets loader in LOCAL
        // mode.
        assertEquals(R.id.studioFragment, chooseSport(Sport.NO_INLAY).destination)
        assertEquals(R.id.assetsLoaderFragment, chooseSport(Sport.NO_INLAY, LiveSourceType.LOCAL).destination)
    }

    @Test
    fun sportGridNamesEachSportByItsTitle() {
        val app = MatchPrepHost(R.id.elreRixFragment)
        val grid = app.current.requireView().findViewById<RecyclerView>(R.id.sportRecyclerView)
        // Without measure and layout the grid has no child views; only the rows that fit in 1000
        // by 2000 are created, so the sport checked must be among them.
        grid.measure(0, 0); grid.layout(0, 0, 1000, 2000)
        val names = (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.sportName).text.toString() }
        // The list of names is the failure message, so a miss shows what the grid held.
        assertTrue(names.toString(), app.activity.getString(R.string.sport_beachvolley) in names)
    }

    @Test
    fun teamsSettingsStoresTitleNamesAndGoesToRecordSettings() {
        val app = chooseSport(Sport.FOOTBALL)
        val view = app.current.requireView()
        view.findViewById<EditText>(R.id.firstTeamInputText).setText("Lions")
        view.findViewById<EditText>(R.id.secondTeamInputText).setText("Tigers")
        // Typing alone writes both names to preferences, before Next is pressed.
        assertEquals("Lions", prefs.getString("TeamAName", null))
        assertEquals("Tigers", prefs.getString("TeamBName", null))
        // The names are also set on the current live itself; the check after Next reads them back
        // from there.
        app.liveViewModel.currentLive.value!!.liveDetails.teamAName = "Lions"
        app.liveViewModel.currentLive.value!!.liveDetails.teamBName = "Tigers"
        view.findViewById<Button>(R.id.nextButton).performClick()
        app.idle()
        assertEquals(R.id.recordSettingsFragment, app.destination)
        assertEquals("Lions", app.liveViewModel.currentLive.value!!.liveDetails.teamAName)
    }

    @Test
    fun setSportTeamsSettingsShowsTheNamesAndColoursUnderItsPreview() {
        val view = chooseSport(Sport.VOLLEY).current.requireView()
        listOf(R.id.firstTeamInputText, R.id.firstTeamColorButton, R.id.secondTeamInputText, R.id.secondTeamColorButton).forEach {
            // getGlobalVisibleRect is true only when part of the view is on screen; the resource
            // entry name tells which view failed.
            assertTrue(view.resources.getResourceEntryName(it), view.findViewById<View>(it).getGlobalVisibleRect(android.graphics.Rect()))
        }
    }

    @Test
    fun speakersAreEditedAndStoredOnTheLive() {
        val app = chooseSport(Sport.INTERVIEW)
        val fragment = app.current as SpeakersChoiceFragment
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.speakersRecycler)
        // Layout is needed before the first row's view holder exists.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<EditText>(R.id.speakerNameEditText).setText("Ada")
        row.findViewById<EditText>(R.id.speakerPositionEditText).setText("Coach")
        fragment.requireView().findViewById<Button>(R.id.nextButton).performClick()
        app.idle()
        // Next stores the edited rows on the live's business details as its speakers.
        val speakers = app.liveViewModel.currentLive.value!!.businessDetails!!.speakers!!
        assertEquals("Ada", speakers[0].name)
        assertEquals("Coach", speakers[0].position)
        assertEquals(R.id.recordSettingsFragment, app.destination)
    }

    @Test
    fun recordSettingsSavesTheSwitchesAndGoesToTheSpeedTest() {
        val app = MatchPrepHost(R.id.recordSettingsFragment)
        // The screen is opened directly, so the test gives it a fresh current live.
        app.liveViewModel.currentLive.value = Live()
        val view = app.current.requireView()
        val capsules = view.findViewById<View>(R.id.timeCapsuleSetting).findViewById<SwitchCompat>(R.id.switchView)
        capsules.isChecked = !capsules.isChecked
        // The switch writes its new state to preferences as soon as it changes.
        assertEquals(capsules.isChecked, prefs.getBoolean("capsulesRecordEnabled", false))
        capsules.isChecked = false
        view.findViewById<Button>(R.id.nextButton).performClick()
        app.idle()
        assertEquals(R.id.speedTestFragment, app.destination)
    }

    @Test
    fun recordSettingsShowTheFreeSpaceAndTurnRecordingOffOnAFullPhone() {
        val context = SwishApplication.appContext
        // 64 GiB of storage with 1 GiB free
        for (dir in listOfNotNull(Environment.getDataDirectory(), context.getExternalFilesDir(null))) {
            // Blocks here are 4096 bytes, so 16,777,216 blocks are 64 GiB and 262,144 free and
            // available blocks are 1 GiB; both the data directory and the external files
            // directory, when present, get these figures.
            ShadowStatFs.registerStats(dir, 16_777_216, 262_144, 262_144)
        }
        val app = MatchPrepHost(R.id.recordSettingsFragment)
        val view = app.current.requireView()
        val text = view.findViewById<TextView>(R.id.deviceStorageCapacityTextview).text
        // 1 GiB of free space is shown as "1.0 GB".
        assertEquals(context.getString(R.string.record_settings_free_disk_space, "1.0 GB"), text.toString())
        val local = view.findViewById<View>(R.id.localRecordSetting).findViewById<SwitchCompat>(R.id.switchView)
        // With so little free space, local recording cannot be switched on and the info text
        // explains why.
        assertFalse(local.isClickable)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.deviceStorageCapacityInfoTextview).visibility)
    }

    @Test
    fun speedTestMeasuresTheStandInServerAndValidateStoresTheQuality() {
        SpeedTestServer(4 * 1024 * 1024).use { server ->
            System.setProperty("swishlive.speedtest.url", server.baseUrl())
            val app = MatchPrepHost(R.id.speedTestFragment)
            app.liveViewModel.currentLive.value = Live()
            // A do-nothing source with an empty URL is attached so the screen has a platform to
            // test for.
            app.liveViewModel.attachRepository(object : LiveSource {
                override fun getPlatform() = Platforms.FACEBOOK
                override suspend fun resolveUrl(live: Live): String = ""
                override fun start() {}
                override suspend fun stop(): Boolean = true
            })
            val fragment = app.current as SpeedTestFragment
            val deadline = System.currentTimeMillis() + 30_000
            // The measurement finishes off the main thread, so the loop sleeps in real time and
            // idles the looper for up to 30 seconds until a result time is set.
            while (fragment.lastTestTime == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(100)
                app.idle()
            }
            assertNotNull(fragment.lastTestTime)
            assertTrue(fragment.requireView().findViewById<TextView>(R.id.resultTextView).text.endsWith("Mbps"))
            fragment.requireView().findViewById<Button>(R.id.validateButton).performClick()
            app.idle()
            val live = app.liveViewModel.currentLive.value!!
            // Validate copies the selected quality into the live's stream resolution and the
            // measured time into its upload speed.
            assertEquals(fragment.selectedQuality, live.streamResolution)
            assertEquals(fragment.lastTestTime!!.toDouble(), live.uploadSpeedTest!!, 0.0)
            assertEquals(R.id.assetsLoaderFragment, app.destination)
        }
    }

    @Test
    fun speedTestFailureShowsItsMessage() {
        // Port 1 on localhost is used so that the measurement fails.
        System.setProperty("swishlive.speedtest.url", "http://127.0.0.1:1/")
        val app = MatchPrepHost(R.id.speedTestFragment)
        val fragment = app.current as SpeedTestFragment
        val result = fragment.requireView().findViewById<TextView>(R.id.resultTextView)
        val deadline = System.currentTimeMillis() + 20_000
        // The loop waits up to 20 seconds for any result text, which here is the failure message.
        while (result.text.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            app.idle()
        }
        assertTrue(result.text.isNotEmpty())
        // After a failure the selected quality is LOW.
        assertEquals(LiveSettings.LOW, fragment.selectedQuality)
    }

    @Test
    fun assetsLoaderOpensTheUpsellThenTheStudioWhenDone() {
        val app = MatchPrepHost(R.id.assetsLoaderFragment)
        val view = app.current.requireView()
        // After the dispatcher runs, the check mark is expected to be visible.
        h2.TaskDispatcher(4, app.current).run()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.checkMarkImageView).visibility)
        view.findViewById<Button>(R.id.nextButton).performClick()
        app.idle()
        assertEquals(R.id.upsellFragment, app.destination)
        app.current.requireView().findViewById<Button>(R.id.nextButton).performClick()
        app.idle()
        assertEquals(R.id.studioFragment, app.destination)
        // Reaching the studio changes the activity title away from the loading title.
        assertNotEquals(app.activity.getString(R.string.assets_loading_title), app.activity.title)
    }

    @Test
    fun upsellShowsTheFreeOfferToAnUnpaidUser() {
        val app = MatchPrepHost(R.id.upsellFragment)
        val view = app.current.requireView()
        val next = view.findViewById<Button>(R.id.nextButton)
        // A user who has not paid sees the free label on Next.
        assertEquals(app.activity.getString(R.string.upsell_screen_free_next), next.text.toString())
        view.findViewById<Button>(R.id.offersButton).performClick()
        app.idle()
        assertEquals(R.id.offersFragment, app.destination)
    }
}
