/*
 * Maps the game field requirement between its enum form and the JSON shapes the settings use: the
 * string "default", the boolean false, or null. For the two named constants, serialization and
 * deserialization are inverses. Any other constant serializes to JSON null, and JSON null
 * deserializes to a null field.
 */
package im.crisp.client.internal.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import im.crisp.client.internal.data.WebsiteSettings.FieldRequirements;

import java.lang.reflect.Type;

public final class GameFieldAdapter implements JsonSerializer<FieldRequirements.GameFieldValue>, JsonDeserializer<FieldRequirements.GameFieldValue> {

    /**
     * Both directions share this constant, so the string that is written and the string that is
     * accepted stay identical.
     */
    private static final String DEFAULT_VALUE = "default";

    @Override
    public JsonElement serialize(FieldRequirements.GameFieldValue src, Type typeOfSrc, JsonSerializationContext context) {
        switch (src) {
            case POSSIBLE:
                return new JsonPrimitive(DEFAULT_VALUE);
            case ALREADY_PLAYED_OR_DECLINED:
                return new JsonPrimitive(false);
            default:
                return JsonNull.INSTANCE;
        }
    }

    @Override
    public FieldRequirements.GameFieldValue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json.isJsonNull()) {
            return null;
        } else {
            try {
                JsonPrimitive value = json.getAsJsonPrimitive();

                if (value.isBoolean()) {
                    if (!json.getAsBoolean()) {
                        return FieldRequirements.GameFieldValue.ALREADY_PLAYED_OR_DECLINED;
                    }
                } else if (value.isString() && DEFAULT_VALUE.equals(json.getAsString())) {
                    return FieldRequirements.GameFieldValue.POSSIBLE;
                }
            } catch (IllegalStateException e) {
                throw new JsonParseException(e);
            }

            throw new JsonParseException("game field: expected false boolean, default String or null, found " + json.getClass());
        }
    }
}
