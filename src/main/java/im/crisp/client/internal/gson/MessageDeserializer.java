/*
 * Builds a Message2 from a JSON object. It reads fingerprint, is_me and read directly, and passes
 * from, origin, preview, timestamp, user and type to the context so that registered adapters such
 * as DateAdapter decode them. The message type then picks the content class from TYPE_TO_CLASS:
 * text content is a bare JSON string, and every other type is an object decoded into the mapped
 * class. When the content cannot be built, the method returns null instead of throwing, so callers
 * must allow null results.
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

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public final class MessageDeserializer implements JsonDeserializer<Message2> {
    @Override
    public Message2 deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        try {
            JsonObject object = json.getAsJsonObject();
            long fingerprint = object.getAsJsonPrimitive("fingerprint").getAsLong();
            Message2.Sender from = context.deserialize(object.getAsJsonPrimitive("from"), Message2.Sender.class);
            // A missing is_me key counts as false, and the same default applies to read below.
            boolean isMe = object.has("is_me") && object.getAsJsonPrimitive("is_me").getAsBoolean();
            Message2.MessageOrigin origin = context.deserialize(object.getAsJsonPrimitive("origin"), Message2.MessageOrigin.class);

            List preview = null;
            // Preview stays null when the key is absent or holds JSON null. Otherwise it must be
            // an array, decoded as PREVIEW_LIST_TYPE.
            if (object.has("preview")) {
                JsonElement previewElement = object.get("preview");
                if (!previewElement.isJsonNull()) {
                    Type previewType = Message2.PREVIEW_LIST_TYPE;
                    preview = context.deserialize(object.getAsJsonArray("preview"), previewType);
                }
            }

            boolean isRead = object.has("read") && object.getAsJsonPrimitive("read").getAsBoolean();
            Date timestamp = context.deserialize(object.getAsJsonPrimitive("timestamp"), Date.class);
            User user = context.deserialize(object.getAsJsonObject("user"), User.class);

            Message2.MessageType type2 = context.deserialize(object.getAsJsonPrimitive("type"), Message2.MessageType.class);
            Class<? extends MessageContent> contentType = Message2.MessageType.TYPE_TO_CLASS.get(type2);
            // A type with no entry in the map is a parse error, not a skipped message.
            if (contentType == null) {
                throw new JsonParseException("type field: expected one of [text, file, animation, audio, picker, field] found " + type2);
            }

            MessageContent content;
            JsonElement contentElement = object.get("content");
            // A TEXT message whose content is not a JSON string, such as a number or an object,
            // leaves content null, and the whole message is then dropped by returning null.
            if (type2 == Message2.MessageType.TEXT) {
                if (contentElement.isJsonPrimitive() && contentElement.getAsJsonPrimitive().isString()) {
                    content = new TextContent(contentElement.getAsString());
                } else {
                    content = null;
                }
            } else {
                // Non-text content must be a JSON object. Otherwise getAsJsonObject throws
                // IllegalStateException, which is rewrapped below.
                content = context.deserialize(contentElement.getAsJsonObject(), contentType);
            }

            if (content == null) {
                return null;
            }

            return new Message2(content, fingerprint, from, isMe, origin, preview, timestamp, type2, isRead, user);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            throw new JsonParseException(e);
        }
    }
}
