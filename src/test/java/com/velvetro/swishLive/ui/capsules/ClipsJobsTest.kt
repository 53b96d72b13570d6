/*
 * Drives the movies tab through ClipsHost. Each test puts MP4s in the Matchs or Capsules folder
 * with chosen lastModified times, hosts the nav graph and then acts as a user would, by swiping,
 * choosing menu items or clicking buttons. Results are checked on disk, in the content resolver's
 * recorded statements, in the intents started from the application and in the nav controller's
 * destination. Confirmations go through the latest MaterialDialog. Rows are forced through measure
 * and layout so view holders exist. Work that leaves the main thread is awaited with idleUntil.
 */
package com.velvetro.swishLive.ui.capsules

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.actions.CapsuleClipViewHolder
import app.ui.actions.CapsuleSelectionAdapter
import app.video.VideoTrimmer
import app.nav.SuccessResult
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.arthenica.ffmpegkit.FFprobeKit
import com.velvetro.swishLive.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** One test per job of the movies tab. */
@RunWith(RobolectricTestRunner::class)
class ClipsJobsTest {

    /**
     * The latest dialog must be a MaterialDialog, so the cast fails the test if another dialog was
     * shown. Idling afterwards runs the work the click posts before any assertion.
     */
    private fun confirmDialog() {
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        ClipsHost.idle()
    }

    /**
     * A RecyclerView under Robolectric binds no rows until it is measured and laid out. A fixed
     * 1080 by 1920 size does that, and the !! fails the test if the position is still unbound.
     */
    private fun row(page: CapsulesDetailsFragment, position: Int): RecyclerView.ViewHolder {
        val list = page.binding!!.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!
    }

    @Test
    fun bothTabsListTheFilesOfTheirFolder() {
        // The later lastModified (2000 against 1000) should put the second file first in the
        // Matchs list.
        ClipsHost.mp4("Matchs", "2024_05_01_10_00_00.mp4", 1_000)
        ClipsHost.mp4("Matchs", "2024_05_02_10_00_00.mp4", 2_000)
        ClipsHost.mp4("Capsules", "output1714550400000.mp4")
        val (_, host) = ClipsHost.launch()
        val viewer = ClipsHost.current(host) as CapsulesViewerFragment

        val matchs = ClipsHost.page(viewer, 0).capsulesDetailsAdapter.files.map { it.name }
        assertEquals(listOf("2024_05_02_10_00_00.mp4", "2024_05_01_10_00_00.mp4"), matchs)
        assertEquals(listOf("output1714550400000.mp4"), ClipsHost.page(viewer, 1).capsulesDetailsAdapter.files.map { it.name })
    }

    @Test
    fun bothTabsStillListTheirFilesAfterTheActivityIsRecreated() {
        ClipsHost.mp4("Matchs", "2024_05_01_10_00_00.mp4")
        ClipsHost.mp4("Capsules", "output1714550400000.mp4")
        // The activity is built here instead of through launch so the controller is kept for
        // recreate.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NavHostFragment.create(R.navigation.movies_graph)).commitNow()
        ClipsHost.idle()

        // Recreating destroys and rebuilds the activity; fragments.single() below then requires
        // exactly one restored NavHostFragment.
        controller.recreate()
        ClipsHost.idle()
        val viewer = ClipsHost.current(controller.get().supportFragmentManager.fragments.single() as NavHostFragment) as CapsulesViewerFragment

        assertEquals(listOf("2024_05_01_10_00_00.mp4"), ClipsHost.page(viewer, 0).capsulesDetailsAdapter.files.map { it.name })
        assertEquals(listOf("output1714550400000.mp4"), ClipsHost.page(viewer, 1).capsulesDetailsAdapter.files.map { it.name })
    }

    @Test
    fun anEmptyFolderShowsTheEmptyText() {
        val (_, host) = ClipsHost.launch()
        val viewer = ClipsHost.current(host) as CapsulesViewerFragment

        // Page 0 is Matchs, and with no files its empty view must be visible with the Matchs text.
        val empty = ClipsHost.page(viewer, 0).binding!!.emptyView
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(viewer.getString(R.string.clips_matchs_empty), empty.text.toString())
        assertEquals(viewer.getString(R.string.clips_capsules_empty), ClipsHost.page(viewer, 1).binding!!.emptyView.text.toString())
    }

    @Test
    fun swipingARowDeletesItsFileOnceConfirmed() {
        val kept = ClipsHost.mp4("Matchs", "a.mp4", 1_000)
        val swiped = ClipsHost.mp4("Matchs", "b.mp4", 2_000)
        val (_, host) = ClipsHost.launch()
        val page = ClipsHost.page(ClipsHost.current(host) as CapsulesViewerFragment, 0)

        // Calling onSwiped directly stands in for the gesture. Row 0 is b.mp4 (lastModified 2000,
        // so it is the newest), which makes b the file deleted and a the file kept.
        page.swipeToDeleteCallback.onSwiped(row(page, 0), ItemTouchHelper.LEFT)
        confirmDialog()

        assertFalse(swiped.exists())
        assertTrue(kept.exists())
        // After the deletion, the page's LiveData holds only the remaining file.
        assertEquals(listOf(kept), page.filesLiveData.value)
    }

    @Test
    fun aDeletionKeepsTheListsOneSwipeHandlerAndLayout() {
        ClipsHost.mp4("Matchs", "a.mp4", 1_000)
        ClipsHost.mp4("Matchs", "b.mp4", 2_000)
        val (_, host) = ClipsHost.launch()
        val page = ClipsHost.page(ClipsHost.current(host) as CapsulesViewerFragment, 0)
        val list = page.binding!!.recyclerView
        val layout = list.layoutManager

        page.swipeToDeleteCallback.onSwiped(row(page, 0), ItemTouchHelper.LEFT)
        confirmDialog()

        // ItemTouchHelper attaches itself as an item decoration, so a count of 1 means it was not
        // attached a second time after the deletion. The layout manager must also be the same
        // instance.
        assertEquals(1, list.itemDecorationCount)
        assertTrue(layout === list.layoutManager)
    }

    @Test
    fun deleteAllEmptiesTheSelectedTabsFolder() {
        ClipsHost.mp4("Matchs", "a.mp4")
        ClipsHost.mp4("Matchs", "b.mp4")
        val capsule = ClipsHost.mp4("Capsules", "output1.mp4")
        val (_, host) = ClipsHost.launch()
        val viewer = ClipsHost.current(host) as CapsulesViewerFragment

        // The menu item is sent straight to the viewer. With no tab change, Matchs is expected to
        // be emptied while the capsule survives.
        viewer.onOptionsItemSelected(RoboMenuItem(R.id.delete_clip))
        confirmDialog()

        assertEquals(0, ClipsHost.folder("Matchs").listFiles()!!.size)
        assertTrue(capsule.exists())
    }

    @Test
    fun shareSendsTheFileAsMp4ThroughAChooser() {
        val file = ClipsHost.mp4("Matchs", "a.mp4")
        val (activity, host) = ClipsHost.launch()
        val page = ClipsHost.page(ClipsHost.current(host) as CapsulesViewerFragment, 0)

        (row(page, 0) as CapsuleClipViewHolder).shareButton!!.performClick()

        // The share click must start a chooser wrapping an ACTION_SEND intent.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("video/mp4", send.type)
        // A content URI the receiving app may read, which opens the clip's bytes
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", stream.scheme)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading the URI through the resolver must give back the file's exact bytes.
        val read = RuntimeEnvironment.getApplication().contentResolver.openInputStream(stream)!!.use { it.readBytes() }
        assertTrue(file.readBytes().contentEquals(read))
    }

    @Test
    fun downloadCopiesTheFileIntoDownloads() {
        val file = ClipsHost.mp4("Matchs", "a.mp4")
        // Registered before launch so the download's insert and writes land in the fake provider
        // and in copy.
        val copy = ClipsHost.downloads()
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val (_, host) = ClipsHost.launch()
        val page = ClipsHost.page(ClipsHost.current(host) as CapsulesViewerFragment, 0)

        (row(page, 0) as CapsuleClipViewHolder).downloadButton!!.performClick()
        // The download runs off the main thread, so the test waits up to 5 s for the update that
        // ends it.
        ClipsHost.idleUntil { shadowOf(resolver).updateStatements.isNotEmpty() }

        // Exactly one insert is expected, named after the file and placed in Downloads. The final
        // update sets IS_PENDING to 0.
        val insert = shadowOf(resolver).insertStatements.single()
        assertEquals("a.mp4", insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals(android.os.Environment.DIRECTORY_DOWNLOADS, insert.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertTrue(file.readBytes().contentEquals(copy.toByteArray()))
        assertEquals(0, shadowOf(resolver).updateStatements.single().contentValues.getAsInteger(MediaStore.MediaColumns.IS_PENDING))
    }

    @Test
    fun tappingARowPlaysTheFile() {
        val file = ClipsHost.mp4("Capsules", "output1.mp4")
        val (_, host) = ClipsHost.launch()
        val page = ClipsHost.page(ClipsHost.current(host) as CapsulesViewerFragment, 1)

        // Tapping a row in Capsules (page 1) should open the player on that file's absolute path
        // and start playback.
        row(page, 0).itemView.performClick()
        ClipsHost.idle()

        assertEquals(R.id.capsulesPlayerFragment, host.navController.currentDestination!!.id)
        val player = ClipsHost.current(host) as CapsulesPlayerFragment
        val video = player.binding!!.videoView
        assertEquals(file.absolutePath, shadowOf(video).videoURIString)
        assertTrue(video.isPlaying)
    }

    @Test
    fun mountListsTheCapsulesAndShowsNextOnceSomeAreSelected() {
        ClipsHost.mp4("Capsules", "output1.mp4", 1_000)
        ClipsHost.mp4("Capsules", "output2.mp4", 2_000)
        val (_, host) = ClipsHost.launch()
        (ClipsHost.current(host) as CapsulesViewerFragment).onOptionsItemSelected(RoboMenuItem(R.id.mount_clip))
        ClipsHost.idle()
        val mount = ClipsHost.current(host) as ClipsMountFragment
        val list = mount.requireView().findViewById<RecyclerView>(R.id.recyclerViewCapsules)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val next = mount.requireView().findViewById<Button>(R.id.nextButton)
        assertEquals(View.GONE, next.visibility)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val adapter = list.adapter as CapsuleSelectionAdapter
        // Both rows are selected, and the selection is expected newest first: output2
        // (lastModified 2000) before output1 (1000).
        assertEquals(listOf("output2.mp4", "output1.mp4"), adapter.getSelectedFiles().map { it.name })
        assertEquals(View.VISIBLE, next.visibility)
    }

    @Test
    fun mountResultSharesDownloadsAndCloseDeletesTheMountedFile() {
        val mounted = ClipsHost.mp4("Capsules", "mounted.mp4")
        val copy = ClipsHost.downloads()
        val (_, host) = ClipsHost.launch()
        // The result screen is opened directly with the file path as its fileUrl argument.
        host.navController.navigate(R.id.clipsMountResultFragment, android.os.Bundle().apply { putString("fileUrl", mounted.absolutePath) })
        ClipsHost.idle()
        val result = ClipsHost.current(host) as ClipsMountResultFragment

        result.binding!!.shareButton.performClick()
        val send = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Here the stream extra is expected to be the plain absolute path parsed as a Uri, not a
        // content URI as in the row share.
        assertEquals(Uri.parse(mounted.absolutePath), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        result.binding!!.downloadButton.performClick()
        ClipsHost.idleUntil { shadowOf(RuntimeEnvironment.getApplication().contentResolver).updateStatements.isNotEmpty() }
        assertEquals("mounted.mp4", shadowOf(RuntimeEnvironment.getApplication().contentResolver).insertStatements.single()
            .contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertTrue(mounted.readBytes().contentEquals(copy.toByteArray()))

        // Close should delete the mounted file and return to the viewer; the wait ends once that
        // destination is current.
        result.binding!!.closeButton.performClick()
        ClipsHost.idleUntil { host.navController.currentDestination!!.id == R.id.capsulesViewerFragment }
        assertFalse(mounted.exists())
        assertEquals(R.id.capsulesViewerFragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun trimmerCutsTheWindowIntoTheCapsulesFolder() {
        val match = ClipsHost.mp4("Matchs", "match.mp4")

        // The window runs from 2 s to 5 s, so the clip should last about 3 s, within 0.1 s.
        val result = runBlocking { VideoTrimmer().trim(match.absolutePath, "00:00:02", "00:00:05") }

        // A successful trim carries the new clip's path as a string.
        val clip = File((result as SuccessResult<*>).data as String)
        assertEquals(ClipsHost.folder("Capsules"), clip.parentFile)
        assertTrue(clip.name.matches(Regex("output\\d+\\.mp4")))
        assertEquals(3.0, FFprobeKit.getMediaInformation(clip.absolutePath).mediaInformation!!.duration!!.toDouble(), 0.1)
    }
}
