/*
 * Exercises the video editor activity end to end under Robolectric on two generated 2 s clips. It
 * covers the opening composition, dragging and trimming clips in the composer list, the trim
 * panel's durations, saving, cancelling, the discard alert and the too-short alert. Each test
 * opens a fresh editor through open() and then polls with waitUntil, since views and state change
 * asynchronously. Positions 0 to 3 in the composer list are separator, first clip, separator,
 * second clip.
 */
package app.editor

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.velvetro.swishLive.R
import java.io.File
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.ui.activity.VideoEditorActivity
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.ui.widgets.VideoComposerView
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoEditorTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var first: File
    private lateinit var second: File

    /**
     * Both clips have 50 frames, so each lasts 2 s; the second uses a different shade.
     */
    @Before
    fun clips() {
        first = Clips.make(folder.newFile("first.mp4"), 50)
        second = Clips.make(folder.newFile("second.mp4"), 50, shade = 160)
    }

    /**
     * open returns only once the composer list holds four items, one separator and one clip for
     * each file.
     */
    private fun open(): VideoEditorActivity = launchEditor(mountSettings(listOf(first, second))).also { editor ->
        waitUntil { composer(editor)?.adapter?.itemCount == 4 }
    }

    private fun composer(editor: VideoEditorActivity) = editor.rootView.let { it as android.view.ViewGroup }.find(VideoComposerView::class.java)

    private fun composition(editor: VideoEditorActivity) = editor.stateHandler.getStateModel(VideoCompositionSettings::class.java)

    @Test
    fun opensOnTheCompositionWithTheClipsAndTheirSeparators() {
        val editor = open()
        assertEquals("imgly_tool_composition", editor.menuState.currentTool.id)
        val sources = composition(editor).videosValue.map { it.source.getSourceAsUri()!! }
        // Separators come from raw resources, so their URIs end in the resource id, while file
        // parts map to null here and are compared by path below.
        assertEquals(listOf(R.raw.virgule1, null, R.raw.virgule2, null), sources.map { it.lastPathSegment?.toIntOrNull() })
        assertEquals(listOf(first.path, second.path), sources.filter { it.scheme == "file" }.map { it.path })
        // Each clip shows its first frame (virgule1's is red), the labels the play time and the composition's length.
        val list = composer(editor)!!
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        val thumbnail = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.image).drawable
        val pixel = (thumbnail as BitmapDrawable).bitmap.getPixel(8, 8)
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50)
        assertEquals("0:00", editor.rootView.findViewById<TextView>(R.id.currentTime).text.toString())
        // 6 s is 1 s for each separator plus 2 s for each clip.
        assertEquals("0:06", editor.rootView.findViewById<TextView>(R.id.duration).text.toString())
    }

    @Test
    fun draggingAClipMovesItInTheComposition() {
        val editor = open()
        val view = composer(editor)!!
        waitUntil { view.findViewHolderForAdapterPosition(1) != null && view.findViewHolderForAdapterPosition(0) != null }
        val firstClip = composition(editor).videosValue[1]
        // onMove from position 1 to 0 stands in for the drag and clearView ends it; idle then runs
        // the main looper's pending tasks before the checks.
        val callback = view.TouchCallback()
        assertTrue(callback.onMove(view, view.findViewHolderForAdapterPosition(1)!!, view.findViewHolderForAdapterPosition(0)!!))
        callback.clearView(view, view.findViewHolderForAdapterPosition(0)!!)
        idle()
        assertEquals(firstClip, composition(editor).videosValue[0])
        assertEquals(0L, composition(editor).videosValue[0].startTime)
    }

    @Test
    fun tappingAClipOpensItsTrimWhichCutsTheClip() {
        val editor = open()
        val view = composer(editor)!!
        // Position 3 is the second clip, which runs from 4 s to 6 s.
        waitUntil { view.findViewHolderForAdapterPosition(3) != null }
        view.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<android.view.View>(R.id.contentHolder).performClick()
        waitUntil { editor.menuState.currentPanel is VideoCompositionTrimToolPanel && trimSlider(editor)?.selectedVideo != null }
        val clip = composition(editor).videosValue[3]
        val slider = trimSlider(editor)!!
        assertEquals(clip, slider.selectedVideo)
        // The trim panel shows the clip's length, and a trim moves it and the composition's total (6 s to 5.5 s).
        assertEquals(listOf("0:06", "0:02"), durations(editor))
        // Starting the clip at 0.5 s leaves 1.5 s of clip and 5.5 s in total, and the labels cut
        // both down to whole seconds: 0:05 and 0:01.
        slider.startTimeInNanoseconds = 500_000_000L
        assertEquals(listOf("0:05", "0:01"), durations(editor))
        // Ending at 1.5 s leaves 1 s, and the clip still starts at 4 s, so it ends at 5 s.
        slider.endTimeInNanoseconds = 1_500_000_000L
        assertEquals(1_000_000_000L, clip.duration)
        assertEquals(4_000_000_000L + 1_000_000_000L, clip.endTime)
    }

    @Test
    fun aClipsTrimShowsTheClipsOwnLengthWhateverTheCompositionsTrim() {
        val editor = open()
        // The composition is trimmed to start at 1 s; its last clip (4 s to 6 s) still lasts 2 s and plays from its start.
        trimSlider(editor)!!.startTimeInNanoseconds = 1_000_000_000L
        val view = composer(editor)!!
        waitUntil { view.findViewHolderForAdapterPosition(3) != null }
        view.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<android.view.View>(R.id.contentHolder).performClick()
        waitUntil { editor.menuState.currentPanel is VideoCompositionTrimToolPanel && trimSlider(editor)?.selectedVideo != null }
        // The labels are read from the trim panel's own view, not from the root.
        val panel = editor.menuState.currentPanel.getPanelView()!!
        assertEquals("0:02", panel.findViewById<TextView>(R.id.duration).text.toString())
        assertEquals("0:00", panel.findViewById<TextView>(R.id.currentTime).text.toString())
    }

    /**
     * Returns the root's duration label, then the current panel's, which the trim test compares as
     * a pair.
     */
    private fun durations(editor: VideoEditorActivity) =
        listOf(editor.rootView, editor.menuState.currentPanel.getPanelView()!!).map { it.findViewById<TextView>(R.id.duration).text.toString() }

    /**
     * Null while the current panel has no view or no TrimSlider, which the waits use to tell that
     * the trim panel is ready.
     */
    private fun trimSlider(editor: VideoEditorActivity) =
        editor.menuState.currentPanel.getPanelView()?.let { it as android.view.ViewGroup }?.find(TrimSlider::class.java)

    @Test
    fun saveGivesOneVideoOfTheTrimmedClipsInOrder() {
        val editor = open()
        val parts = composition(editor).videosValue
        // The first clip keeps 1.2 s from its start, the second keeps its second half (from its key frame at 1 s).
        parts[1].sourceDuration = 1_200_000_000L
        parts[3].trimStart = 1_000_000_000L
        // The four durations sum to 1 + 1.2 + 1 + 1 = 4.2 s, the length the saved file must match
        // within 0.05 s.
        val expected = parts.sumOf { it.duration } / 1e9

        editor.rootView.let { it as android.view.ViewGroup }.find(AcceptButton::class.java)!!.performClick()
        // The result is read only after the activity is finishing.
        waitUntil { editor.isFinishing }

        val (code, result) = resultOf(editor)
        assertEquals(Activity.RESULT_OK, code)
        assertEquals(4, result.status.ordinal)
        val file = File(result.resultUri!!.path!!)
        assertTrue(file.length() > 0)
        assertEquals(expected, Clips.seconds(file), 0.05)
    }

    @Test
    fun cancelReturnsACancelledResult() {
        val editor = open()
        // With nothing changed, Cancel is expected to finish directly with RESULT_CANCELED, with
        // no alert in between.
        editor.rootView.let { it as android.view.ViewGroup }.find(CancelButton::class.java)!!.performClick()
        waitUntil { editor.isFinishing }
        val (code, result) = resultOf(editor)
        assertEquals(Activity.RESULT_CANCELED, code)
        assertEquals(0, result.status.ordinal)
    }

    @Test
    fun cancellingTheDiscardAlertKeepsTheEditorDrawn() {
        val editor = open()
        val root = editor.rootView.let { it as android.view.ViewGroup }
        val view = composer(editor)!!
        // A trimmed clip is a change to discard: Cancel asks first.
        waitUntil { view.findViewHolderForAdapterPosition(3) != null }
        view.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<android.view.View>(R.id.contentHolder).performClick()
        waitUntil { editor.menuState.currentPanel is VideoCompositionTrimToolPanel && trimSlider(editor)?.selectedVideo != null }
        // Trimming the second clip to start at 0.5 s and accepting leaves a change for Cancel to
        // discard.
        trimSlider(editor)!!.startTimeInNanoseconds = 500_000_000L
        root.find(AcceptButton::class.java)!!.performClick()
        waitUntil { editor.menuState.currentPanel !is VideoCompositionTrimToolPanel }

        root.find(CancelButton::class.java)!!.performClick()
        // Cancel now shows the confirm dialog instead of finishing, and disagreeButton declines
        // it.
        waitUntil { root.findViewById<android.view.View>(R.id.confirmCancelDialogId) != null }
        root.findViewById<android.view.View>(R.id.disagreeButton).performClick()
        idle()

        assertFalse(editor.isFinishing)
        assertEquals(null, root.findViewById<android.view.View>(R.id.disagreeButton))
        // After declining, the dialog is gone and the root is back at full alpha, so the editor is
        // drawn fully opaque.
        assertEquals(1f, root.alpha)
    }

    @Test
    fun aTooShortCompositionShowsItsAlertInsteadOfSaving() {
        val editor = open()
        // The end is set only once the load state's sourceState is 4.
        waitUntil { editor.stateHandler.getStateModel(ly.img.android.pesdk.backend.model.state.LoadState::class.java).sourceState == 4 }
        // Ending the whole video at 0.3 s makes the composition too short to save.
        editor.stateHandler.getStateModel(TrimSettings::class.java).setEndTime(300_000_000L)

        editor.rootView.let { it as android.view.ViewGroup }.find(AcceptButton::class.java)!!.performClick()
        waitUntil { editor.rootView.findViewById<android.view.View>(R.id.confirmCancelDialogId) != null }

        val dialog = editor.rootView.findViewById<android.view.View>(R.id.confirmCancelDialogId)
        assertEquals(editor.getString(R.string.pesdk_editor_title_compositionTooShort), dialog.findViewById<TextView>(R.id.titleText).text.toString())
        assertFalse(editor.isFinishing)
        // After the alert the editor stays open on the composition tool.
        assertEquals("imgly_tool_composition", editor.stateHandler.getStateModel(UiStateMenu::class.java).currentTool.id)
    }
}
