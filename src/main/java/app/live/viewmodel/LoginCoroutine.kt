/*
 * Saves Auth0 credentials on the IO dispatcher, then marks the view model as logged in, and only
 * sets the flag after saving returns.
 */
package app.live.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.auth0.android.result.Credentials

class LoginCoroutine(
    private val viewModel: StayLiveViewModel,
    private val credentials: Credentials
) {
    suspend fun login() {
        withContext(Dispatchers.IO) {
            viewModel.credentialsManager.saveCredentials(credentials)
        }
        viewModel.isLoggedIn.value = true
    }
}
