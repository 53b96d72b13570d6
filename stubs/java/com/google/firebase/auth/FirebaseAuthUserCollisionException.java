// Stand-in for the Firebase SDK (firebase-auth, not served here), written for this project.
package com.google.firebase.auth;

/** ERROR_EMAIL_ALREADY_IN_USE. */
public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
