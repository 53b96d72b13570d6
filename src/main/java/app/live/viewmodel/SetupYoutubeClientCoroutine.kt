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
        val accessToken = googleAuthManager.preferenceStore.getString(PreferenceKey.YOUTUBE_ACCESS_TOKEN)
        youTubeClient = YouTube.Builder(
            NetHttpTransport(),
            GsonFactory(),
            AuthInitializer(accessToken),
        )
            .setApplicationName("Score Stream")
            .build()
        // Channel loading is launched, not awaited, so this function returns once the client is
        // built.
        viewModelScope.launch {
            GetYoutubeChannelsCoroutine(this@with)
        }
    }
