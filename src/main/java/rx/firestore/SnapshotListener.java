/*
 * Adapts Firestore snapshot callbacks to an RxJava emitter: each snapshot delivered without an
 * error goes to onNext, and an error goes to onError unless the emitter is disposed.
 */
package rx.firestore;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import io.reactivex.Emitter;
import io.reactivex.ObservableEmitter;

public final class SnapshotListener implements EventListener<DocumentSnapshot> {

    /**
     * Stored as the plain Emitter for onNext and cast back to ObservableEmitter for the disposed
     * check.
     */
    public final Emitter<DocumentSnapshot> downstream;

    public SnapshotListener(ObservableEmitter<DocumentSnapshot> downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void onEvent(DocumentSnapshot snapshot, FirebaseFirestoreException error) {
        if (error != null) {
            ObservableEmitter<DocumentSnapshot> emitter = (ObservableEmitter<DocumentSnapshot>) downstream;
            // An error ends the stream, or is dropped once it is disposed; either way no snapshot
            // is emitted.
            if (!emitter.isDisposed()) {
                emitter.onError(error);
            }
            return;
        }
        // This is reached only when error is null.
        downstream.onNext(snapshot);
    }
}
