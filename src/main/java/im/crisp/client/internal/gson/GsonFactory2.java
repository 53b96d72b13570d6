/*
 * Builds two process-wide Gson instances once, in the static initializer, from a single builder
 * that carries every custom adapter and factory. The two differ only in null handling: getGson
 * omits null fields when writing, and getGsonSerializeNulls writes them as JSON null. Code that
 * uses either instance gets the same type mappings.
 */
package im.crisp.client.internal.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import im.crisp.client.internal.data.Message2;
import im.crisp.client.internal.data.User;
import im.crisp.client.internal.data.WebsiteSettings.FieldRequirements;
import im.crisp.client.internal.events.ReceivedMessage;
import im.crisp.client.internal.events.SentMessage;
import im.crisp.client.internal.events.StoredMessage;

import java.util.Date;

public final class GsonFactory2 {

    private static final GsonBuilder GSON_BUILDER;

    private static final Gson GSON;
    private static final Gson GSON_SERIALIZE_NULLS;

    static {
        GSON_BUILDER = new GsonBuilder();

        GSON_BUILDER.registerTypeAdapter(Date.class, new DateAdapter());

        GSON_BUILDER.registerTypeAdapter(FieldRequirements.IdentityFieldValue.class, new IdentityFieldAdapter());
        GSON_BUILDER.registerTypeAdapter(FieldRequirements.GameFieldValue.class, new GameFieldAdapter());

        // This is registered only as a deserializer, so writing a Message2 falls back to whatever
        // adapter Gson would otherwise pick for it.
        final MessageDeserializer messageDeserializer = new MessageDeserializer();
        GSON_BUILDER.registerTypeAdapter(Message2.class, messageDeserializer);

        GSON_BUILDER.registerTypeAdapter(Message2.MessageOrigin.class, new MessageOriginAdapter());
        GSON_BUILDER.registerTypeAdapter(User.class, new UserAdapter());
        GSON_BUILDER.registerTypeAdapterFactory(new CustomTypeAdapterFactory());

        GSON_BUILDER.registerTypeAdapter(SentMessage.class, new SentMessageAdapter());
        GSON_BUILDER.registerTypeAdapter(ReceivedMessage.class, new ReceivedMessageAdapter());
        GSON_BUILDER.registerTypeAdapter(StoredMessage.class, new StoredMessageAdapter());

        GSON_BUILDER.registerTypeAdapterFactory(new MessageEventAdapterFactory());
        GSON_BUILDER.registerTypeAdapterFactory(new ConfigurationAdapterFactory());

        // create snapshots the builder's settings, so this instance keeps omitting nulls even
        // though the builder is changed just below. Calling serializeNulls before this line would
        // make both instances write nulls.
        GSON = GSON_BUILDER.create();

        GSON_BUILDER.serializeNulls();
        GSON_SERIALIZE_NULLS = GSON_BUILDER.create();
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getGsonSerializeNulls() {
        return GSON_SERIALIZE_NULLS;
    }
}
