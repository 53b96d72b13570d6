/*
 * Drives the studio fragment in a Robolectric activity whose main looper is paused, presses its
 * controls and checks what they change. The changes are read from the current live in
 * LiveViewModel and from the static fields of RtpService. Most tests go through open, which sets
 * the activity-scoped view model's live before BaseStudioFragment is committed, and then idle the
 * looper after every click so posted work runs. The time-capsule tests instead launch the whole
 * app through AppDriver for a seeded user and replay scripted steps, some of them against an
 * NginxRtmp server. tearDown destroys the activity and puts the shared RtpService state back,
 * because that state outlives a test.
 */
package com.velvetro.swishLive.ui.studio

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.live.models.Team
import app.live.repository.RtmpSource
import app.live.viewmodel.LiveViewModel
import app.nav.StreamState
import app.streaming.RtpStreamHandler
import client.NginxRtmp
import com.google.firebase.StandIn
import com.velvetro.swishLive.AppDriver
import com.velvetro.swishLive.StandIns
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.service.RtpService
import com.velvetro.swishLive.ui.scoreboard.BaseballScoreMap
import com.velvetro.swishLive.ui.studio.baseball.BaseballStudioFragment
import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment
import com.velvetro.swishLive.ui.studio.view.PeriodsButtonView
import com.velvetro.swishLive.ui.studio.view.ScoreButtonView
import com.velvetro.swishLive.ui.studio.view.SetsButtonView
import com.velvetro.swishLive.ui.studio.view.TimerButtonView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import scoring.Sport
import tutorial.TutorialSteps
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import java.io.File
import java.time.Duration

/** The studio's jobs, each from its button: the live, the scoreboard and the stream change. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StudioTest {
    /**
     * Set by open and replaced by nothing else, so tests that recreate the activity read the new
     * one through controller instead.
     */
    private lateinit var activity: AppCompatActivity
    private lateinit var vm: LiveViewModel
    private lateinit var studio: BaseStudioFragment
    /**
     * Nullable so tearDown can run after tests that never call open; the recreate tests also go
     * through it.
     */
    private var controller: ActivityController<AppCompatActivity>? = null

    /**
     * The live is put on the view model before the fragment is added, so the studio already finds
     * the live's sport when it is created. block lets a test adjust the live first, for example
     * its startTime.
     */
    private fun open(sport: String, block: Live.() -> Unit = {}) {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { controller = it }.get()
        vm = ViewModelProvider(activity)[LiveViewModel::class.java]
        vm.currentLive.value = Live(sport = Sport.Parser.fromValue(sport)).apply(block)
        studio = BaseStudioFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, studio).commitNow()
        idle()
    }

    /**
     * With the looper paused, idleFor moves the main looper's clock on by millis and runs every
     * task due by then; 0 runs only the tasks that are already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    private fun <T : View> find(id: Int): T = studio.requireView().findViewById(id)
    /**
     * The !! makes a missing control fail the test at the click itself.
     */
    private fun click(view: View?) { view!!.performClick(); idle() }
    /**
     * This is read again on each access, so assertions see whatever live the view model holds
     * after the clicks.
     */
    private val live get() = vm.getCurrentLive()

    /**
     * Seed for the app-level tests. It holds one account whose uid is both the current user and
     * the key of that user's Users document.
     */
    private val user = """{"accounts":[{"email":"coach@club.test","password":"secret1","uid":"u1"}],"currentUser":"u1",
        "documents":{"Users/u1":{"uuid":"u1","displayName":"Club","mail":"coach@club.test"}}}"""

    @After
    fun tearDown() {
        // A studio left open would go on answering the stream's states
        controller?.destroy()
        // The isInitialized guard covers tests that never opened a studio, where reading vm would
        // throw.
        if (::vm.isInitialized) vm.stopTimer(false)
        // These fields are static, so each is reset to Idle, null, 0 or false; otherwise the next
        // test would start with this test's stream state, camera, zoom and mute.
        RtpService.streamState.value = StreamState.Idle
        RtpService.streamer = null
        RtpService.zoom = 0
        RtpService.audioMuted = false
    }

    @Test
    fun theStudioFitsTheLivesSport() {
        // The fragment is never attached, so the studio subclass is chosen from the live's sport
        // alone; football gets MatchStudioFragment.
        val base = BaseStudioFragment()
        assertTrue(base.studioFor(Live(sport = Sport.Parser.fromValue("baseball"))) is BaseballStudioFragment)
        assertTrue(base.studioFor(Live(sport = Sport.Parser.fromValue("interview"))) is InterviewStudioFragment)
        assertTrue(base.studioFor(Live(sport = Sport.Parser.fromValue("no score"))) is NoInlayStudioFragment)
        assertTrue(base.studioFor(Live(sport = Sport.Parser.fromValue("football"))) is MatchStudioFragment)
    }

    @Test
    fun scoreButtonsChangeTheLiveAndTheScoreboard() {
        open("football")
        // Team A gets two taps on its first button, team B gets one, then team A's second button
        // is tapped. The expected 1–1 means that second button takes a point back: 2 − 1 = 1.
        click(find<ScoreButtonView>(R.id.teamAScoreButtonView).binding!!.firstButton)
        click(find<ScoreButtonView>(R.id.teamAScoreButtonView).binding!!.firstButton)
        click(find<ScoreButtonView>(R.id.teamBScoreButtonView).binding!!.firstButton)
        click(find<ScoreButtonView>(R.id.teamAScoreButtonView).binding!!.secondButton)
        assertEquals(1, live.liveDetails.score.current.scoreA)
        assertEquals(1, live.liveDetails.score.current.scoreB)
        // The scoreboard's text views must follow the model, not only the live's score fields.
        assertEquals("1", find<TextView>(R.id.scoreTeamATextview).text.toString())
        assertEquals("1", find<TextView>(R.id.scoreTeamBTextview).text.toString())
    }

    @Test
    fun startAndStopLivePostTheStreamStatesAndStartTheService() {
        open("football")
        // The RtmpSource gives the start button an endpoint to publish to. The states list records
        // every value posted to the static streamState.
        vm.attachRepository(RtmpSource(vm, "rtmp://127.0.0.1:1935/live/studio"))
        val states = mutableListOf<StreamState>()
        RtpService.streamState.observeForever { states += it }
        click(find(R.id.buttonStartLive))
        // Three seconds of looper time let the start sequence run its posted and delayed work.
        idle(3000)
        assertTrue(states.contains(StreamState.Connecting))
        assertTrue(states.contains(StreamState.Started("rtmp://127.0.0.1:1935/live/studio")))
        // nextStartedService takes the service intent off Robolectric's queue; the endpoint
        // travels in its "endpoint" extra.
        val service = shadowOf(activity.application).nextStartedService
        assertEquals("rtmp://127.0.0.1:1935/live/studio", service.getStringExtra("endpoint"))
        assertTrue(live.hasBeenInLive)

        // A second tap on the same button stops the live, and the last posted state must then be
        // Finished.
        click(find(R.id.buttonStartLive))
        idle(1000)
        assertEquals(StreamState.Finished, states.last())
    }

    @Test
    fun theRemoteScorerAsksTheFilmingDeviceToStart() {
        open("football")
        // With vm.state set to 3, the tap only marks the live's own liveState as Connecting, while
        // RtpService's stream stays Idle.
        vm.state = 3
        click(find(R.id.buttonStartLive))
        assertEquals(StreamState.Connecting, live.liveDetails.liveState)
        assertEquals(StreamState.Idle, RtpService.streamState.value)
    }

    @Test
    fun theTimerButtonStartsAndStopsTheMatchClock() {
        open("football")
        // secondFab toggles the match clock: the first tap turns isTimerOn on and the second turns
        // it off.
        val timer = find<TimerButtonView>(R.id.timerView).binding!!
        click(timer.secondFab)
        assertTrue(live.liveDetails.isTimerOn)
        click(timer.secondFab)
        assertFalse(live.liveDetails.isTimerOn)
    }

    @Test
    fun periodButtonsMoveThePeriod() {
        open("football")
        val periods = find<PeriodsButtonView>(R.id.periodsButtonView).binding!!
        // firstFab moves currentPeriod from 0 to 1, and secondFab brings it back to 0.
        click(periods.firstFab)
        assertEquals(1, live.liveDetails.currentPeriod)
        click(periods.secondFab)
        assertEquals(0, live.liveDetails.currentPeriod)
    }

    @Test
    fun setButtonsCloseAndReopenASet() {
        open("volley")
        // A point is scored before the set is closed. primaryFab then moves currentSet from 0 to 1
        // and the label shows the set number 2, and secondaryFab reopens it back to 0.
        click(find<ScoreButtonView>(R.id.teamAScoreButtonView).binding!!.firstButton)
        val sets = find<SetsButtonView>(R.id.setsButtonView).binding!!
        click(sets.primaryFab)
        assertEquals(1, live.liveDetails.currentSet)
        assertEquals("2", sets.label.text.toString())
        click(sets.secondaryFab)
        assertEquals(0, live.liveDetails.currentSet)
    }

    @Test
    fun theCardPickerGivesACard() {
        open("football")
        // The picker is built for Team.B, so a red card must raise B's count and leave A's at 0.
        val picker = CardsPickerFragment(Team.B)
        picker.show(activity.supportFragmentManager, "cards")
        idle()
        click(picker.requireView().findViewById(R.id.redCard))
        assertEquals(1, live.liveDetails.cards.current.redCardsB)
        assertEquals(0, live.liveDetails.cards.current.redCardsA)
    }

    @Test
    fun theCardPickerStillGivesItsTeamsCardAfterTheActivityIsRecreated() {
        open("football")
        CardsPickerFragment(Team.B).show(activity.supportFragmentManager, "cards")
        idle()
        // The fragment manager re-creates the dialog on its own after recreation, so Team.B has to
        // come back from the fragment's saved state or arguments.
        controller!!.recreate()
        idle()
        // The dialog is looked up by tag in the new activity's manager because the old picker
        // object is no longer the one shown.
        val picker = controller!!.get().supportFragmentManager.findFragmentByTag("cards") as CardsPickerFragment
        click(picker.requireView().findViewById(R.id.redCard))
        assertEquals(1, live.liveDetails.cards.current.redCardsB)
        assertEquals(0, live.liveDetails.cards.current.redCardsA)
    }

    @Test
    fun theAddPointDialogStillAddsToItsTeamAfterTheActivityIsRecreated() {
        open("basketball")
        // For basketball with true as the third argument, the dialog lists 1, 2 and 3. Child 2 is
        // the "3" button, so A ends at 3 and B at 0.
        AddPointFragment(Team.A, live.sport, true).show(activity.supportFragmentManager, "points")
        idle()
        controller!!.recreate()
        idle()
        val dialog = controller!!.get().supportFragmentManager.findFragmentByTag("points") as AddPointFragment
        val buttons = dialog.requireView().findViewById<android.widget.LinearLayout>(R.id.linearLayout)
        assertEquals(listOf("1", "2", "3"), (0 until buttons.childCount).map { (buttons.getChildAt(it) as TextView).text.toString() })
        click(buttons.getChildAt(2))
        assertEquals(3, live.liveDetails.score.current.scoreA)
        assertEquals(0, live.liveDetails.score.current.scoreB)
    }

    @Test
    fun zoomButtonsZoomTheCamera() {
        open("football")
        // Two taps in and one out leave RtpService.zoom at 0 + 2 − 1 = 1, starting from the 0 set
        // in tearDown.
        click(find(R.id.zoomInImageView))
        click(find(R.id.zoomInImageView))
        click(find(R.id.zoomOutImageView))
        assertEquals(1, RtpService.zoom)
    }

    @Test
    fun theCameraButtonSwitchesCamera() {
        open("football")
        // An RtpStreamHandler is installed as the service's streamer so the camera button has a
        // cameraManager to flip; facing alternates between FRONT and BACK.
        val session = RtpStreamHandler(activity, RtpService.connectCheckerRtmp)
        RtpService.streamer = session
        click(find(R.id.changeCameraButton))
        assertEquals(BaseStudioFragment.FRONT, session.cameraManager.facing)
        click(find(R.id.changeCameraButton))
        assertEquals(BaseStudioFragment.BACK, session.cameraManager.facing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePreviewShowsTheCameraPicture() {
        open("football")
        // The !! fails the test if opening the studio left no preview view; the second of looper
        // time lets it draw.
        val preview = RtpService.openGlView!!
        idle(1000)
        // The preview is drawn into a bitmap of its own size and sampled at an eighth of its
        // height, near the left edge (1/32 of the width) and the right edge (31/32). At a width of
        // 320 those are x = 10 and x = 310.
        val picture = Bitmap.createBitmap(preview.width, preview.height, Bitmap.Config.ARGB_8888)
        preview.draw(Canvas(picture))
        // The test pattern's first bar is white, its last black.
        assertEquals(Color.WHITE, picture.getPixel(preview.width / 32, preview.height / 8))
        assertEquals(Color.BLACK, picture.getPixel(preview.width * 31 / 32, preview.height / 8))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theBaseballBoardDrawsOnlyTheTrianglesOfItsSize() {
        val board = BaseballScoreMap(RuntimeEnvironment.getApplication(), null)
        // The board is measured and laid out at 100 and then at 200, so the one drawing below must
        // use only the latest size.
        for (side in listOf(100, 200)) {
            val spec = View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY)
            board.measure(spec, spec)
            board.layout(0, 0, side, side)
        }
        // The bitmap matches the last layout, 200 by 200.
        val picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        board.draw(Canvas(picture))
        // At 100 the top triangle covered (9, 31); at 200 that spot is the plain background band.
        assertEquals(Color.parseColor("#1d1814"), picture.getPixel(9, 31))
    }

    @Test
    fun theMicButtonMutesTheLiveAndTheStream() {
        open("football")
        val mute = find<TimerButtonView>(R.id.timerView).binding!!.firstFab
        // One tap must mute in three places: the live's isMute, RtpService.audioMuted and the
        // button's activated look.
        click(mute)
        assertTrue(live.liveDetails.isMute)
        assertTrue(RtpService.audioMuted)
        assertTrue(mute.isActivated)
    }

    @Test
    fun theTimeCapsuleButtonTagsTheSecondsSinceTheStart() {
        // Capsule recording is switched on in the preferences before open. startTime is 90 000 ms
        // back, so a tap records 90 000 / 1000 = 90 seconds, stored as the string "90".
        capsules(true)
        open("football") { startTime = System.currentTimeMillis() - 90_000 }
        // The capsule tap comes only after a Started state has been posted and the looper idled.
        RtpService.streamState.value = StreamState.Started("rtmp://127.0.0.1/live/x")
        idle()
        click(find(R.id.timeCapsuleButton))
        assertEquals(listOf("90"), live.timeCapsule)
    }

    /**
     * commit writes synchronously, so the flag is stored before the studio opens; mode 0 is
     * Context.MODE_PRIVATE.
     */
    private fun capsules(on: Boolean) = RuntimeEnvironment.getApplication().getSharedPreferences("SWISHLIVEPREFS", 0)
        .edit().putBoolean("capsulesRecordEnabled", on).commit()

    @Test
    fun withTimeCapsulesOffTheCapsuleButtonIsOff() {
        capsules(false)
        open("football")
        assertFalse(find<View>(R.id.timeCapsuleButton).isEnabled)
    }

    /**
     * A script is a ';'-separated list of steps, each handed to AppDriver.step in order.
     */
    private fun steps(steps: String) = steps.split(';').forEach(AppDriver::step)

    /** The seeded user's app, through [setup] to the football studio and past its tutorial. */
    private fun studio(setup: String): AppCompatActivity {
        // The test servers are started and seeded before the app launches, so the app starts as
        // the seeded user.
        StandIns.start()
        StandIn.seed(File.createTempFile("user", ".json").apply { writeText(user) })
        val app = AppDriver.launch()
        steps(setup)
        // Each tutorial step's text comes from its string resource and is followed by wait:1; this
        // walks the whole tutorial before the test's own steps run.
        TutorialSteps.steps.forEach { steps(app.getString(it) + ";wait:1") }
        return app
    }

    /** An RTMP live on [nginx], with the record settings' [switches] tapped. */
    private fun rtmpStudio(nginx: NginxRtmp, switches: String) = studio("Stream;Stream to any RTMP server;" +
        "type:urlInputText=rtmp://127.0.0.1:${nginx.port}/live;type:keyInputText=m;Validate;Football;Next;Next;$switches;" +
        "Next;wait:2;High;Validate;wait:3;Next;Continue for free;wait:2")

    /**
     * use closes the NginxRtmp server when the body ends, including when an assertion fails.
     */
    @Test
    fun seeMyCapsulesOpensTheClipsThatListThem() = NginxRtmp.start().use { nginx ->
        val app = rtmpStudio(nginx, "@switchView#1;@switchView#2")
        // The script starts the live, tags one capsule, stops the live and opens the clips screen
        // from the end-of-live prompt.
        steps("Start live;wait:5;@timeCapsuleButton;wait:3;Stop live;wait:5;See my capsules")
        val texts = AppDriver.texts(app)
        assertTrue(texts.contains("My clips"))
        // The match and the capsule cut from it
        assertEquals(2, texts.count { it == "Share" })
    }

    @Test
    fun withFullRecordingOffTheCapsulesAreCutAndTheMatchIsNotKept() = NginxRtmp.start().use { nginx ->
        val app = rtmpStudio(nginx, "@switchView#2")
        steps("Start live;wait:5;@timeCapsuleButton;wait:3;Stop live;wait:5;See my capsules")
        val texts = AppDriver.texts(app)
        // With only the second switch tapped, no match recording is listed, so the screen shows
        // the empty-matches text and a single Share for the capsule.
        assertTrue(texts.contains(app.getString(R.string.clips_matchs_empty)))
        assertEquals(1, texts.count { it == "Share" })
    }

    @Test
    fun aLocalLivesCapsulesAreCutAndTheStudioIsReadyAgain() {
        val app = studio("Local;football;Next;Next;wait:2;Next;Continue for free;wait:2")
        steps("Start live;wait:5;@timeCapsuleButton;wait:3;Stop live;wait:5;Stay")
        // Choosing Stay after the stop must put the static stream state back to Ready.
        assertEquals(StreamState.Ready, RtpService.streamState.value)
        steps("Exit;Clips")
        // The match and the capsule cut from it
        assertEquals(2, AppDriver.texts(app).count { it == "Share" })
    }

    @Test
    fun theCapsulesAreStillCutWhenTheActivityIsRecreatedDuringTheirProcessing() {
        studio("Local;football;Next;Next;wait:2;Next;Continue for free;wait:2")
        steps("Start live;wait:5;@timeCapsuleButton;wait:3;Stop live")
        // restore is called right after Stop live, while the capsules are still being processed.
        // The app it returns replaces the old one for the rest of the script.
        val app = AppDriver.restore()
        steps("wait:5;Stay;Exit;Clips")
        assertEquals(2, AppDriver.texts(app).count { it == "Share" })
    }

    @Test
    fun theTutorialPointsAtTheStudiosControlsOnce() {
        open("football")
        // Half a second of looper time lets the showcase view attach to the window's decor view.
        idle(500)
        val decor = activity.window.decorView as android.view.ViewGroup
        val shown = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<MaterialShowcaseView>()
        // Exactly one showcase is attached, and it points at the score controls first.
        assertEquals(1, shown.size)
        assertEquals(activity.getString(R.string.studio_tutorial_score), shown[0].contentText)
    }

    @Test
    fun theBatteryLevelIsShown() {
        open("football")
        // The shadow BatteryManager reports a capacity of 42. The broadcast makes the studio read
        // it again, and it is shown as "42 %".
        shadowOf(activity.getSystemService(BatteryManager::class.java))
            .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42)
        activity.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED))
        idle()
        assertEquals("42 %", find<TextView>(R.id.batterieTextView).text.toString())
    }
}
