/*
 * Maps the identity field requirement between its enum form and the JSON shapes used by the
 * settings: false, or one of the strings "default", "email" and "phone". serialize and deserialize
 * share the string constants, so for these four cases a written value reads back as the same
 * constant.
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

public final class IdentityFieldAdapter implements JsonSerializer<FieldRequirements.IdentityFieldValue>, JsonDeserializer<FieldRequirements.IdentityFieldValue> {

    private static final String DEFAULT_VALUE = "default";
    private static final String EMAIL_VALUE = "email";
    private static final String PHONE_VALUE = "phone";

    @Override
    public JsonElement serialize(FieldRequirements.IdentityFieldValue src, Type typeOfSrc, JsonSerializationContext context) {
        // Any constant not listed here serializes to JSON null, which deserialize below does not
        // accept.
        switch (src) {
            case PHONE:
                return new JsonPrimitive(PHONE_VALUE);
            case EMAIL:
                return new JsonPrimitive(EMAIL_VALUE);
            case UNDECIDED:
                return new JsonPrimitive(DEFAULT_VALUE);
            case PROVIDED_OR_NOT_REQUIRED:
                return new JsonPrimitive(false);
            default:
                return JsonNull.INSTANCE;
        }
    }

    @Override
    public FieldRequirements.IdentityFieldValue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            JsonPrimitive value = json.getAsJsonPrimitive();

            if (value.isBoolean()) {
                if (!json.getAsBoolean()) {
                    return FieldRequirements.IdentityFieldValue.PROVIDED_OR_NOT_REQUIRED;
                }
            } else if (value.isString()) {
                switch (json.getAsString()) {
                    case DEFAULT_VALUE:
                        return FieldRequirements.IdentityFieldValue.UNDECIDED;
                    case EMAIL_VALUE:
                        return FieldRequirements.IdentityFieldValue.EMAIL;
                    case PHONE_VALUE:
                        return FieldRequirements.IdentityFieldValue.PHONE;
                }
            }
        } catch (IllegalStateException e) {
            throw new JsonParseException(e);
        }

        throw new JsonParseException("identity field: expected false boolean or String, found " + json.getClass());
    }
}
