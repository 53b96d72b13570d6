package app.live.viewmodel

import app.nav.SuccessResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Removes stored Google credentials and clears cached channel data.
 */
internal suspend fun YoutubeLogoutCoroutine(viewModel: YoutubeViewModel) = with(viewModel) {
        withContext(Dispatchers.IO) {
            repository.clearCredentials()
        }
        // Observers only see the logged-out state after credentials are cleared, because
        // withContext returns first.
        accessTokenState.value = SuccessResult(false)
        channelsLiveData.value = null
    }
