/*
 * Bridges the credentials manager's callback to a suspended coroutine, resuming it with the access
 * token or null.
 */
package app.live.viewmodel

import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class CredentialsCallback(
    private val continuation: CancellableContinuation<String?>,
    private val viewModel: StayLiveViewModel2
) : Callback<Credentials, CredentialsManagerException> {

    override fun onSuccess(result: Credentials) {

        // Stored before resuming, so the awaiting code already sees it.
        viewModel.accessToken = result.accessToken
        continuation.resume(result.accessToken)

    }

    override fun onFailure(error: CredentialsManagerException) {

        // The error is dropped and the stored token is left as it was.
        continuation.resume(null)
    }
}
