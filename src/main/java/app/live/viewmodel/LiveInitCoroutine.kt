/*
 * Starts the live repository obtained from the given LiveViewModel.
 */
package app.live.viewmodel

class LiveInitCoroutine(
    private val viewModel: LiveViewModel
) {
    suspend fun init() {
        val liveSource = viewModel.getLiveRepository()
        liveSource.start()
    }
}
