// Stand-in for the Firebase SDK (firebase-functions, not served here), written for this project.
package com.google.firebase.functions;

/** What a callable returned: Map, List, String, Number, Boolean or null. */
public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
