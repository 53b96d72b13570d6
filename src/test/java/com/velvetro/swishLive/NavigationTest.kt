/*
 * Robolectric tests with native graphics that drive the app through AppDriver. One test checks
 * that every destination in five navigation graphs names a Fragment class in the build. Others
 * check that the bottom nav's tabs reach their root screens, both on a fresh launch and after a
 * restore. Several follow tap paths to a stored or shown result, and the last shows DialogHelper's
 * confirm dialog and taps OK. Most tests seed a signed-in user from a temporary JSON file before
 * launching.
 */
package com.velvetro.swishLive

import android.content.res.XmlResourceParser
import android.widget.Spinner
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.nav.DialogHelper
import com.google.firebase.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The graphs, the bottom nav's tabs and the shared dialog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NavigationTest {
    /**
     * Each test gets a fresh folder for the JSON files the seeds are read from, and the folder is
     * deleted afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Runs before every test, so each test's seeding and launch follow a StandIn.reset.
     */
    @Before
    fun resetStandIns() = StandIn.reset()

    /**
     * Writes one account with uid u1, marks it as the current user and adds its Users/u1 document;
     * each call writes a new temporary file.
     */
    private fun seedUser() = StandIn.seed(folder.newFile().apply {
        writeText("""{"accounts":[{"email":"coach@club.test","password":"secret1","uid":"u1"}],"currentUser":"u1",
            "documents":{"Users/u1":{"uuid":"u1","displayName":"Club","mail":"coach@club.test"}}}""")
    })

    /**
     * Class.forName on each destination's android:name must load a Fragment subclass; a class that
     * isn't in the build throws ClassNotFoundException, which fails the test before the assertion
     * message is used.
     */
    @Test
    fun everyDestinationNamesAFragmentInTheBuild() {
        val res = RuntimeEnvironment.getApplication().resources
        val graphs = listOf(R.navigation.main_graph, R.navigation.home_graph, R.navigation.movies_graph,
            R.navigation.profile_graph, R.navigation.premium_graph)
        var count = 0
        for (graph in graphs) {
            val parser: XmlResourceParser = res.getXml(graph)
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                // Only fragment and dialog start tags are checked; every other tag, nested graph
                // elements included, is skipped.
                if (parser.eventType != XmlResourceParser.START_TAG || parser.name !in setOf("fragment", "dialog")) continue
                val name = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name")
                assertTrue("$name in ${res.getResourceEntryName(graph)}", androidx.fragment.app.Fragment::class.java
                    .isAssignableFrom(Class.forName(name)))
                count++
            }
        }
        // The count keeps the test from passing with nothing checked, for example if no tags were
        // parsed.
        assertTrue(count > 40)
    }

    @Test
    fun eachTabShowsItsRootScreen() {
        seedUser()
        val activity = AppDriver.launch()
        assertEquals(R.id.bottomNavFragment, AppDriver.destination(activity))
        // Home comes both first and last, so the check also covers going back to the first tab
        // after the others.
        val tabs = listOf("Home" to R.id.homeFragment, "Clips" to R.id.capsulesViewerFragment,
            "Premium" to R.id.offersFragment, "Profile" to R.id.profileFragment, "Home" to R.id.homeFragment)
        for ((tab, root) in tabs) {
            AppDriver.tap(activity, tab)
            // The tab's screen sits two hosts down: main_host_fragment's primary navigation
            // fragment holds NavHostFragments, and single fails unless exactly one of them is
            // visible.
            val bottomNav = (activity.supportFragmentManager.findFragmentById(R.id.main_host_fragment) as NavHostFragment)
                .childFragmentManager.primaryNavigationFragment!!
            val host = bottomNav.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().single { it.isVisible }
            assertEquals(tab, root, host.navController.currentDestination?.id)
        }
    }

    @Test
    fun tabsStillSwitchAfterTheActivityIsRestored() {
        seedUser()
        AppDriver.launch()
        // Taps and lookups use the activity that restore returns, not the one that launch
        // returned.
        val activity = AppDriver.restore()
        for ((tab, root) in listOf("Profile" to R.id.profileFragment, "Home" to R.id.homeFragment)) {
            AppDriver.tap(activity, tab)
            val bottomNav = (activity.supportFragmentManager.findFragmentById(R.id.main_host_fragment) as NavHostFragment)
                .childFragmentManager.primaryNavigationFragment!!
            val host = bottomNav.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().single { it.isVisible }
            assertEquals(tab, root, host.navController.currentDestination?.id)
        }
    }

    @Test
    fun homeLocalOpensTheSportChoice() {
        seedUser()
        val activity = AppDriver.launch()
        AppDriver.tap(activity, "Local")
        assertTrue(AppDriver.texts(activity).contains("Choose your sport"))
        AppDriver.tap(activity, "Volleyball")
    }

    @Test
    fun aLabelAboveAListLeftScrolledDownIsFound() {
        seedUser()
        AppDriver.launch()
        // Back on the sport choice, the list shows the chosen Volleyball
        listOf("Local", "Volleyball", "Next", "back", "Badminton").forEach(AppDriver::step)
        // Mode 0 is Context.MODE_PRIVATE; the chosen sport is read back as the lowercase name
        // stored under SportName.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SWISHLIVEPREFS", 0)
        assertEquals("badminton", prefs.getString("SportName", null))
    }

    @Test
    fun twitchServerIsPickedInTheSpinnersList() {
        seedUser()
        val activity = AppDriver.launch()
        // "@urlSpinner" names the spinner by its id rather than by a text, and the last tap picks
        // the entry with that label.
        for (step in listOf("Stream", "Twitch", "@urlSpinner", "EU - Paris, FR")) AppDriver.tap(activity, step)
        assertEquals("EU - Paris, FR", activity.findViewById<Spinner>(R.id.urlSpinner).selectedItem)
    }

    @Test
    fun teamColourIsPickedByItsSwatch() {
        seedUser()
        val activity = AppDriver.launch()
        for (step in listOf("Local", "Football", "Next", "Colour", "#4E91E0")) AppDriver.tap(activity, step)
        val tint = ImageViewCompat.getImageTintList(activity.findViewById(R.id.firstTeamColorImageView))
        // 0xFF4E91E0 is a Long literal beyond Int range, and toInt turns it into -11628064: the
        // swatch's colour with full alpha, as an Int.
        assertEquals(0xFF4E91E0.toInt(), tint?.defaultColor)
    }

    @Test
    fun demoGoesThroughTheSpeedTestToTheStudio() = standin.SpeedTestServer(1 shl 20).use { server ->
        System.setProperty("swishlive.speedtest.url", server.baseUrl())
        // No user is seeded, so the flow starts signed out at "Try the demo". The speed-test
        // property points at the server created above, and use closes that server when the test
        // ends.
        val activity = AppDriver.launch()
        for (step in listOf("Try the demo", "football", "Next")) AppDriver.tap(activity, step)
        assertTrue(AppDriver.texts(activity).contains("Recording settings"))
        AppDriver.tap(activity, "Next")
        AppDriver.waitFor(2)
        AppDriver.tap(activity, "Validate")
        AppDriver.waitFor(3)
        for (step in listOf("OK", "Next", "Continue for free")) AppDriver.tap(activity, step)
        assertEquals(R.id.studioFragment, AppDriver.destination(activity))
    }

    @Test
    fun confirmDialogShowsTitleTextAndButtons() {
        // No user is seeded here; the dialog is shown from the main host's primary navigation
        // fragment, whichever screen that is.
        val activity = AppDriver.launch() as FragmentActivity
        val fragment = (activity.supportFragmentManager.findFragmentById(R.id.main_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        var confirmed = false
        DialogHelper.showConfirmDialog(fragment, "Title", "Some text", positiveCompletion = { confirmed = true },
            negativeCompletion = {})
        // Idles before the texts are read, so that showing the dialog is no longer pending.
        AppDriver.idle()
        assertTrue(AppDriver.texts(activity).containsAll(listOf("Title", "Some text", "OK", "No")))
        AppDriver.tap(activity, "OK")
        // Tapping OK must run positiveCompletion, which sets confirmed.
        assertTrue(confirmed)
    }
}
