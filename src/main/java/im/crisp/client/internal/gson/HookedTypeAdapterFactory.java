/*
 * Lets a subclass observe or adjust one class's JSON as it passes through Gson, without rewriting
 * that class's own serialization. On write, the adapter Gson would otherwise use turns the value
 * into a tree, onWrite may change that tree, and only then is it emitted. On read, the whole tree
 * is loaded before the value is built, so onRead sees both.
 */
package im.crisp.client.internal.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Wraps the default adapter of one class and hands each value together with its JSON tree
 * to the hooks when it is written or read.
 */
public abstract class HookedTypeAdapterFactory<C> implements TypeAdapterFactory {

    private final Class<C> valueType;

    public HookedTypeAdapterFactory(Class<C> valueType) {
        this.valueType = valueType;
    }

    private TypeAdapter<C> buildAdapter(Gson gson, TypeToken<C> type) {
        // getDelegateAdapter skips this factory. The wrapped adapter is therefore the one Gson
        // would choose without it, and create is not re-entered for the same type.
        final TypeAdapter<C> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(TypeToken.get(JsonElement.class));
        return new TypeAdapter<C>() {
            @Override
            public void write(JsonWriter writer, C event) throws IOException {
                JsonElement rawValue = delegate.toJsonTree(event);
                onWrite(event, rawValue);
                elementAdapter.write(writer, rawValue);
            }

            @Override
            public C read(JsonReader reader) throws IOException {
                JsonElement rawValue = elementAdapter.read(reader);
                C event = delegate.fromJsonTree(rawValue);
                onRead(rawValue, event);
                return event;
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Only an exact raw-type match is wrapped. Subclasses of valueType and every other type
        // get null, which tells Gson to try the next factory.
        if (type.getRawType() != valueType) {
            return null;
        }
        return (TypeAdapter<T>) buildAdapter(gson, (TypeToken<C>) type);
    }

    public abstract void onWrite(C value, JsonElement json);

    public abstract void onRead(JsonElement json, C value);
}
