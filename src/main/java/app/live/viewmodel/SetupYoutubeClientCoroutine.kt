package app.live.viewmodel

import androidx.lifecycle.viewModelScope
import app.nav.PreferenceKey
import app.nav.AuthInitializer
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.youtube.YouTube
import kotlinx.coroutines.launch

/**
 * Builds a YouTube API client using the stored access token, then loads channels in the background.
 */
internal suspend fun SetupYoutubeClientCoroutine(viewModel: YoutubeViewModel) = with(viewModel) {
        // Uses the token already held in preferences instead of taking one as an argument.
        val accessToken = repository.credentialStore.getString(PreferenceKey.YOUTUBE_ACCESS_TOKEN)
        youTubeClient = YouTube.Builder(
            NetHttpTransport(),
            GsonFactory(),
            AuthInitializer(accessToken),
        )
            .setApplicationName("Score Stream")
            // The stand-in server's address when the setting is given, else the client's own default.
            .setRootUrl(System.getProperty("swishlive.youtube.url") ?: YouTube.DEFAULT_ROOT_URL)
            .build()
        // Channel loading is launched, not awaited, so this function returns once the client is
        // built.
        viewModelScope.launch {
            getYoutubeChannels()
        }
    }
