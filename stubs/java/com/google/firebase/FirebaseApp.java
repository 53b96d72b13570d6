// Stand-in for the Firebase SDK (firebase-common, not served here), written for this project.
package com.google.firebase;

/** The default app; the stand-ins need no options, so it is always initialized. */
public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    private FirebaseApp() {
    }

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }
}
