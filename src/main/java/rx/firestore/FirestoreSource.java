package rx.firestore;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits each snapshot of the document: a snapshot listener is registered on each subscription, an
 * error ends the stream, and disposal removes the registration.
 */
public final class FirestoreSource implements FlowableOnSubscribe<DocumentSnapshot>, ObservableOnSubscribe<DocumentSnapshot> {
    public final DocumentReference firestore;

    public FirestoreSource(DocumentReference firestore) {
        this.firestore = firestore;
    }

    @Override
    public void subscribe(FlowableEmitter<DocumentSnapshot> emitter) {
        ListenerRegistration registration = firestore.addSnapshotListener((snapshot, error) -> {
            if (error != null) emitter.onError(error);
            else emitter.onNext(snapshot);
        });
        emitter.setCancellable(registration::remove);
    }

    @Override
    public void subscribe(ObservableEmitter<DocumentSnapshot> emitter) {
        ListenerRegistration registration = firestore.addSnapshotListener((snapshot, error) -> {
            if (error != null) emitter.onError(error);
            else emitter.onNext(snapshot);
        });
        emitter.setCancellable(registration::remove);
    }
}
