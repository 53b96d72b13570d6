// Stand-in for the Firebase SDK (firebase-common, not served here), written for this project.
package com.google.firebase;

/** Base class of the errors the Firebase stand-ins report. */
public class FirebaseException extends Exception {
    public FirebaseException(String detailMessage) {
        super(detailMessage);
    }

    public FirebaseException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
