/*
 * Drives the account flows through the UI with AppDriver under Robolectric, the way a new user
 * would: sign-up, sign-in, password reset and account deletion. StandIn is reset before each test.
 * Tests that need an existing user seed it through account(), which loads one account with uid u1
 * and its Users document. Each test checks where the navigation ends up and, where it matters, the
 * state in FirebaseAuth and Firestore. One test checks that a snapshot error arriving after its
 * stream is disposed never reaches RxJava's global error handler.
 */
package com.velvetro.swishLive

import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.StandIn
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import rx.firestore.SnapshotListener

/** The account jobs, tried from the start as a new user would. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTest {
    /**
     * Gives each test a fresh folder, which JUnit deletes afterwards; account() writes its seed
     * file there.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Resets before every test, so an account created by sign-up does not carry over into the next
     * test.
     */
    @Before
    fun resetStandIns() = StandIn.reset()

    private fun account() = StandIn.seed(folder.newFile().apply {
        writeText("""{"accounts":[{"email":"coach@club.test","password":"secret1","uid":"u1"}],
            "documents":{"Users/u1":{"uuid":"u1","displayName":"Club","mail":"coach@club.test"}}}""")
    })

    /**
     * Reaches a form through the Login and Streamer screens; form is the text of the button to
     * tap, such as "Register" or "Login".
     */
    private fun toLogin(activity: AppCompatActivity, form: String) {
        AppDriver.tap(activity, "Login")
        AppDriver.tap(activity, "Streamer")
        AppDriver.tap(activity, form)
    }

    @Test
    fun signUpThenLogOutThenSignIn() {
        val activity = AppDriver.launch()
        // No seed is loaded here, so the registration creates the only account.
        toLogin(activity, "Register")
        AppDriver.type(activity, "clubText", "My club")
        AppDriver.type(activity, "emailText", "new@club.test")
        AppDriver.type(activity, "passwordText", "secret1")
        AppDriver.type(activity, "phoneText", "0600000000")
        AppDriver.tap(activity, "Next")
        assertEquals(R.id.bottomNavFragment, AppDriver.destination(activity))
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Reads the task's result at once, which works only if the write and the read have
        // completed during the driver's idle.
        val user = FirebaseFirestore.getInstance().collection("Users").document(uid).get().result
        assertEquals("My club", user.data?.get("displayName"))

        AppDriver.tap(activity, "Profile")
        // The leading @ makes tap match a view's id name instead of its text.
        AppDriver.tap(activity, "@logoutTextView")
        AppDriver.tap(activity, "Log out")
        assertEquals(R.id.welcomeFragment, AppDriver.destination(activity))

        // Signs back in with the credentials just registered, which proves the account persisted
        // across logout.
        toLogin(activity, "Login")
        AppDriver.type(activity, "emailText", "new@club.test")
        AppDriver.type(activity, "passwordText", "secret1")
        AppDriver.tap(activity, "Next")
        assertEquals(R.id.bottomNavFragment, AppDriver.destination(activity))
    }

    @Test
    fun wrongPasswordAndEmptyEmailAreTold() {
        account()
        val activity = AppDriver.launch()
        toLogin(activity, "Login")
        // Both fields are empty here, which brings up the message asserted next.
        AppDriver.tap(activity, "Next")
        assertTrue(AppDriver.texts(activity).contains("Enter your email and your password."))
        // Back dismisses the showing message dialog before the fields are filled.
        AppDriver.back(activity)
        AppDriver.type(activity, "emailText", "coach@club.test")
        AppDriver.type(activity, "passwordText", "wrong!")
        AppDriver.tap(activity, "Next")
        // A wrong password keeps the user on the sign-in screen, with a dialog explaining why.
        assertEquals(R.id.signInFragment, AppDriver.destination(activity))
        assertTrue(AppDriver.dialog() != null)
    }

    @Test
    fun forgottenPasswordSendsTheMail() {
        account()
        val activity = AppDriver.launch()
        toLogin(activity, "Login")
        AppDriver.tap(activity, "Forgot your password?")
        AppDriver.type(activity, "emailText", "coach@club.test")
        AppDriver.tap(activity, "Send")
        // Exactly one reset mail, addressed to the typed email.
        assertEquals(listOf("coach@club.test"), StandIn.passwordResetMails())
        AppDriver.tap(activity, "OK")
        assertEquals(R.id.welcomeFragment, AppDriver.destination(activity))
    }

    @Test
    fun anErrorAfterTheUserStreamIsDroppedRaisesNothing() {
        val raised = mutableListOf<Throwable>()
        // Collects any error that RxJava sends to its global handler, which is where an error goes
        // when it cannot reach a live subscriber.
        RxJavaPlugins.setErrorHandler { raised += it }
        try {
            var listener: SnapshotListener? = null
            // create hands its emitter to the SnapshotListener, and dispose ends the subscription
            // straight away, so the emitter is already disposed when the error arrives.
            Observable.create<DocumentSnapshot> { listener = SnapshotListener(it) }.subscribe({}, {}).dispose()
            listener!!.onEvent(null, FirebaseFirestoreException("UNAVAILABLE", FirebaseFirestoreException.Code.UNAVAILABLE))
            assertEquals(emptyList<Throwable>(), raised)
        } finally {
            // Resetting in finally keeps the collecting handler from leaking into other tests.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun deletingTheAccountRemovesItAndGoesToWelcome() {
        account()
        val activity = AppDriver.launch()
        toLogin(activity, "Login")
        AppDriver.type(activity, "emailText", "coach@club.test")
        AppDriver.type(activity, "passwordText", "secret1")
        AppDriver.tap(activity, "Next")
        AppDriver.tap(activity, "Profile")
        AppDriver.tap(activity, "@deleteAccountTextView")
        AppDriver.tap(activity, "Delete my account")
        // Deletion must both sign the user out and remove the Users/u1 document.
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(FirebaseFirestore.getInstance().collection("Users").document("u1").get().result.exists())
        assertEquals(R.id.welcomeFragment, AppDriver.destination(activity))
    }
}
