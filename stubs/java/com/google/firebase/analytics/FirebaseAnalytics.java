// Stand-in for the Firebase SDK (firebase-analytics, not served here), written for this project.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Logs events to logcat (tag "FA") and sends nothing. */
public final class FirebaseAnalytics {
    private static volatile FirebaseAnalytics instance;

    /** The SDK's standard event names that the app logs. */
    public static final class Event {
        public static final String APP_OPEN = "app_open";
        public static final String PURCHASE = "purchase";
        public static final String SIGN_UP = "sign_up";
        public static final String VIEW_PROMOTION = "view_promotion";

        private Event() {
        }
    }

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FA", "Logging event: name=" + name + ", params=" + params);
    }
}
