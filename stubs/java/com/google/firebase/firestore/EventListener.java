// Stand-in for the Firebase SDK (firebase-firestore, not served here), written for this project.
package com.google.firebase.firestore;

/** Receives snapshots (value) or an error. */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
