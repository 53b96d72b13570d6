/*
 * Exposes Firebase login state as LiveData. An AuthStateListener wrapping ObserveBooleanAction
 * posts each boolean into loggedIn; it is registered in init and removed in onCleared.
 */
package app.live.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import auth.AuthRepository
import auth.AuthStateListener

class AuthViewModel : ViewModel() {


    val authManager = AuthRepository()

    val loggedIn = MutableLiveData<Boolean>()

    private val authStateListener = AuthStateListener(ObserveBooleanAction( this))

    init {
        authManager.firebaseAuth.addAuthStateListener(authStateListener)
    }

    override fun onCleared() {
        // The same listener instance from init is removed here.
        authManager.firebaseAuth.removeAuthStateListener(authStateListener)
        super.onCleared()
    }



}
