// Stand-in for the YouTube Data API v3 the app's client calls (default root https://youtube.googleapis.com/): an HTTP server on 127.0.0.1.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.IOException;

/**
 * Setting: swishlive.youtube.url = baseUrl() + "/" (the client's root URL).
 * Seed file: {"ingestionAddress": "rtmp://...", "accounts": [{"token": "...", "liveStreamingEnabled": true,
 * "channel": {"id", "snippet": {"title", "thumbnails": {"default": {"url"}}}}, "broadcasts": [LiveBroadcast...],
 * "streams": [LiveStream...]}]}; each account is reached with "Authorization: Bearer &lt;token&gt;" (401 otherwise).
 * Under /youtube/v3/:
 * <ul>
 * <li>GET channels?mine=true: the account's channel.</li>
 * <li>GET liveBroadcasts?broadcastStatus=upcoming: its broadcasts not yet live (lifeCycleStatus created or ready).</li>
 * <li>POST liveBroadcasts: creates a broadcast (id given, status created, snippet.channelId the channel's) and answers
 * it; 403 "The user is not enabled for live streaming." when the account may not stream.</li>
 * <li>POST liveStreams: creates a stream whose cdn.ingestionInfo holds the ingestion address and a new stream name.</li>
 * <li>POST liveBroadcasts/bind?id=&amp;streamId=: binds them (contentDetails.boundStreamId, status ready).</li>
 * <li>GET liveStreams?id=: that stream; DELETE liveBroadcasts?id=: removes the broadcast (204).</li>
 * </ul>
 */
public final class YoutubeServer extends StandInServer {
    private final JsonObject data;
    private int nextId = 1;

    public YoutubeServer(File seed) throws IOException {
        super(false);
        data = readSeed(seed);
        if (!data.has("accounts")) data.add("accounts", new JsonArray());
        if (!data.has("ingestionAddress")) data.addProperty("ingestionAddress", "rtmp://127.0.0.1/live2");
    }

    private JsonObject account(String token) {
        if (token == null) return null;
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            JsonObject object = account.getAsJsonObject();
            if (token.equals(object.get("token").getAsString())) {
                if (!object.has("broadcasts")) object.add("broadcasts", new JsonArray());
                if (!object.has("streams")) object.add("streams", new JsonArray());
                return object;
            }
        }
        return null;
    }

    @Override
    protected Reply handle(Request request) {
        if (!request.path.startsWith("/youtube/v3/")) return error(404, "notFound", "Not Found");
        String resource = request.path.substring("/youtube/v3/".length());
        JsonObject account = account(request.bearer());
        if (account == null) return error(401, "authError", "Invalid Credentials");
        JsonArray broadcasts = account.getAsJsonArray("broadcasts");
        JsonArray streams = account.getAsJsonArray("streams");
        switch (request.method + " " + resource) {
            // Query parameters are ignored, so channels?id= also answers the token's own channel,
            // whereas the real API returns the channel with that id.
            case "GET channels": {
                JsonArray items = new JsonArray();
                if (account.has("channel")) items.add(account.get("channel"));
                // List replies carry only kind and items, with no pageInfo or etag, and the part
                // parameter does not trim the resource as it does in the real API.
                return ok(list("youtube#channelListResponse", items));
            }
            case "GET liveBroadcasts": {
                JsonArray items = new JsonArray();
                for (JsonElement broadcast : broadcasts) {
                    String life = lifeCycle(broadcast.getAsJsonObject());
                    if (!"upcoming".equals(request.query.get("broadcastStatus")) || life.equals("created") || life.equals("ready")) {
                        items.add(broadcast);
                    }
                }
                return ok(list("youtube#liveBroadcastListResponse", items));
            }
            case "POST liveBroadcasts": {
                if (account.has("liveStreamingEnabled") && !account.get("liveStreamingEnabled").getAsBoolean()) {
                    return error(403, "liveStreamingNotEnabled", "The user is not enabled for live streaming.");
                }
                // The body is stored as sent, without the real API's 400 errors for missing
                // required fields.
                JsonObject broadcast = request.json();
                broadcast.addProperty("id", "broadcast-" + nextId++);
                JsonObject snippet = object(broadcast, "snippet");
                if (account.has("channel")) snippet.addProperty("channelId", account.getAsJsonObject("channel").get("id").getAsString());
                object(broadcast, "status").addProperty("lifeCycleStatus", "created");
                broadcasts.add(broadcast);
                return ok(broadcast);
            }
            case "DELETE liveBroadcasts": {
                JsonObject broadcast = find(broadcasts, request.query.get("id"));
                if (broadcast == null) return error(404, "liveBroadcastNotFound", "Broadcast not found");
                broadcasts.remove(broadcast);
                return status(204, null);
            }
            case "POST liveStreams": {
                JsonObject stream = request.json();
                int id = nextId++;
                stream.addProperty("id", "stream-" + id);
                JsonObject ingestion = object(object(stream, "cdn"), "ingestionInfo");
                ingestion.addProperty("ingestionAddress", data.get("ingestionAddress").getAsString());
                // Stream names are key-N from the counter shared with broadcast ids, not keys the
                // service generates.
                ingestion.addProperty("streamName", "key-" + id);
                object(stream, "status").addProperty("streamStatus", "ready");
                streams.add(stream);
                return ok(stream);
            }
            case "POST liveBroadcasts/bind": {
                JsonObject broadcast = find(broadcasts, request.query.get("id"));
                JsonObject stream = find(streams, request.query.get("streamId"));
                // A missing streamId gives 404 here, while the real bind call instead removes the
                // broadcast's current binding.
                if (broadcast == null || stream == null) return error(404, "notFound", "Broadcast or stream not found");
                object(broadcast, "contentDetails").addProperty("boundStreamId", stream.get("id").getAsString());
                object(broadcast, "status").addProperty("lifeCycleStatus", "ready");
                return ok(broadcast);
            }
            // Only id= is read, so mine=true lists no streams here, unlike the real API.
            case "GET liveStreams": {
                JsonArray items = new JsonArray();
                JsonObject stream = find(streams, request.query.get("id"));
                if (stream != null) items.add(stream);
                return ok(list("youtube#liveStreamListResponse", items));
            }
            default:
                return error(404, "notFound", "Not Found");
        }
    }

    /** The broadcasts an account holds now (created ones included). */
    public synchronized JsonArray broadcasts(String token) {
        JsonObject account = account(token);
        return account == null ? new JsonArray() : account.getAsJsonArray("broadcasts").deepCopy();
    }

    private static String lifeCycle(JsonObject broadcast) {
        JsonObject status = broadcast.getAsJsonObject("status");
        return status != null && status.has("lifeCycleStatus") ? status.get("lifeCycleStatus").getAsString() : "created";
    }

    private static JsonObject find(JsonArray items, String id) {
        if (id == null) return null;
        for (JsonElement item : items) {
            if (id.equals(item.getAsJsonObject().get("id").getAsString())) return item.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject object(JsonObject parent, String name) {
        if (!parent.has(name) || !parent.get(name).isJsonObject()) parent.add(name, new JsonObject());
        return parent.getAsJsonObject(name);
    }

    private static JsonObject list(String kind, JsonArray items) {
        JsonObject reply = new JsonObject();
        reply.addProperty("kind", kind);
        reply.add("items", items);
        return reply;
    }

    private static Reply error(int code, String reason, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("reason", reason);
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return status(code, reply);
    }
}
