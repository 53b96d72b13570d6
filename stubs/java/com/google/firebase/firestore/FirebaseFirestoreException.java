// Stand-in for the Firebase SDK (firebase-firestore, not served here), written for this project.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

/** A Firestore error with its status code. */
public class FirebaseFirestoreException extends FirebaseException {
    /** The codes the stand-in reports. */
    public enum Code { INVALID_ARGUMENT, NOT_FOUND, UNAVAILABLE }

    private final Code code;

    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
