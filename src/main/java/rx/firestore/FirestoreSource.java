package rx.firestore;

import com.google.firebase.firestore.a_2;
import documents.DocumentSnapshot;
import reactive.Mapper;

/**
 * Holds only the firestore client and declares no mapping logic of its own.
 */
public final class FirestoreSource implements Mapper<DocumentSnapshot> {
    public final a_2 firestore;

    public FirestoreSource(a_2 firestore) {
        this.firestore = firestore;
    }
}
