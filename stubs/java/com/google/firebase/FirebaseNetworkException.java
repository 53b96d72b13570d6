// Stand-in for the Firebase SDK (firebase-common, not served here), written for this project.
package com.google.firebase;

/** Reported by the stand-ins while {@link StandIn#offline} is set. */
public class FirebaseNetworkException extends FirebaseException {
    public FirebaseNetworkException(String message) {
        super(message);
    }
}
