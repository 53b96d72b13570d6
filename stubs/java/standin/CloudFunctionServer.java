// Stand-in for the cloud function the app POSTs to when a scheduled live stops (default https://cloud-functions.example): an HTTP server on 127.0.0.1.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.IOException;

/**
 * Setting: swishlive.cloudfunctions.url = baseUrl().
 * Seed file (optional): {"password": "..."}, the password the function checks (any when absent).
 * <ul>
 * <li>POST /dailymotionGetReplaysFromLive-dailymotionGetReplaysFromLive?password=&amp;scheduledLiveId=&amp;videoId=:
 * records a replay request for that scheduled live and video and answers {"requested": n}; 403 for a wrong
 * password, 400 without scheduledLiveId.</li>
 * <li>GET /replayRequests: {"requests": [{"scheduledLiveId", "videoId"}, ...]}, every replay requested.</li>
 * </ul>
 */
public final class CloudFunctionServer extends StandInServer {
    private final String password;
    private final JsonArray replays = new JsonArray();

    public CloudFunctionServer(File seed) throws IOException {
        super(false);
        JsonObject data = readSeed(seed);
        password = data.has("password") ? data.get("password").getAsString() : null;
    }

    @Override
    protected Reply handle(Request request) {
        if (request.method.equals("POST") && request.path.equals("/dailymotionGetReplaysFromLive-dailymotionGetReplaysFromLive")) {
            if (password != null && !password.equals(request.query.get("password"))) return status(403, error("wrong password"));
            String scheduledLiveId = request.query.get("scheduledLiveId");
            if (scheduledLiveId == null || scheduledLiveId.isEmpty()) return status(400, error("scheduledLiveId is missing"));
            JsonObject replay = new JsonObject();
            replay.addProperty("scheduledLiveId", scheduledLiveId);
            replay.addProperty("videoId", request.query.get("videoId"));
            replays.add(replay);
            JsonObject reply = new JsonObject();
            reply.addProperty("requested", replays.size());
            return ok(reply);
        }
        if (request.method.equals("GET") && request.path.equals("/replayRequests")) {
            JsonObject reply = new JsonObject();
            reply.add("requests", replays.deepCopy());
            return ok(reply);
        }
        return status(404, error("not found"));
    }

    /** The replay requests received so far, as the GET /replayRequests answer lists them. */
    public synchronized JsonArray replayRequests() {
        return replays.deepCopy();
    }

    private static JsonObject error(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", text);
        return reply;
    }
}
