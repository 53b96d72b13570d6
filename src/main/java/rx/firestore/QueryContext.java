/*
 * Holds a firestore handle, an options map stored as a plain Object, and a write listener, with no
 * behaviour of its own.
 */
package rx.firestore;

import com.google.firebase.firestore.a_2;
import documents.WriteListener;
import java.util.Map;
import reactive.Source;

public final class QueryContext implements Source {
    public final a_2 firestore;
    public final WriteListener listener;
    public final Object options;

    public QueryContext(a_2 firestore, Map options, WriteListener listener) {
        this.firestore = firestore;
        this.options = options;
        this.listener = listener;
    }
}
