// Stand-in for the Firebase SDK (firebase-firestore, not served here), written for this project.
package com.google.firebase.firestore;

/** Handle of a snapshot listener. */
public interface ListenerRegistration {
    void remove();
}
