// Stand-in for the Firebase SDK (firebase-firestore, not served here), written for this project.
package com.google.firebase.firestore;

import java.util.Map;

/** A document's data at one moment, or its absence. */
public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /** A copy of the fields (Long, Double, Boolean, String, List, Map, null), or null when absent. */
    public Map<String, Object> getData() {
        return data == null ? null : StandInStore.copy(data);
    }

    /** The fields read into an object through Gson (null fields leave the class's defaults); null when absent. */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : StandInStore.toObject(data, valueType);
    }
}
