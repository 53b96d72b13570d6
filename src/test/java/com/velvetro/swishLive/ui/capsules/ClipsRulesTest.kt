/*
 * Checks the rules the clip jobs rely on without hosting any screen. These cover where
 * StorageFolders points, how a details page lists and orders files, what deleteFilesIn removes,
 * how file-name dates are formatted and read back, how the two comparators order files, and the
 * window extractClips cuts around a tag. Files come from ClipsHost, with chosen lastModified times
 * wherever order matters.
 */
package com.velvetro.swishLive.ui.capsules

import androidx.lifecycle.Observer
import app.ui.actions.NewestFirstComparator
import app.ui.actions.OldestFirstComparator
import app.util2.formatDate
import app.util2.reformat
import app.video.StorageFolders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.TimeZone

/** The rules the clip jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class ClipsRulesTest {

    @Test
    fun storageFoldersAreMadeUnderTheMoviesFolder() {
        val folders = StorageFolders(RuntimeEnvironment.getApplication())

        // The Matchs path must match the SwishLive folder under Movies that ClipsHost uses, and
        // the Capsules folder must exist as a directory.
        assertEquals(ClipsHost.folder("Matchs").absolutePath, folders.getMatchsFolderPath()!!.absolutePath)
        assertTrue(folders.getCapsulesFolderPath()!!.isDirectory)
    }

    @Test
    fun detailsListNewestFirst() {
        val old = ClipsHost.mp4("Matchs", "old.mp4", 100_000)
        val new = ClipsHost.mp4("Matchs", "new.mp4", 200_000)
        // The fragment is never attached; setting directoryPath is enough for listCapsuleFiles.
        val page = CapsulesDetailsFragment().apply { directoryPath = ClipsHost.folder("Matchs").absolutePath }

        assertEquals(listOf(new, old), page.listCapsuleFiles)
        // A folder that does not exist yields null, not an empty list.
        assertEquals(null, CapsulesDetailsFragment().apply { directoryPath = "/no/such/folder" }.listCapsuleFiles)
    }

    @Test
    fun deleteAllRemovesOnlyTheFolderItsFiles() {
        val folder = ClipsHost.folder("Capsules")
        val clip = ClipsHost.mp4("Capsules", "output1.mp4")
        // A subfolder with a file inside it is expected to survive, because only files directly in
        // the folder are removed.
        val sub = File(folder, "keep").apply { mkdirs() }
        File(sub, "inner.mp4").writeText("x")

        CapsulesViewerFragment.deleteFilesIn(folder.absolutePath)

        assertFalse(clip.exists())
        assertTrue(sub.exists())
        assertTrue(folder.exists())
    }

    @Test
    fun clipTitlesComeFromTheNameDate() {
        // The default zone is pinned to UTC so the expected hour holds on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        val stamp = formatDate("yyyy_MM_dd_HH_mm_ss", 1_714_550_400_000L)

        assertEquals("2024_05_01_08_00_00", stamp)
        assertEquals("01 May 2024 - 08:00:00", stamp.reformat("dd MMM yyyy - HH:mm:ss", "yyyy_MM_dd_HH_mm_ss"))
        // Text that does not parse with the source pattern comes back unchanged.
        assertEquals("not a date", "not a date".reformat("dd MMM yyyy - HH:mm:ss", "yyyy_MM_dd_HH_mm_ss"))
    }

    @Test
    fun mountOrdersClipsOldestFirstAndPicksNewestFirst() {
        val a = ClipsHost.mp4("Capsules", "a.mp4", 1_000)
        val b = ClipsHost.mp4("Capsules", "b.mp4", 2_000)

        // Here b is newer (lastModified 2000 against 1000), so the oldest-first comparator puts a
        // before b and the newest-first comparator does the reverse.
        assertEquals(listOf(a, b), listOf(b, a).sortedWith(OldestFirstComparator()))
        assertEquals(listOf(b, a), listOf(a, b).sortedWith(NewestFirstComparator()))
    }

    @Test
    fun extractClipsCutsTwentySecondsBeforeToTenAfterEachTag() {
        val match = ClipsHost.mp4("Matchs", "match.mp4")
        val viewModel = ProcessingCapsuleViewModel()
        val states = mutableListOf<CapsuleProcessingState>()
        // observeForever records every state delivered, with no lifecycle owner needed.
        viewModel.processingState.observeForever(Observer { states.add(it) })
        val capsule = com.velvetro.swishLive.models.Capsule(
            tag = 25_000, createdAt = null, owner = null, video = null, liveUid = null, liveTitle = null,
            teamAName = null, teamBName = null, sport = null, uuid = null, isLocalVideo = true,
            publishInfos = null, liveInfos = null, ownerInfos = null, internalPath = null
        )

        // tag 25 s with a 20 s offset: 5 s into the 6 s match, so the window is 0 s to the end
        val clips = kotlinx.coroutines.runBlocking { viewModel.extractClips(listOf(capsule), match.absolutePath, 20_000) }
        // Idling delivers states posted to the main thread before they are checked.
        ClipsHost.idle()

        val clip = File(clips.single().internalPath!!)
        assertEquals(ClipsHost.folder("Capsules"), clip.parentFile)
        // From 5 s, 20 s before would be at −15 s and 10 s after at 15 s, both outside the file,
        // so the clip is the whole 6 s, within 0.2 s.
        assertEquals(6.0, com.arthenica.ffmpegkit.FFprobeKit.getMediaInformation(clip.absolutePath).mediaInformation!!.duration!!.toDouble(), 0.2)
        // The cutter's progress is posted, so it may arrive after the final count: look for the count.
        assertTrue(states.filterIsInstance<CapsuleProcessingState.ProgressState2>()
            .any { it.processingType == ProcessingCapsuleViewModel.TASK_EXTRACT && it.processedCount == 1 })
    }
}
