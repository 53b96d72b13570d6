// Stand-in for the Facebook Graph API (profile, pages, groups, live videos) the Facebook SDK's GraphRequest calls: an HTTPS server on 127.0.0.1.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.IOException;

/**
 * Setting: swishlive.facebook.url = baseUrl() (the SDK only speaks HTTPS; see StandInTls).
 * Seed file: {"streamBase": "rtmps://...:443/rtmp/", "users": [{"token", "id", "name", "picture": {"data":
 * {"height", "url", "width"}}, "pages": [{"id", "name", "category", "access_token"}], "groups": [{"id", "name",
 * "admin": true}]}]}. A request carries its token as access_token (query or form, gzip-compressed forms included);
 * an unknown token gets the OAuthException error Graph gives (code 190). Paths may start with a version (/v16.0).
 * <ul>
 * <li>GET /me: {"id", "name", "picture", "accounts": {"data": pages}} of the token's user.</li>
 * <li>GET /me/groups?admin_only=true: {"data": [...]}, the groups the user administers (all with admin_only=false).</li>
 * <li>POST /{id}/live_videos (title, description): creates a live video on the user (id "me" or theirs), one of
 * their groups, or a page (with that page's token), answers {"id", "secure_stream_url"}; with end_live_video=true
 * it ends that target's live videos instead ({"success": true}; an error when none is live).</li>
 * <li>GET /{id}/live_videos: {"data": [...]}, the target's live videos with their status (LIVE, then ENDED).</li>
 * </ul>
 */
public final class FacebookGraphServer extends StandInServer {
    private final JsonObject data;
    private final JsonObject videos = new JsonObject();
    private int nextId = 1;

    public FacebookGraphServer(File seed) throws IOException {
        super(true);
        data = readSeed(seed);
        if (!data.has("users")) data.add("users", new JsonArray());
        if (!data.has("streamBase")) data.addProperty("streamBase", "rtmps://127.0.0.1:443/rtmp/");
    }

    /** The user whose own token, or one of whose pages' token, this is; null for an unknown token. */
    private JsonObject user(String token) {
        if (token == null) return null;
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject object = user.getAsJsonObject();
            if (token.equals(string(object, "token"))) return object;
        }
        return null;
    }

    private JsonObject pageOf(String token) {
        if (token == null) return null;
        for (JsonElement user : data.getAsJsonArray("users")) {
            for (JsonElement page : array(user.getAsJsonObject(), "pages")) {
                if (token.equals(string(page.getAsJsonObject(), "access_token"))) return page.getAsJsonObject();
            }
        }
        return null;
    }

    @Override
    protected Reply handle(Request request) {
        String path = request.path.replaceAll("/+", "/").replaceFirst("^/v[0-9.]+/", "/");
        String token = request.param("access_token");
        JsonObject user = user(token);
        JsonObject page = pageOf(token);
        if (user == null && page == null) return error(190, "Invalid OAuth access token - Cannot parse access token");
        if (request.method.equals("GET") && path.equals("/me")) {
            if (user == null) return error(100, "Unsupported get request for a page token");
            JsonObject me = new JsonObject();
            me.add("id", user.get("id"));
            me.add("name", user.get("name"));
            if (user.has("picture")) me.add("picture", user.get("picture"));
            JsonObject accounts = new JsonObject();
            accounts.add("data", array(user, "pages").deepCopy());
            me.add("accounts", accounts);
            return ok(me);
        }
        if (request.method.equals("GET") && path.equals("/me/groups")) {
            if (user == null) return error(100, "Unsupported get request for a page token");
            boolean adminOnly = !"false".equals(request.param("admin_only"));
            JsonArray groups = new JsonArray();
            for (JsonElement group : array(user, "groups")) {
                JsonObject object = group.getAsJsonObject();
                if (!adminOnly || (object.has("admin") && object.get("admin").getAsBoolean())) {
                    JsonObject entry = new JsonObject();
                    entry.add("id", object.get("id"));
                    entry.add("name", object.get("name"));
                    groups.add(entry);
                }
            }
            return ok(dataOf(groups));
        }
        if (path.endsWith("/live_videos")) {
            String target = path.substring(1, path.length() - "/live_videos".length());
            if (target.equals("me") && user != null) target = string(user, "id");
            if (!allowed(target, user, page)) return error(200, "Permissions error: the token cannot publish to " + target);
            if (!videos.has(target)) videos.add(target, new JsonArray());
            JsonArray list = videos.getAsJsonArray(target);
            if (request.method.equals("GET")) return ok(dataOf(list.deepCopy()));
            if (request.method.equals("POST") && "true".equals(request.param("end_live_video"))) {
                int ended = 0;
                for (JsonElement video : list) {
                    JsonObject object = video.getAsJsonObject();
                    if ("LIVE".equals(string(object, "status"))) {
                        object.addProperty("status", "ENDED");
                        ended++;
                    }
                }
                if (ended == 0) return error(100, "No live video to end on " + target);
                JsonObject reply = new JsonObject();
                reply.addProperty("success", true);
                return ok(reply);
            }
            if (request.method.equals("POST")) {
                int id = nextId++;
                JsonObject video = new JsonObject();
                video.addProperty("id", "live-" + id);
                video.addProperty("title", request.param("title"));
                video.addProperty("description", request.param("description"));
                video.addProperty("status", "LIVE");
                video.addProperty("secure_stream_url", data.get("streamBase").getAsString() + "FB-" + target + "-" + id);
                list.add(video);
                JsonObject reply = new JsonObject();
                reply.add("id", video.get("id"));
                reply.add("secure_stream_url", video.get("secure_stream_url"));
                return ok(reply);
            }
        }
        return error(803, "Unknown path components: " + path);
    }

    /** A user token reaches the user and their groups; a page token reaches its page. */
    private boolean allowed(String target, JsonObject user, JsonObject page) {
        if (page != null) return target.equals(string(page, "id"));
        if (target.equals(string(user, "id"))) return true;
        for (JsonElement group : array(user, "groups")) {
            if (target.equals(string(group.getAsJsonObject(), "id"))) return true;
        }
        return false;
    }

    /** The live videos a target (user, page or group id) holds now. */
    public synchronized JsonArray liveVideos(String target) {
        return videos.has(target) ? videos.getAsJsonArray(target).deepCopy() : new JsonArray();
    }

    private static JsonObject dataOf(JsonArray items) {
        JsonObject reply = new JsonObject();
        reply.add("data", items);
        return reply;
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) ? object.getAsJsonArray(name) : new JsonArray();
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : null;
    }

    private static Reply error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("type", "OAuthException");
        error.addProperty("code", code);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return status(400, reply);
    }
}
