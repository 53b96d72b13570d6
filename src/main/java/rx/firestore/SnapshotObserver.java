/*
 * Turns a document fetch result into a Maybe signal. A snapshot with a document goes to the
 * downstream observer's onSuccess, and one without a document ends the stream with onComplete. The
 * emitter is swapped to DISPOSED first, so only the caller that wins the swap signals, and the
 * resource it held is disposed afterwards.
 */
package rx.firestore;

import disposables.Disposable;
import documents.DocumentSnapshot;
import internal.DisposableHelper;
import maybe.MaybeCreate;
import reactive.Emitter;
import reactive.Observer;
import tasks.SuccessListener;

public final class SnapshotObserver implements SuccessListener {

    public final Emitter downstream;

    public SnapshotObserver(MaybeCreate.Emitter downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void onSuccess(Object result) {
        DocumentSnapshot snapshot = (DocumentSnapshot) result;
        // A null document field means the Maybe completes with no value.
        boolean exists = snapshot.document != null;
        DisposableHelper disposed = DisposableHelper.DISPOSED;
        MaybeCreate.Emitter emitter = (MaybeCreate.Emitter) downstream;
        // Mark the emitter disposed once, then signal the result and release the previous resource
        if (exists) {
            if (emitter.get() != disposed) {
                // getAndSet closes the gap after the check: if another thread disposed the emitter
                // in between, previous is DISPOSED and nothing is signalled.
                Disposable previous = (Disposable) emitter.getAndSet(disposed);
                if (previous != disposed) {
                    Observer observer = emitter.downstream;
                    try {
                        observer.onSuccess(snapshot);
                    } finally {
                        // The finally block releases the old resource even when the observer
                        // throws.
                        if (previous != null) {
                            previous.dispose();
                        }
                    }
                }
            }
        } else {
            if (emitter.get() != disposed) {
                Disposable previous = (Disposable) emitter.getAndSet(disposed);
                if (previous != disposed) {
                    try {
                        emitter.downstream.onComplete();
                    } finally {
                        if (previous != null) {
                            previous.dispose();
                        }
                    }
                }
            }
        }
    }
}
