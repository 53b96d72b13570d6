// Stand-in for the Firebase SDK (firebase-firestore, not served here), written for this project.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StandIn;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/** A document path of the in-process store; writes complete at once and reach snapshot listeners. */
public class DocumentReference {
    final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(StandInStore.checkPath(path + "/" + collectionPath, false));
    }

    /** Fails with FirebaseFirestoreException (UNAVAILABLE) while StandIn.offline is set. */
    public Task<DocumentSnapshot> get() {
        if (StandIn.offline) {
            return Tasks.forException(new FirebaseFirestoreException(
                    "Failed to get document because the client is offline.", FirebaseFirestoreException.Code.UNAVAILABLE));
        }
        return Tasks.forResult(new DocumentSnapshot(StandInStore.get(path)));
    }

    public Task<Void> set(Object data) {
        return set(data, SetOptions.OVERWRITE);
    }

    public Task<Void> set(Object data, SetOptions options) {
        if (options == null) {
            throw new NullPointerException("Provided options must not be null.");
        }
        StandInStore.set(path, data, options.merge);
        return Tasks.forResult(null);
    }

    /** Field paths may be dotted ("inlay.wall"); fails with NOT_FOUND when the document does not exist. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Missing value in call to update().  There must be an even number of arguments that alternate between field names and values");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(field, value);
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
            Object name = moreFieldsAndValues[i];
            if (!(name instanceof String)) {
                throw new IllegalArgumentException("Excepted field name at argument position " + (i + 2) + " but got " + name + " in call to update.  The arguments to update should alternate between field names and values");
            }
            fields.put((String) name, moreFieldsAndValues[i + 1]);
        }
        return update(fields);
    }

    public Task<Void> update(Map<String, Object> data) {
        FirebaseFirestoreException error = StandInStore.update(path, data);
        return error == null ? Tasks.forResult(null) : Tasks.forException(error);
    }

    /** The first snapshot comes at once; listeners run on the main thread. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return StandInStore.listen(this, null, listener);
    }

    public ListenerRegistration addSnapshotListener(Executor executor, EventListener<DocumentSnapshot> listener) {
        if (executor == null) {
            throw new NullPointerException("Provided executor must not be null.");
        }
        return StandInStore.listen(this, executor, listener);
    }
}
