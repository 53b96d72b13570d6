// Stand-in for the Firebase Crashlytics SDK (not served), written for this project: keys and the user id are kept and logged.
package com.google.firebase.crashlytics;

import android.util.Log;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private String userId = "";

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        if (key == null) throw new IllegalArgumentException("Custom attribute key must not be null.");
        customKeys.put(key, value);
        Log.d("FirebaseCrashlytics", "key " + key + " = " + value);
    }

    public void setUserId(String identifier) {
        userId = identifier;
        Log.d("FirebaseCrashlytics", "user " + identifier);
    }
}
