/*
 * Checks how partner logos, partner walls and scoreboard logos are uploaded, replaced and deleted
 * through TaldeVanViewModel and InlayRepository. Before each test a temp directory is created and
 * the Firebase StandIn is seeded with user u1 and an empty inlay map; the data is reset after each
 * test. The stored lists are then read back from StandInStore. Work finishes on the main looper,
 * so every check waits through waitUntil, which idles it. The last tests check the caps that
 * canAddInlay applies to logos and walls.
 */
package settings

import android.graphics.Bitmap
import android.net.Uri
import app.data.InlayRepository
import app.data.UserRepository
import app.live.viewmodel.ImageSlot
import app.nav.ErrorResult
import app.tasks.SwishConfig
import app.util.getOrThrow
import com.google.firebase.StandIn
import com.google.firebase.firestore.StandInStore
import com.velvetro.swishLive.AppDriver
import com.velvetro.swishLive.BuildConfig
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import taldevan.InlayCell
import taldevan.TaldeVanViewModel
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PartnerInlaysTest {

    /**
     * A fresh temp directory for each test holds the seed and the image files.
     */
    private lateinit var dir: File

    @Before
    fun seed() {
        dir = java.nio.file.Files.createTempDirectory("inlays").toFile()
        val seed = File(dir, "seed.json")
        seed.writeText("""{"accounts": [{"email": "coach@club.test", "password": "secret1", "uid": "u1"}], "currentUser": "u1",
            "documents": {"Users/u1": {"uuid": "u1", "inlay": {}}}}""")
        StandIn.seed(seed)
    }

    @After
    fun reset() = StandIn.reset()

    /**
     * Writes three bytes to a file named in the temp directory and returns its absolute path.
     */
    private fun image(name: String) = File(dir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) }.absolutePath

    /**
     * A missing partnersImagesUrlsRaw list counts as empty, so the check after a delete needs no
     * special case.
     */
    @Suppress("UNCHECKED_CAST")
    private fun storedLogos(): List<String> =
        ((StandInStore.documents("Users")["u1"]!!["inlay"] as Map<String, Any?>)["partnersImagesUrlsRaw"] as List<String>?)
            ?: emptyList()

    @Test
    fun logoIsUploadedReplacedAndDeleted() {
        val viewModel = TaldeVanViewModel()
        // The inlays are loaded before any upload, so the view model's lists start from the seeded
        // user.
        runBlocking { viewModel.loadInlays("u1") }

        viewModel.uploadInlay(ImageSlot.PARTNER_IMAGE, image("logo1.png"))
        // Waits for the single logo cell's uploadStatus to reach 1.
        waitUntil { viewModel.logoInlays.value?.singleOrNull()?.uploadStatus == 1 }
        val first = storedLogos().single()

        // With selectedIndex set to 0, the next upload replaces that cell; the checks that follow
        // expect the list to still hold exactly one logo.
        viewModel.selectedIndex = 0
        viewModel.uploadInlay(ImageSlot.PARTNER_IMAGE, image("logo2.png"))
        // Also waits for the path to change, so it is the second upload that has finished, not the
        // first.
        waitUntil { viewModel.logoInlays.value?.singleOrNull()?.let { it.uploadStatus == 1 && it.path != first } == true }
        assertNotEquals(first, storedLogos().single())

        viewModel.deleteInlay(ImageSlot.PARTNER_IMAGE, 0)
        waitUntil { viewModel.logoInlays.value?.isEmpty() == true }
        assertTrue(storedLogos().isEmpty())
    }

    @Test
    fun failedLogoUploadGivesBackTheLogoItReplaced() {
        val viewModel = TaldeVanViewModel()
        runBlocking { viewModel.loadInlays("u1") }
        viewModel.uploadInlay(ImageSlot.PARTNER_IMAGE, image("logo1.png"))
        waitUntil { viewModel.logoInlays.value?.singleOrNull()?.uploadStatus == 1 }
        val first = viewModel.logoInlays.value!!.single().path

        viewModel.selectedIndex = 0
        // gone.png is never written, so this upload fails.
        viewModel.uploadInlay(ImageSlot.PARTNER_IMAGE, File(dir, "gone.png").path)
        // Read straight after the call, with no idling, so the cell's status must change to 2
        // synchronously.
        assertEquals(2, viewModel.logoInlays.value!!.single().uploadStatus)
        waitUntil { viewModel.logoInlays.value?.singleOrNull()?.uploadStatus == 1 }
        // After the failure the cell gets back the first path, and the stored list still holds
        // only that path.
        assertEquals(first, viewModel.logoInlays.value!!.single().path)
        assertEquals(listOf(first), storedLogos())
        // The first logo's file must also still be on disk.
        assertTrue(File(Uri.parse(first).path!!).isFile)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun failedWallReplacementKeepsTheStoredWall() {
        val viewModel = TaldeVanViewModel()
        runBlocking { viewModel.loadInlays("u1") }
        viewModel.uploadInlay(ImageSlot.PARTNER_WALL, image("wall1.png"))
        waitUntil { viewModel.wallInlays.value?.singleOrNull()?.uploadStatus == 1 }
        val first = viewModel.wallInlays.value!!.single().path

        viewModel.selectedIndex = 0
        viewModel.uploadInlay(ImageSlot.PARTNER_WALL, File(dir, "gone.png").path)
        waitUntil { viewModel.wallInlays.value?.singleOrNull()?.uploadStatus == 1 }
        // The wall list stored in the inlay map must be unchanged after the failed replacement.
        assertEquals(listOf(first), (StandInStore.documents("Users")["u1"]!!["inlay"] as Map<String, Any?>)["partnerWallUrls"])
        assertTrue(File(Uri.parse(first).path!!).isFile)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun failedScoreboardLogoReplacementKeepsTheStoredLogo() {
        // Uses the repository directly, without the view model.
        val repository = InlayRepository(UserRepository())
        // The stand-ins finish their tasks on the main looper, so the upload runs there while the test idles it.
        val upload = { path: String ->
            val result = MainScope().async { repository.uploadLogo("u1", ImageSlot.TEAM_A_LOGO, path) }
            waitUntil { result.isCompleted }
            runBlocking { result.await() }
        }
        // getOrThrow fails the test here if the first upload did not succeed.
        val first = upload(image("team.png")).getOrThrow()

        // The failed upload answers with ErrorResult and must leave the stored logo and its file
        // in place.
        assertTrue(upload(File(dir, "gone.png").path) is ErrorResult)
        assertEquals(first, (StandInStore.documents("Users")["u1"]!!["inlay"] as Map<String, Any?>)["scoreboardLeftLogoUrl"])
        assertTrue(File(Uri.parse(first).path!!).isFile)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun logoIsPickedCroppedAndUploadedFromTheScreen() {
        val activity = AppDriver.launch()
        AppDriver.tap(activity, "Profile")
        AppDriver.tap(activity, "Partner logos and walls")
        AppDriver.tap(activity, "@addLogoButton")
        val logo = File(dir, "logo.png")
        // A 40 x 20 ARGB PNG, so the picker returns a real image for the crop step.
        logo.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        AppDriver.pick(logo.path)
        // Waits for the one activity that the pick starts.
        AppDriver.waitFor(1)
        AppDriver.tap(AppDriver.top(), "Crop")
        // Idles AppDriver on each loop until a logo appears in the stored user document.
        waitUntil { AppDriver.idle(); storedLogos().isNotEmpty() }
    }

    @Test
    fun logosAreCappedByTheFlavourCount() {
        // The cap depends on the build flavour; only the "swish" flavour checks its value of 5.
        val cap = SwishConfig.maxPartnerImages()
        if (BuildConfig.FLAVOR == "swish") assertEquals(5, cap)
        val viewModel = TaldeVanViewModel()
        // One below the cap still allows adding; at the cap it is refused.
        viewModel.logoInlays.value = List(cap - 1) { InlayCell(1, it, "logo$it") }
        assertTrue(viewModel.canAddInlay(ImageSlot.PARTNER_IMAGE))
        viewModel.logoInlays.value = List(cap) { InlayCell(1, it, "logo$it") }
        assertFalse(viewModel.canAddInlay(ImageSlot.PARTNER_IMAGE))
    }

    @Test
    fun wallsAreCappedAtTwenty() {
        val viewModel = TaldeVanViewModel()
        // Walls use a fixed cap of 20: 19 cells allow adding and 20 refuse it.
        viewModel.wallInlays.value = List(19) { InlayCell(1, it, "wall$it") }
        assertTrue(viewModel.canAddInlay(ImageSlot.PARTNER_WALL))
        viewModel.wallInlays.value = List(20) { InlayCell(1, it, "wall$it") }
        assertFalse(viewModel.canAddInlay(ImageSlot.PARTNER_WALL))
    }
}
