package app.live.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.youtube.YouTube
import app.nav.AuthInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Saves a fresh OAuth token, builds the YouTube API client, and starts loading channels.
 */
internal suspend fun SetupYoutubeClientWithTokenCoroutine(viewModel: YoutubeViewModel, token: String, tokenExpiresAt: Long) = with(viewModel) {
        // Persist the OAuth credentials before building the client
        withContext(Dispatchers.IO) {
            // Saving finishes on the IO dispatcher before a client is built with the same token.
            repository.saveCredentials(token, tokenExpiresAt)
        }
        youTubeClient = YouTube.Builder(
            NetHttpTransport(),
            GsonFactory(),
            AuthInitializer(token),
        )
            .setApplicationName("Score Stream")
            // The stand-in server's address when the setting is given, else the client's own default.
            .setRootUrl(System.getProperty("swishlive.youtube.url") ?: YouTube.DEFAULT_ROOT_URL)
            .build()
        // Channels load in their own coroutine, so the caller resumes as soon as the client
        // exists.
        viewModelScope.launch {
            getYoutubeChannels()
        }
    }
