/*
 * Checks the editor's state models over two generated clips, each behind a separator. It covers
 * part timing after a move, the whole-video trim's minimal length, the trim state around the
 * history model, settings carried through a Parcel, and joining trimmed segments into one file.
 */
package app.editor

import android.app.Application
import android.os.Parcel
import java.io.File
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.calls.RoxSaveOperation
import ly.img.android.pesdk.backend.decoder.VideoSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.SettingsState
import sourcetypes.EditorType

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditorStateTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun handler(settings: SettingsState) = StateHandler(context(), EditorType.VESDK, settings)

    /**
     * Clip a has 50 frames (2 s at 25 fps) and b has 25 (1 s); a separator before each makes four
     * parts.
     */
    private fun twoClips(): SettingsState =
        mountSettings(listOf(Clips.make(folder.newFile("a.mp4"), 50), Clips.make(folder.newFile("b.mp4"), 25)))

    @Test
    fun partsFollowEachOtherOnTheTimelineAfterAMove() {
        val composition = handler(twoClips()).getStateModel(VideoCompositionSettings::class.java)
        val parts = composition.videosValue
        // These start times imply 1 s separators: separator 0 to 1 s, a 1 to 3 s, separator 3 to 4
        // s, b 4 to 5 s.
        assertEquals(listOf(0L, 1_000_000_000L, 3_000_000_000L, 4_000_000_000L), parts.map { it.startTime })

        val short = parts[3]
        // After the move the order is b 0 to 1 s, separator 1 to 2 s, a 2 to 4 s, separator 4 to 5
        // s, so 0.5 s falls in part 0 and 2.5 s in part 2.
        composition.movePart(short, 0)
        assertEquals(short, composition.videosValue[0])
        assertEquals(1_000_000_000L, composition.videosValue[1].startTime)
        assertEquals(5_000_000_000L, composition.videosValue.last().endTime)
        assertEquals(0, composition.indexAtTime(500_000_000L, ignoreTrim = true))
        assertEquals(2, composition.indexAtTime(2_500_000_000L, ignoreTrim = true))
    }

    @Test
    fun theWholeVideoTrimKeepsTheMinimalLength() {
        val states = handler(twoClips())
        val trim = states.getStateModel(TrimSettings::class.java)
        trim.setEndTime(2_000_000_000L)
        // With the end at 2 s, a start asked for at 1.9 s is pulled back to 1.5 s, and the next
        // check equates that 0.5 s gap with minimalVideoLength.
        trim.setStartTimeClamped(1_900_000_000L)
        assertEquals(1_500_000_000L, trim.clampedStartTime)
        assertEquals(2_000_000_000L - trim.clampedStartTime, trim.minimalVideoLength)
    }

    @Test
    fun undoPutsBackTheTrimOfTheStepBefore() {
        val states = handler(twoClips())
        val trim = states.getStateModel(TrimSettings::class.java)
        val history = states.getStateModel(HistoryState::class.java)

        // startTime is 1 s at the first recorded step and 2 s at the second; the check after the
        // call below expects 1 s again.
        trim.startTime = 1_000_000_000L
        history.E(1, TrimSettings::class.java)
        trim.startTime = 2_000_000_000L
        history.E(1, TrimSettings::class.java)
        assertTrue(history.D(1))
        assertFalse(history.C(1))

        history.v.get(1).get(history.A(1) - 1)!!.c()
        assertEquals(1_000_000_000L, trim.startTime)
    }

    @Test
    fun theSettingsSurviveTheIntentParcel() {
        val settings = twoClips()
        // Trimming 0.4 s from a's start leaves it 1.6 s long, so the separator after it starts at
        // 1 s + 1.6 s.
        settings.getSettings(VideoCompositionSettings::class.java).videosValue[1].trimStart = 400_000_000L
        settings.getSettings(TrimSettings::class.java).setEndTime(3_000_000_000L)

        val parcel = Parcel.obtain()
        settings.writeToParcel(parcel, 0)
        // The parcel is rewound before SettingsState reads it, and recycled only after that
        // constructor returns.
        parcel.setDataPosition(0)
        val restored = handler(SettingsState(parcel))
        parcel.recycle()

        val parts = restored.getStateModel(VideoCompositionSettings::class.java).videosValue
        assertEquals(4, parts.size)
        assertEquals(400_000_000L, parts[1].trimStart)
        assertEquals(1_000_000_000L + 1_600_000_000L, parts[2].startTime)
        assertEquals(3_000_000_000L, restored.getStateModel(TrimSettings::class.java).endTime)
    }

    @Test
    fun theExportCutsAtTheTrimsAndJoinsInOrder() {
        val a = Clips.make(folder.newFile("c.mp4"), 50)
        val b = Clips.make(folder.newFile("d.mp4"), 50)
        val out = File(folder.root, "joined.mp4")
        // c and d last 2 s each; 0.6 s from c's start plus d from 1 s on should join to 1.6 s.
        RoxSaveOperation.join(listOf(
            RoxSaveOperation.Segment(VideoSource.create(android.net.Uri.fromFile(a)), 0L, 600_000_000L),
            RoxSaveOperation.Segment(VideoSource.create(android.net.Uri.fromFile(b)), 1_000_000_000L, 2_000_000_000L)
        ), out)
        assertEquals(1.6, Clips.seconds(out), 0.01)
    }
}
