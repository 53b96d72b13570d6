// Stand-in for the Firebase SDK (firebase-firestore, not served here), written for this project.
package com.google.firebase.firestore;

/** Sentinel values for writes. */
public abstract class FieldValue {
    static final FieldValue DELETE = new FieldValue() {
    };

    FieldValue() {
    }

    /** Removes the field in update() or set(..., SetOptions.merge()). */
    public static FieldValue delete() {
        return DELETE;
    }
}
