/*
 * Checks where AppDriver.launch lands, depending on the StandIn seed. With no seed it lands on the
 * welcome screen, and with a seeded current user on the bottom nav. When offline, it lands on a
 * retry question whose No leads to welcome. For a disabled account it shows a blocked message
 * whose OK leads to welcome.
 */
package com.velvetro.swishLive

import com.google.firebase.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The start: launcher, splash, then welcome or the bottom nav, or the splash's dialogs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun resetStandIns() = StandIn.reset()

    private fun seed(json: String) = StandIn.seed(folder.newFile().apply { writeText(json) })

    /**
     * The account and its Users/u1 document share uid u1, and u1 is also the current user.
     */
    private val user = """{"accounts":[{"email":"coach@club.test","password":"secret1","uid":"u1"}],
        "currentUser":"u1","documents":{"Users/u1":{"uuid":"u1","displayName":"Club","mail":"coach@club.test"}}}"""

    @Test
    fun withoutUserTheWelcomeCardsShow() {
        val activity = AppDriver.launch()
        assertEquals(R.id.welcomeFragment, AppDriver.destination(activity))
        assertTrue(AppDriver.texts(activity).containsAll(listOf("Film your matches with your phone", "Login")))
    }

    @Test
    fun signedInUserGoesToTheBottomNav() {
        seed(user)
        val activity = AppDriver.launch()
        assertEquals(R.id.bottomNavFragment, AppDriver.destination(activity))
    }

    @Test
    fun failedFetchAsksToRetryThenWelcome() {
        seed(user)
        // Set after seeding and before launch, so the app starts with a signed-in user while
        // offline.
        StandIn.offline = true
        val activity = AppDriver.launch()
        assertTrue(AppDriver.texts(activity).contains("Check your internet connection and try again."))
        AppDriver.tap(activity, "No")
        assertEquals(R.id.welcomeFragment, AppDriver.destination(activity))
    }

    @Test
    fun blockedAccountIsToldThenWelcome() {
        // The replaced text occurs only at the end of the account entry, so disabled goes into the
        // account object. The document's key is uuid and is left alone.
        seed(user.replace("\"uid\":\"u1\"}", "\"uid\":\"u1\",\"disabled\":true}"))
        val activity = AppDriver.launch()
        assertTrue(AppDriver.texts(activity).contains("Your account has been blocked."))
        AppDriver.tap(activity, "OK")
        assertEquals(R.id.welcomeFragment, AppDriver.destination(activity))
    }
}
