// Stand-in for the Firebase SDK (firebase-firestore, not served here), written for this project.
package com.google.firebase.firestore;

/** Entry point of the in-process document store (see StandInStore). */
public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** A top-level or nested collection, e.g. "Users" or "Users/u1/Devices". */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(StandInStore.checkPath(collectionPath, false));
    }
}
