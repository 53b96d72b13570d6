// Stand-in for the Firebase SDK (firebase-firestore, not served here), written for this project.
package com.google.firebase.firestore;

import com.google.firebase.StandIn;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * The documents of the Firestore stand-in (not SDK API), keyed by full path ("Users/u1/Devices/d1"), and their
 * snapshot listeners. Values are stored as Firestore keeps them: Long, Double, Boolean, String, List, Map, null.
 */
public final class StandInStore {
    private static final Map<String, Map<String, Object>> documents = new TreeMap<>();
    private static final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private static final Gson gson = new Gson();

    private StandInStore() {
    }

    /** Seeds one document (replacing it); listeners of it are told. */
    public static void put(String documentPath, Map<String, Object> data) {
        set(checkPath(documentPath, true), data, false);
    }

    /** Removes every document and listener. */
    public static void clear() {
        synchronized (documents) {
            documents.clear();
        }
        registrations.clear();
    }

    /** The documents directly in a collection, id to a copy of the data, in id order. */
    public static Map<String, Map<String, Object>> documents(String collectionPath) {
        String prefix = checkPath(collectionPath, false) + "/";
        Map<String, Map<String, Object>> result = new LinkedHashMap<>();
        synchronized (documents) {
            for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
                String rest = entry.getKey().startsWith(prefix) ? entry.getKey().substring(prefix.length()) : null;
                if (rest != null && rest.indexOf('/') < 0) {
                    result.put(rest, copy(entry.getValue()));
                }
            }
        }
        return result;
    }

    /** Deletes a document and everything in its sub-collections; listeners are told. */
    public static void deleteTree(String documentPath) {
        String path = checkPath(documentPath, true);
        List<String> removed = new ArrayList<>();
        synchronized (documents) {
            Iterator<String> keys = documents.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.equals(path) || key.startsWith(path + "/")) {
                    keys.remove();
                    removed.add(key);
                }
            }
        }
        for (String key : removed) {
            changed(key);
        }
    }

    static String checkPath(String path, boolean document) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Provided " + (document ? "document" : "collection") + " path must not be empty.");
        }
        String[] segments = path.split("/", -1);
        for (String segment : segments) {
            if (segment.isEmpty()) {
                throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
            }
        }
        if (document && segments.length % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + path + " has " + segments.length);
        }
        if (!document && segments.length % 2 == 0) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + path + " has " + segments.length);
        }
        return path;
    }

    static Map<String, Object> get(String path) {
        synchronized (documents) {
            Map<String, Object> data = documents.get(path);
            return data == null ? null : copy(data);
        }
    }

    @SuppressWarnings("unchecked")
    static void set(String path, Object data, boolean merge) {
        if (data == null) {
            throw new NullPointerException("Provided data must not be null.");
        }
        Object value = toValue(data, merge, "");
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: " + data.getClass().getName());
        }
        Map<String, Object> fields = (Map<String, Object>) value;
        synchronized (documents) {
            Map<String, Object> current = documents.get(path);
            if (merge && current != null) {
                mergeInto(current, fields);
            } else {
                Map<String, Object> fresh = new LinkedHashMap<>();
                mergeInto(fresh, fields); // drops FieldValue.delete() sentinels of a merge
                documents.put(path, fresh);
            }
        }
        changed(path);
    }

    @SuppressWarnings("unchecked")
    static FirebaseFirestoreException update(String path, Map<String, Object> data) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Object value = entry.getValue() == FieldValue.DELETE ? FieldValue.DELETE : toValue(entry.getValue(), false, entry.getKey());
            fields.put(entry.getKey(), value);
        }
        synchronized (documents) {
            Map<String, Object> current = documents.get(path);
            if (current == null) {
                return new FirebaseFirestoreException("NOT_FOUND: No document to update: projects/standin/databases/(default)/documents/" + path,
                        FirebaseFirestoreException.Code.NOT_FOUND);
            }
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                String[] names = entry.getKey().split("\\.");
                Map<String, Object> parent = current;
                for (int i = 0; i < names.length - 1; i++) {
                    Object child = parent.get(names[i]);
                    if (!(child instanceof Map)) {
                        if (entry.getValue() == FieldValue.DELETE) {
                            parent = null;
                            break;
                        }
                        child = new LinkedHashMap<String, Object>();
                        parent.put(names[i], child);
                    }
                    parent = (Map<String, Object>) child;
                }
                if (parent == null) {
                    continue;
                }
                if (entry.getValue() == FieldValue.DELETE) {
                    parent.remove(names[names.length - 1]);
                } else {
                    parent.put(names[names.length - 1], entry.getValue());
                }
            }
        }
        changed(path);
        return null;
    }

    static ListenerRegistration listen(DocumentReference reference, Executor executor, EventListener<DocumentSnapshot> listener) {
        Registration registration = new Registration(reference.path, executor, listener);
        registrations.add(registration);
        registration.deliver(get(reference.path));
        return registration;
    }

    private static void changed(String path) {
        Map<String, Object> data = null;
        boolean read = false;
        for (Registration registration : registrations) {
            if (registration.path.equals(path)) {
                if (!read) {
                    data = get(path);
                    read = true;
                }
                registration.deliver(data);
            }
        }
    }

    private static final class Registration implements ListenerRegistration {
        final String path;
        final Executor executor;
        final EventListener<DocumentSnapshot> listener;

        Registration(String path, Executor executor, EventListener<DocumentSnapshot> listener) {
            this.path = path;
            this.executor = executor;
            this.listener = listener;
        }

        void deliver(Map<String, Object> data) {
            Runnable event = () -> {
                if (registrations.contains(this)) {
                    listener.onEvent(new DocumentSnapshot(data == null ? null : copy(data)), null);
                }
            };
            if (executor == null) {
                StandIn.onMainThread(event);
            } else {
                executor.execute(event);
            }
        }

        @Override
        public void remove() {
            registrations.remove(this);
        }
    }

    @SuppressWarnings("unchecked")
    private static void mergeInto(Map<String, Object> target, Map<String, Object> source) {
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            Object value = entry.getValue();
            Object existing = target.get(entry.getKey());
            if (value == FieldValue.DELETE) {
                target.remove(entry.getKey());
            } else if (value instanceof Map && existing instanceof Map) {
                mergeInto((Map<String, Object>) existing, (Map<String, Object>) value);
            } else {
                if (value instanceof Map) {
                    Map<String, Object> fresh = new LinkedHashMap<>();
                    mergeInto(fresh, (Map<String, Object>) value);
                    value = fresh;
                }
                target.put(entry.getKey(), value);
            }
        }
    }

    /** Converts written data to stored values; FieldValue.delete() is kept only where allowed. */
    @SuppressWarnings("unchecked")
    static Object toValue(Object value, boolean deleteAllowed, String field) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof FieldValue) {
            if (!deleteAllowed) {
                throw new IllegalArgumentException("Invalid data. FieldValue.delete() can only be used with update() and set() with SetOptions.merge()"
                        + (field.isEmpty() ? "" : " (found in field " + field + ")"));
            }
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Invalid data. Map keys must be strings" + (field.isEmpty() ? "" : " (found in field " + field + ")"));
                }
                String key = (String) entry.getKey();
                map.put(key, toValue(entry.getValue(), deleteAllowed, field.isEmpty() ? key : field + "." + key));
            }
            return map;
        }
        // Java arrays are accepted here and stored as lists, whereas the SDK's mapper rejects
        // arrays and asks for Lists instead.
        if (value instanceof Collection || value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            if (value instanceof Collection) {
                for (Object item : (Collection<Object>) value) {
                    list.add(toValue(item, false, field));
                }
            } else {
                for (int i = 0; i < Array.getLength(value); i++) {
                    list.add(toValue(Array.get(value, i), false, field));
                }
            }
            return list;
        }
        // Other objects become maps through Gson's field reflection, which also reads private
        // fields; the SDK's mapper reads only public getters and public fields, and converts types
        // such as Date, Timestamp, GeoPoint and Blob natively instead of as plain objects.
        return fromJson(gson.toJsonTree(value));
    }

    private static Object fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                map.put(entry.getKey(), fromJson(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) element) {
                list.add(fromJson(item));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            String text = primitive.getAsString();
            if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
                try {
                    return Long.parseLong(text);
                } catch (NumberFormatException ignored) {
                    // too large for a Long: kept as a Double
                }
            }
            return primitive.getAsDouble();
        }
        return primitive.getAsString();
    }

    /** Deep copy of stored data. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<String, Object> data) {
        return (Map<String, Object>) copyValue(data);
    }

    @SuppressWarnings("unchecked")
    private static Object copyValue(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), copyValue(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(copyValue(item));
            }
            return list;
        }
        return value;
    }

    /** Reads stored data into an object through Gson; null fields are left out so the class's defaults stay. */
    @SuppressWarnings("unchecked")
    static <T> T toObject(Map<String, Object> data, Class<T> valueType) {
        if (valueType.isAssignableFrom(LinkedHashMap.class)) {
            return (T) copy(data);
        }
        // Gson fills fields directly and can build a class that has no no-argument constructor;
        // the SDK's mapper needs that constructor and writes through public setters or public
        // fields.
        return gson.fromJson(gson.toJsonTree(withoutNulls(data)), valueType);
    }

    @SuppressWarnings("unchecked")
    private static Object withoutNulls(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                if (entry.getValue() != null) {
                    map.put(entry.getKey(), withoutNulls(entry.getValue()));
                }
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(withoutNulls(item));
            }
            return list;
        }
        return value;
    }
}
