// Stand-in for the Firebase SDK (firebase-firestore, not served here), written for this project.
package com.google.firebase.firestore;

/** How set() treats fields the document already has. */
public final class SetOptions {
    static final SetOptions OVERWRITE = new SetOptions(false);
    private static final SetOptions MERGE_ALL_FIELDS = new SetOptions(true);

    final boolean merge;

    private SetOptions(boolean merge) {
        this.merge = merge;
    }

    /** Keeps the fields that the written data does not name; nested maps are merged field by field. */
    public static SetOptions merge() {
        return MERGE_ALL_FIELDS;
    }
}
