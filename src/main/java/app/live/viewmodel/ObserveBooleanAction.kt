/*
 * Forwards each boolean to AuthViewModel.loggedIn with postValue, so it may be called from any
 * thread.
 */
package app.live.viewmodel

class ObserveBooleanAction(val viewModel: AuthViewModel) : (Boolean) -> Unit {

    override fun invoke(isLoggedIn: Boolean) {
        viewModel.loggedIn.postValue(isLoggedIn)
    }

}
