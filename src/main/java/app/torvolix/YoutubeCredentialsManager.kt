/*
 * Stores or overwrites the YouTube access token and its expiration on the IO dispatcher. The token
 * goes through PreferenceStore's key, and the expiration through a synchronously committed
 * preferences edit.
 */
package app.torvolix

import androidx.core.content.edit
import app.nav.PreferenceKey
import app.nav.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class YoutubeCredentialsManager {

    val credentialStore = PreferenceStore

    suspend fun saveCredentials(accessToken: String, expiration: Long) {
        withContext<Unit>(Dispatchers.IO) {

            credentialStore.putString(PreferenceKey.YOUTUBE_ACCESS_TOKEN, accessToken)
            // If getPreferences returns null, the expiration is not written, but the token still
            // is.
            credentialStore.getPreferences()?.edit(commit = true) {

                putLong("youtubeAccessTokenExpiration", expiration)
            }
        }
    }

    suspend fun clearCredentials() {
        withContext<Unit>(Dispatchers.IO) {
            credentialStore.putString(PreferenceKey.YOUTUBE_ACCESS_TOKEN, "")
            credentialStore.getPreferences()?.edit(commit = true) { putLong("youtubeAccessTokenExpiration", 0L) }
        }
    }

}
