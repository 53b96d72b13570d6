package rx.firestore;

import com.google.firebase.firestore.FirebaseFirestoreException;
import documents.DocumentSnapshot;
import documents.EventListener;
import observable.ObservableCreate;
import reactive.Callback;

/**
 * Adapts snapshot events and errors to an Observable emitter.
 */
public final class SnapshotListener implements EventListener {

    public final Callback downstream;

    public SnapshotListener(ObservableCreate.CreateEmitter downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void onEvent(Object value, FirebaseFirestoreException error) {
        DocumentSnapshot snapshot = (DocumentSnapshot) value;
        if (error != null) {
            ObservableCreate.CreateEmitter emitter = (ObservableCreate.CreateEmitter) downstream;
            if (!emitter.isDisposed()) {
                // An error ends the stream and returns without emitting the snapshot.
                emitter.onError(error);
                return;
            }
        }
        downstream.onNext(snapshot);
    }
}
