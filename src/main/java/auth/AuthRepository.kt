/*
 * Wraps FirebaseAuth sign-in calls in suspend functions that return a Result instead of throwing.
 * Each method awaits the Firebase task and maps failures to ErrorResult carrying the exception
 * message. signInWithCustomUuid first fetches a custom token over HTTP on the IO dispatcher, then
 * signs in with it, so the two steps always run in that order.
 */
package auth

import app.nav.ErrorResult
import app.nav.Result
import app.nav.SuccessResult
import app.nav.UiEvent

import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class AuthRepository () {

    /**
     * Uses the default FirebaseApp's instance, shared with every other getInstance() caller;
     * firebaseAuth exposes it so listeners can be attached.
     */
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
    val firebaseAuth: FirebaseAuth get() = auth

    suspend fun logInWithEmail(email: String, password: String): Result<AuthResult> {
        return try {
            val result = auth.signInWithEmailAndPassword(email, password).await()
            SuccessResult(result)
        } catch (e: FirebaseAuthInvalidUserException) {
            // A disabled account maps to UiEvent.Retry; any other invalid-user code gets an empty
            // string as the first argument.
            if (e.errorCode == "ERROR_USER_DISABLED") {
                ErrorResult(UiEvent.Retry, e.message.toString())
            } else {
                ErrorResult("", e.message.toString())
            }
        } catch (e: Exception) {
            bw.a_2.a.c(e)
            ErrorResult(null, e.localizedMessage)
        }
    }

    suspend fun resetEmail(email: String): Result<Unit> {
        return try {
            auth.sendPasswordResetEmail(email).await()
            SuccessResult(Unit)
        } catch (e: Exception) {
            bw.a_2.a.c(e)
            ErrorResult(null, e.localizedMessage)
        }
    }

    suspend fun signInWithCustomUuid(uuid: String, email : String): Result<Unit> {
        val tokenResult = withContext(Dispatchers.IO) {
            FetchCustomTokenAction(
                "https://europe-west1-beta-project.cloudfunctions.example/auth-getCustomToken",
                uuid,
                email
            ).invoke()
        }
        if (tokenResult !is SuccessResult) {
            if (tokenResult is ErrorResult) {
                return ErrorResult(2, tokenResult.message)
            }
            return SuccessResult(Unit)
        }
        return try {
            auth.signInWithCustomToken(tokenResult.data as String).await()
            SuccessResult(Unit)
        } catch (e: Exception) {
            bw.a_2.a.c(e)
            ErrorResult(null, e.localizedMessage)
        }
    }

}
