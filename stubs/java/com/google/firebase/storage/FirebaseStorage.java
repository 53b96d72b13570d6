// Stand-in for the Firebase SDK (firebase-storage, not served here), written for this project.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Buckets as folders under StandIn.storageDir() (the app's files folder), one folder a bucket. */
public class FirebaseStorage {
    private static final String DEFAULT_BUCKET = "standin.appspot.com";
    private static final Map<String, FirebaseStorage> instances = new HashMap<>();

    final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    public static FirebaseStorage getInstance() {
        // Uses a fixed bucket and ignores the app, unlike the SDK, which reads the app's
        // configured bucket and keeps instances per app.
        return getInstance(FirebaseApp.getInstance(), "gs://" + DEFAULT_BUCKET);
    }

    public static FirebaseStorage getInstance(FirebaseApp app, String url) {
        if (url == null || !url.toLowerCase(Locale.ROOT).startsWith("gs://")) {
            throw new IllegalArgumentException("Please use a gs:// URL for your Firebase Storage bucket.");
        }
        String bucket = url.substring(5).split("/", 2)[0];
        if (bucket.isEmpty()) {
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
        synchronized (instances) {
            return instances.computeIfAbsent(bucket, FirebaseStorage::new);
        }
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
