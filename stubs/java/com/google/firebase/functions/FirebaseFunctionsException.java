// Stand-in for the Firebase SDK (firebase-functions, not served here), written for this project.
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

/** A callable's error with its status code. */
public class FirebaseFunctionsException extends FirebaseException {
    /** The codes the stand-in reports. */
    public enum Code { INVALID_ARGUMENT, NOT_FOUND, INTERNAL, UNAUTHENTICATED }

    private final Code code;

    public FirebaseFunctionsException(String message, Code code, Object details) {
        super(message);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
