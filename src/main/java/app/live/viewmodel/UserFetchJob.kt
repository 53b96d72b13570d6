package app.live.viewmodel

import app.nav.SuccessResult
import kotlinx.coroutines.delay

// Fetches user from remote and handles result
class UserFetchJob(private val viewModel: UserViewModel) {

	/**
	 * Publishes the remote result, then clears it after one second
	 */
	suspend fun run() {
		// The remote call runs before anything is published, so both values reflect the same
		// fetch.
		val remoteUserResult = viewModel.userSource.getUserFromRemote()
		// currentUser changes only on SuccessResult; any other result leaves the previous user in
		// place.
		if (remoteUserResult is SuccessResult) {
			viewModel.currentUser.postValue(remoteUserResult.data)
		}
		viewModel.userResult.value = remoteUserResult
		// If the job is cancelled during this wait, the null reset below never runs.
		delay(1000L)
		viewModel.userResult.value = null
	}

}
