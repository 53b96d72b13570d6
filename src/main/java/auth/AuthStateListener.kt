/*
 * Forwards each Firebase auth-state change to logged, passing true only while a user is signed in.
 */
package auth

import com.google.firebase.auth.FirebaseAuth

class AuthStateListener(val logged: (Boolean) -> Unit) : FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(auth: FirebaseAuth) {
        logged.invoke(auth.currentUser?.let { true } ?: false)
    }
}
