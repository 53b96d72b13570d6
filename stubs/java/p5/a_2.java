// Stand-in for the remote logging SDK that app.nav.AppLogTree hands error and info messages to (not served):
// it keeps the called members and writes each message to the Android log under the logger's name.
package p5;

import android.util.Log;

public class a_2 {
    /** The logger's builder: a is the name, b, c and d the SDK's switches. */
    public static class a_3 {
        public String a = "";
        public boolean b;
        public boolean c;
        public boolean d;

        public a_2 a() {
            return new a_2(a);
        }
    }

    private final String name;
    /** The custom attributes sent with each message. */
    public final Attributes attributes = new Attributes();

    public static class Attributes {
        public final java.util.Map<String, String> values = new java.util.LinkedHashMap<>();

        public void a(String key, String value) {
            values.put(key, value);
        }
    }

    a_2(String name) {
        this.name = name;
    }

    /** Sends a message at the given priority, with the throwable's text when there is one. */
    public static void d(a_2 logger, String message, Throwable t, int priority) {
        Log.println(priority, logger.name, t == null ? message : message + " " + Log.getStackTraceString(t));
    }

    /** Sends an info message. */
    public static void e(a_2 logger, String message) {
        Log.i(logger.name, message);
    }
}
