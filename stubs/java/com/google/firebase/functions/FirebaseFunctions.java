// Stand-in for the Firebase SDK (firebase-functions, not served here), written for this project.
package com.google.firebase.functions;

import java.util.HashMap;
import java.util.Map;

/** Functions of one region; the callables the app names run in-process (see HttpsCallableReference). */
public class FirebaseFunctions {
    private static final Map<String, FirebaseFunctions> instances = new HashMap<>();

    final String region;

    private FirebaseFunctions(String region) {
        this.region = region;
    }

    public static FirebaseFunctions getInstance(String regionOrCustomDomain) {
        synchronized (instances) {
            return instances.computeIfAbsent(regionOrCustomDomain, FirebaseFunctions::new);
        }
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(this, name);
    }
}
