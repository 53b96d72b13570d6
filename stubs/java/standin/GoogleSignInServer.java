// Stand-in for Google's OAuth token endpoint the YouTube sign-in uses through AppAuth (default https://oauth2.googleapis.com): an HTTPS server on 127.0.0.1.
package standin;

import com.google.gson.JsonObject;
import java.io.File;
import java.io.IOException;

/**
 * Setting: swishlive.googleoauth.url = baseUrl() (AppAuth only speaks HTTPS; see StandInTls).
 * Seed file: {"codes": {"&lt;authorization code&gt;": "&lt;access token&gt;"}}, the codes the consent screen would
 * hand out and the token each one is exchanged for (the YouTube stand-in's account tokens).
 * <ul>
 * <li>POST /token (form: grant_type=authorization_code, code, redirect_uri, code_verifier, client_id): exchanges a
 * known, unused code for {"access_token", "token_type": "Bearer", "expires_in": 3600}; a code is used once;
 * 400 {"error": "invalid_grant"} otherwise.</li>
 * </ul>
 */
public final class GoogleSignInServer extends StandInServer {
    private final JsonObject codes;

    public GoogleSignInServer(File seed) throws IOException {
        super(true);
        JsonObject data = readSeed(seed);
        codes = data.has("codes") ? data.getAsJsonObject("codes") : new JsonObject();
    }

    @Override
    protected Reply handle(Request request) {
        if (!request.method.equals("POST") || !request.path.equals("/token")) return status(404, error("not_found", "Not Found"));
        if (!"authorization_code".equals(request.form.get("grant_type"))) return status(400, error("unsupported_grant_type", "Only authorization codes are exchanged."));
        String code = request.form.get("code");
        if (code == null || !codes.has(code) || request.form.get("code_verifier") == null) {
            return status(400, error("invalid_grant", "Bad Request"));
        }
        String token = codes.remove(code).getAsString();
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("token_type", "Bearer");
        reply.addProperty("expires_in", 3600);
        reply.addProperty("scope", "https://www.googleapis.com/auth/youtube");
        return ok(reply);
    }

    private static JsonObject error(String error, String description) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        reply.addProperty("error_description", description);
        return reply;
    }
}
