/*
 * Loads the signed-in user's PartnerSettings for SplashViewModel and posts one Result into
 * results. It needs a current Firebase user, forces a token refresh, then reads that user's
 * document from the Users collection. Firebase failures become error results, some tagged with a
 * UiEvent.
 */
package ui.splash

import app.live.models.PartnerSettings
import app.nav.ErrorResult
import app.nav.SuccessResult
import app.nav.UiEvent
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

/**
 * @return nothing. Update [results].
 * */
internal suspend inline fun SplashViewModel.getUser() {
    val userUuid = FirebaseAuth.getInstance().currentUser?.uid
        ?: run {
            results.value = ErrorResult("", "Can't get current user uuid")
            // With no signed-in user, report the error and return before any network call.
            return
        }
    try {
        val tokenResult = FirebaseAuth.getInstance().currentUser?.getIdToken(true)

        // Waits for the forced token refresh; if it fails, the catches below handle it.
        tokenResult?.await()

        val user = FirebaseFirestore.getInstance().collection("Users").document(userUuid).get()
            .await().toObject(PartnerSettings::class.java)
        // A missing document, or one without a uuid, gives an error instead of success.
        if (user?.uuid != null) {
            results.value = SuccessResult(user)
        } else {
            results.value =
                ErrorResult("", "Can't get user uuid")
        }
    } catch (e: FirebaseAuthInvalidUserException) {
        if (e.errorCode == "ERROR_USER_DISABLED") {
            results.value = ErrorResult(UiEvent.Retry, e.message.toString())
        } else {
            results.value = ErrorResult("", e.message.toString())
        }
    } catch (e: FirebaseNetworkException) {
        results.value = ErrorResult(UiEvent.Dismiss, e.message.toString())
    } catch (e: FirebaseException) {
        // This catch comes last because the two exceptions caught above extend FirebaseException.
        results.value = ErrorResult("", e.message.toString())
    }
}
