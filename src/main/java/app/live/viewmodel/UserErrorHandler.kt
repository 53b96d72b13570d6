package app.live.viewmodel

/**
 * Logs errors from observing the user
 */
class UserErrorHandler(private val userViewModel: UserViewModel) : (Throwable) -> Unit {
    /**
     * Errors are only logged; currentUser keeps its last value.
     */
    override fun invoke(ex: Throwable) {
		// Log with the view model tag
		val logger = bw.a_2.a
		logger.j(userViewModel.logTag)
		logger.b("Error in observeUser : $ex")
    }
}
