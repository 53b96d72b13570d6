/*
 * Rebuilds a StoredMessage from JSON that carries only a fingerprint and content, and takes the
 * message type from the copy already held by MessageDatabase. That lookup makes the order of
 * events matter: the message with this fingerprint must be in the database before its stored event
 * is decoded, or parsing fails. Content follows the same rule as the other message adapters, a
 * string for TEXT and an object of the mapped class otherwise.
 */
package im.crisp.client.internal.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.data.Message2;
import im.crisp.client.internal.database.MessageDatabase;
import im.crisp.client.internal.events.StoredMessage;

import java.lang.reflect.Type;

public final class StoredMessageAdapter implements JsonDeserializer<StoredMessage> {
    @Override
    public StoredMessage deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        try {
            JsonObject object = json.getAsJsonObject();
            long fingerprint = object.getAsJsonPrimitive("fingerprint").getAsLong();
            // The type comes from the database rather than the JSON, so the content is always
            // decoded against the saved type.
            Message2 msg = MessageDatabase.getInstance().getMessage(fingerprint);
            if (msg == null) {
                throw new IllegalArgumentException("message with fingerprint " + fingerprint + "not found");
            }

            Message2.MessageType type2 = msg.getType();
            Class<? extends MessageContent> contentType = Message2.MessageType.TYPE_TO_CLASS.get(type2);
            if (contentType == null) {
                throw new JsonParseException("type field: expected one of [text, file, animation, audio, picker, field] found " + type2);
            }

            MessageContent content;
            JsonElement contentElement = object.get("content");
            if (type2 == Message2.MessageType.TEXT) {
                if (contentElement.isJsonPrimitive() && contentElement.getAsJsonPrimitive().isString()) {
                    content = new TextContent(contentElement.getAsString());
                } else {
                    content = null;
                }
            } else {
                JsonObject contentObject = contentElement.getAsJsonObject();
                content = context.deserialize(contentObject, contentType);
            }

            // As in the other message adapters, text content that is not a JSON string ends here
            // as a null result rather than an error.
            if (content == null) {
                return null;
            }

            return new StoredMessage(fingerprint, content);
        } catch (JsonParseException | IllegalArgumentException e) {
            throw new JsonParseException(e);
        }
    }
}
