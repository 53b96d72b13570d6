// Stand-in for the Staylive API the app names by URL (default https://api.staylive.tv): an HTTP server on 127.0.0.1.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Setting: swishlive.staylive.url = baseUrl().
 * Seed file: {"accounts": [{"token": "...", "platforms": [{"id", "name", "uid", "channels": [{"id", "name"}]}]}],
 * "livestreams": [{"id", "name", "description", "streamid", "start", "end", "stream_sources", "channel": 12}]}.
 * <ul>
 * <li>GET /platforms with "Authorization: Bearer &lt;token&gt;": {"message": {"platforms": [...]}}, the token's
 * account's platforms; 401 for an unknown token.</li>
 * <li>GET /livestreams/feed?page=&amp;limit= with the header x-staylive-channels (channel ids joined by commas):
 * {"message": [...]}, that page (1-based) of the scheduled broadcasts of those channels; 404 when the page is empty;
 * 401 for an unknown token; 400 without the header.</li>
 * <li>POST /livestreams (Bearer) with a broadcast as JSON: schedules it (an id is given when it has none) and
 * answers it.</li>
 * </ul>
 */
public final class StayLiveServer extends StandInServer {
    private final JsonObject data;

    public StayLiveServer(File seed) throws IOException {
        super(false);
        data = readSeed(seed);
        if (!data.has("accounts")) data.add("accounts", new JsonArray());
        if (!data.has("livestreams")) data.add("livestreams", new JsonArray());
    }

    private JsonObject account(String token) {
        if (token == null) return null;
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            if (token.equals(account.getAsJsonObject().get("token").getAsString())) return account.getAsJsonObject();
        }
        return null;
    }

    @Override
    protected Reply handle(Request request) {
        JsonObject account = account(request.bearer());
        if (account == null) return status(401, message("Unauthorized"));
        if (request.method.equals("GET") && request.path.equals("/platforms")) {
            JsonObject platforms = new JsonObject();
            platforms.add("platforms", account.has("platforms") ? account.get("platforms") : new JsonArray());
            JsonObject reply = new JsonObject();
            reply.add("message", platforms);
            return ok(reply);
        }
        if (request.method.equals("GET") && request.path.equals("/livestreams/feed")) {
            String header = request.header("x-staylive-channels");
            if (header == null) return status(400, message("x-staylive-channels is missing"));
            Set<String> channels = new HashSet<>();
            for (String id : header.split(",")) {
                if (!id.trim().isEmpty()) channels.add(id.trim());
            }
            int page = Integer.parseInt(request.query.getOrDefault("page", "1"));
            int limit = Integer.parseInt(request.query.getOrDefault("limit", "10"));
            JsonArray matching = new JsonArray();
            for (JsonElement live : data.getAsJsonArray("livestreams")) {
                if (channels.contains(live.getAsJsonObject().get("channel").getAsString())) matching.add(live);
            }
            JsonArray pageItems = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(matching.size(), page * limit); i++) pageItems.add(matching.get(i));
            if (pageItems.size() == 0) return status(404, message("Not found"));
            JsonObject reply = new JsonObject();
            reply.add("message", pageItems);
            return ok(reply);
        }
        if (request.method.equals("POST") && request.path.equals("/livestreams")) {
            JsonObject live = request.json();
            if (!live.has("id")) live.addProperty("id", data.getAsJsonArray("livestreams").size() + 1);
            data.getAsJsonArray("livestreams").add(live);
            return ok(live);
        }
        return status(404, message("Not found"));
    }

    private static JsonObject message(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", text);
        return reply;
    }
}
