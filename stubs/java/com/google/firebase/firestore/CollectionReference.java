// Stand-in for the Firebase SDK (firebase-firestore, not served here), written for this project.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.security.SecureRandom;

/** A collection path of the in-process store. */
public class CollectionReference {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    /** A new document with a random 20-character id (nothing is written). */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        return document(id.toString());
    }

    public DocumentReference document(String documentPath) {
        if (documentPath == null || documentPath.isEmpty()) {
            throw new IllegalArgumentException("Provided document path must not be empty.");
        }
        return new DocumentReference(StandInStore.checkPath(path + "/" + documentPath, true));
    }

    /** Writes the data (a Map or an object, through Gson) under a new random id. */
    public Task<DocumentReference> add(Object data) {
        DocumentReference reference = document();
        StandInStore.set(reference.path, data, false);
        return Tasks.forResult(reference);
    }
}
