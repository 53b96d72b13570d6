/*
 * Subscribes an emitter to snapshot updates: it registers a SnapshotListener through the firestore
 * handle on the default task executor, wraps the returned registration in a disposable, and
 * installs that disposable as the emitter's resource, so disposing the emitter removes the
 * listener.
 */
package rx.firestore;

import com.google.firebase.firestore.a_2;
import disposables.Disposable;
import documents.DocumentSnapshot;
import executor.TaskExecutors;
import internal.CancellableDisposable;
import internal.DisposableHelper;
import java.util.concurrent.atomic.AtomicReference;
import observable.ObservableCreate;
import reactive.OnSubscribe;
import tasks.TaskExecutor;
import app.util2.SyncUtils;
import validation.Preconditions;
import work.ListenerRegistration;
import work.Listeners;

public final class QueryOnSubscribe implements OnSubscribe<DocumentSnapshot> {

    public final a_2 firestore;
    public final int metadataChanges;

    public QueryOnSubscribe(a_2 firestore) {
        this.firestore = firestore;
        // The value is fixed at 1, so both metadata-change flags below are false, because only 2
        // sets them.
        this.metadataChanges = 1;
    }

    @Override
    public final void subscribe(ObservableCreate.CreateEmitter emitter) {
        SnapshotListener listener = new SnapshotListener(emitter);
        a_2 firestoreClient = this.firestore;
        TaskExecutor asyncQueue = TaskExecutors.DEFAULT;
        SyncUtils.checkNotNull(asyncQueue, "Provided executor must not be null.");
        int metadataChanges = this.metadataChanges;
        Preconditions.checkValid(metadataChanges, "Provided MetadataChanges value must not be null.");

        Listeners.ListenOptions internalOptions = new Listeners.ListenOptions();
        internalOptions.includeDocumentMetadataChanges = metadataChanges == 2;
        internalOptions.includeQueryMetadataChanges = metadataChanges == 2;
        internalOptions.waitForSyncWhenOnline = false;
        ListenerRegistration registration = firestoreClient.a(asyncQueue, internalOptions, listener);

        // Cancelling this disposable calls the RegistrationHandle, which removes the registration.
        CancellableDisposable disposable = new CancellableDisposable(new RegistrationHandle(registration));
        // Swap the registration in unless the emitter is already disposed
        while (true) {
            // Each pass rereads the emitter's resource; if another thread changes it between the
            // read and the compareAndSet, the inner loop exits unswapped and the outer loop starts
            // over with the new value.
            AtomicReference resource = emitter.resource;
            Disposable current = (Disposable) resource.get();
            if (current == DisposableHelper.DISPOSED) {
                break;
            }
            boolean swapped;
            while (true) {
                if (resource.compareAndSet(current, disposable)) {
                    swapped = true;
                    break;
                }
                if (resource.get() != current) {
                    swapped = false;
                    break;
                }
            }
            if (swapped) {
                // The replaced resource is disposed, so an earlier registration does not stay
                // active.
                if (current != null) {
                    current.dispose();
                }
                return;
            }
        }
        // This is reached only when the emitter was already disposed, and it removes the new
        // registration at once so it does not outlive the subscription.
        disposable.dispose();
    }
}
