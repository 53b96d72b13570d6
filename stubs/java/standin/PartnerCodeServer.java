// Stand-in for the partner-code API (SEF / MyTVChain) the app names by URL (default https://mytvchain.com): an HTTP server on 127.0.0.1.
package standin;

import com.google.gson.JsonObject;
import java.io.File;
import java.io.IOException;

/**
 * Setting: swishlive.mytvchain.url = baseUrl().
 * Seed file: {"codes": {"&lt;code&gt;": {"id", "title", "descr", "img", "start", "end", "streamurl", "streamkey",
 * "swishkey"}}}, the events whose stream credentials a code gives.
 * <ul>
 * <li>GET /mxf.php?a=7&amp;s=&lt;code&gt;: {"resp": "ok", "data": {...}} for a known code; 404 {"resp": "unknown code"}
 * otherwise; 400 for another action than a=7.</li>
 * <li>PUT /mxf.php?s=&lt;code&gt; with an event as JSON: adds or replaces that code's event.</li>
 * </ul>
 */
public final class PartnerCodeServer extends StandInServer {
    private final JsonObject codes;

    public PartnerCodeServer(File seed) throws IOException {
        super(false);
        JsonObject data = readSeed(seed);
        codes = data.has("codes") ? data.getAsJsonObject("codes") : new JsonObject();
    }

    @Override
    protected Reply handle(Request request) {
        if (!request.path.equals("/mxf.php")) return status(404, resp("not found"));
        String code = request.query.get("s");
        if (request.method.equals("PUT") && code != null) {
            codes.add(code, request.json());
            return ok(resp("ok"));
        }
        if (!request.method.equals("GET") || !"7".equals(request.query.get("a"))) return status(400, resp("bad request"));
        if (code == null || !codes.has(code)) return status(404, resp("unknown code"));
        JsonObject reply = resp("ok");
        reply.add("data", codes.get(code));
        return ok(reply);
    }

    private static JsonObject resp(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resp", text);
        return reply;
    }
}
