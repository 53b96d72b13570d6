/*
 * Keeps session state for the feed API: an Auth0 credentials manager built on first use, the login
 * flag, the API object handed to paging sources, and the access token. awaitCredentials fills
 * accessToken through CredentialsCallback, which paging sources require; logout clears the stored
 * credentials and the token.
 */
package app.live.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.live.models.Platform
import app.live.models.StayLiveAPIFeed
import app.nav.Result
import app.youtube.StayLiveAPI
import auth.Auth0LoginHelper
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class StayLiveViewModel2(application: Application) : AndroidViewModel(application) {

    /**
     * Nothing is built until credentialsManager is first read.
     */
    val credentialsManagerLazy = lazy {
        val manager = CredentialsManager(
            AuthenticationAPIClient(Auth0(application)),
            SharedPreferencesStorage(application)
        )

        return@lazy manager
    }

    val liveApi = Auth0LoginHelper

    val isLoggedIn: MutableLiveData<Boolean> = MutableLiveData()
    
    val sessionStore = StayLiveAPI()
    val userListResult: MutableLiveData<Result<List<Platform>>> = MutableLiveData()

    val credentialsManager get() = credentialsManagerLazy.value
    
    
    var session: StayLiveAPIFeed? = null
    var currentUser: Platform? = null
    var accessToken: String? = null


    fun logout() {
        viewModelScope.launch {
            // Clearing runs on the IO dispatcher; the flag and token are reset back on
            // viewModelScope's main dispatcher once it finishes.
            withContext(Dispatchers.IO) {
                credentialsManager.clearCredentials()
            }
            isLoggedIn.value = false


            //clear internal data
            accessToken = null
        }
    }

    companion object {

        // Suspends until the stored credentials are read; yields their access token, or null on failure
        @JvmStatic
        suspend fun StayLiveViewModel2.awaitCredentials(): String? {

            // On success the callback has already stored accessToken by the time this returns.
            return suspendCancellableCoroutine { cont ->
                credentialsManager.getCredentials(CredentialsCallback(cont, this@awaitCredentials))
            }
        }
    }
}
