/*
 * Posts each PartnerSettings it receives to currentUser; postValue lets this run off the main
 * thread.
 */
package app.live.viewmodel

import app.live.models.PartnerSettings

// Updates currentUser LiveData
class UserUpdateHandler(private val userViewModel: UserViewModel) : (PartnerSettings) -> Unit {
    override fun invoke(newUserValue: PartnerSettings) {
        bw.a_2.a.a("User has been updated.")
        userViewModel.currentUser.postValue(newUserValue)
    }
}
