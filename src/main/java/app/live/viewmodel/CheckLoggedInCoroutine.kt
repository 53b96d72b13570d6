package app.live.viewmodel

/**
 * A wrapper which check the logged in status and then notify the observable.
 */
suspend fun StayLiveViewModel.checkLoggedIn() {
    // Passes the credentials manager's logged-in result to isLoggedIn.
    isLoggedIn.value = credentialsManager.hasValidCredentials()
}
