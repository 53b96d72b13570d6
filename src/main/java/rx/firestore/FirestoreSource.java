package rx.firestore;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits each snapshot of the document: a snapshot listener is registered on each subscription, an
 * error ends the stream, and disposal removes the registration.
 */
public final class FirestoreSource implements ObservableOnSubscribe<DocumentSnapshot> {
    public final DocumentReference firestore;

    public FirestoreSource(DocumentReference firestore) {
        this.firestore = firestore;
    }

    @Override
    public void subscribe(ObservableEmitter<DocumentSnapshot> emitter) {
        ListenerRegistration registration = firestore.addSnapshotListener(new SnapshotListener(emitter));
        emitter.setCancellable(registration::remove);
    }
}
