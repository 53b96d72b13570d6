// Stand-in for the Firebase SDK (firebase-auth, not served here), written for this project.
package com.google.firebase.auth;

/** Result of a sign-in or account creation. */
public interface AuthResult {
    FirebaseUser getUser();
}
