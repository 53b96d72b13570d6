// Stand-in for the chat SDK (im.crisp) and its server, written for this project: the conversation kept on the device.
package im.crisp.client;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's conversation with the support team. There is no chat server here: each sent message is stored in the
 * app's private preferences and listed back, in the order sent.
 */
public final class StandIn {
    private static final String PREFERENCES = "im.crisp.client.standin";
    private static final String MESSAGES = "messages";

    private StandIn() {
    }

    /** The messages sent so far, oldest first. */
    public static synchronized List<String> messages(Context context) {
        String stored = preferences(context).getString(MESSAGES, null);
        if (stored == null) {
            return Collections.emptyList();
        }
        List<String> out = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                out.add(array.getString(i));
            }
        } catch (JSONException e) {
            return Collections.emptyList();
        }
        return out;
    }

    /** Sends a message: blank text is not sent. */
    public static synchronized void sendMessage(Context context, String text) {
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        JSONArray array = new JSONArray(messages(context));
        array.put(text.trim());
        preferences(context).edit().putString(MESSAGES, array.toString()).commit();
    }

    /** Forgets the conversation. */
    public static synchronized void reset(Context context) {
        preferences(context).edit().remove(MESSAGES).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
