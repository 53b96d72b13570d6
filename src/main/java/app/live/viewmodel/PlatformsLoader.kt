/*
 * Publishes a progress state, waits two seconds, then replaces that state with the platform list
 * fetched using the awaited credentials.
 */
package app.live.viewmodel

import app.nav.ErrorResult
import app.nav.Progress
import app.live.viewmodel.StayLiveViewModel2.Companion.awaitCredentials
import kotlinx.coroutines.delay

class PlatformsLoader(
    private val viewModel: StayLiveViewModel
) {

    suspend fun load() {
        try {
            viewModel.userListResult.value = Progress()
            delay(2000)
            // Null credentials throw IllegalArgumentException, which is caught below and published
            // as an ErrorResult carrying its message.
            val credentials = requireNotNull(viewModel.awaitCredentials())
            viewModel.userListResult.value = viewModel.sessionStore.fetchPlatforms(credentials)
        } catch (e: IllegalArgumentException) {
            viewModel.userListResult.value = ErrorResult("", e.message)
        }
    }
}
