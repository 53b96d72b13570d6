// Stand-in for the Firebase SDK (firebase-auth, not served here), written for this project.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/** An Auth error with the SDK's error code, e.g. "ERROR_USER_NOT_FOUND". */
public class FirebaseAuthException extends FirebaseException {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
