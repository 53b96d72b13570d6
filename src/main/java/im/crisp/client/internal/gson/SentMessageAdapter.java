/*
 * Decodes a sent-message event into a SentMessage, reading the fields the same way as
 * MessageDeserializer and ReceivedMessageAdapter. Fingerprint, is_me and read are read directly.
 * Sender, origin, preview, timestamp, user and type are delegated to the context so that
 * registered adapters such as DateAdapter handle them. The type selects the content class through
 * TYPE_TO_CLASS, and TEXT takes a bare string. When the content cannot be built, the method
 * returns null, so callers must expect a null event.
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
import im.crisp.client.internal.data.User;
import im.crisp.client.internal.events.SentMessage;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public final class SentMessageAdapter implements JsonDeserializer<SentMessage> {
    @Override
    public SentMessage deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        try {
            JsonObject object = json.getAsJsonObject();
            // A numeric string such as "42" parses like the number 42. A non-numeric string raises
            // NumberFormatException, which is rewrapped at the end.
            long fingerprint = object.getAsJsonPrimitive("fingerprint").getAsLong();
            Message2.Sender from = context.deserialize(object.getAsJsonPrimitive("from"), Message2.Sender.class);
            // is_me defaults to false when absent. A present string value other than "true" also
            // reads as false.
            boolean isMe = object.has("is_me") && object.getAsJsonPrimitive("is_me").getAsBoolean();
            Message2.MessageOrigin origin = context.deserialize(object.getAsJsonPrimitive("origin"), Message2.MessageOrigin.class);

            List preview = null;
            // Preview is read whenever the key holds a value. Without the key, or with a null value, it stays null.
            if (object.has("preview") && !object.get("preview").isJsonNull()) {
                Type previewType = Message2.PREVIEW_LIST_TYPE;
                preview = context.deserialize(object.getAsJsonArray("preview"), previewType);
            }

            boolean isRead = object.has("read") && object.getAsJsonPrimitive("read").getAsBoolean();
            Date timestamp = context.deserialize(object.getAsJsonPrimitive("timestamp"), Date.class);
            User user = context.deserialize(object.getAsJsonObject("user"), User.class);

            Message2.MessageType type2 = context.deserialize(object.getAsJsonPrimitive("type"), Message2.MessageType.class);
            // The type decides the content class, and a type missing from the map stops parsing
            // with an error.
            Class<? extends MessageContent> contentType = Message2.MessageType.TYPE_TO_CLASS.get(type2);
            if (contentType == null) {
                throw new JsonParseException("type field: expected one of [text, file, animation, audio, picker, field] found " + type2);
            }

            MessageContent content;
            JsonElement contentElement = object.get("content");
            // Only a JSON string counts as text content. A number or an object leaves content
            // null, and the method then returns null.
            if (type2 == Message2.MessageType.TEXT) {
                if (contentElement.isJsonPrimitive() && contentElement.getAsJsonPrimitive().isString()) {
                    content = new TextContent(contentElement.getAsString());
                } else {
                    content = null;
                }
            } else {
                // Non-text content must be a JSON object. Anything else makes getAsJsonObject
                // throw IllegalStateException, which is caught below.
                content = context.deserialize(contentElement.getAsJsonObject(), contentType);
            }

            if (content == null) {
                return null;
            }

            return new SentMessage(content, fingerprint, from, isMe, origin, preview, timestamp, type2, isRead, user);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            throw new JsonParseException(e);
        }
    }
}
