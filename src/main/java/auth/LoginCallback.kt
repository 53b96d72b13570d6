/*
 * Bridges an Auth0 callback that returns no value to a suspended coroutine: success resumes
 * continuation with SuccessResult(Unit), failure with ErrorResult code 2 and the error message. A
 * continuation may be resumed only once.
 */
package auth

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback

import app.nav.ErrorResult
import app.nav.Result
import app.nav.SuccessResult

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class LoginCallback(val continuation: Continuation<Result<Unit>>) : Callback<Void?, AuthenticationException> {
    override fun onSuccess(result: Void?) {
        continuation.resume(SuccessResult(Unit))
    }

    override fun onFailure(error: AuthenticationException) {
        continuation.resume(ErrorResult(2, error.message))
    }
}
