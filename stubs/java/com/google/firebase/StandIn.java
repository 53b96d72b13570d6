// Stand-in for the Firebase SDK (not served here): the seed and reset hooks of the stand-ins, written for this project.
package com.google.firebase;

import android.os.Handler;
import android.os.Looper;
import com.google.firebase.auth.StandInAccounts;
import com.google.firebase.firestore.StandInStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Test and start hooks of the Firebase stand-ins (Auth, Firestore, Storage, Functions). They start empty;
 * {@link #seed(File)} adds the content of a JSON file, {@link #reset()} empties them again.
 *
 * <pre>
 * {
 *   "accounts": [ {"email": "a@b.c", "password": "secret1", "uid": "u1", "disabled": false} ],
 *   "currentUser": "u1",                       // optional: uid signed in, as if remembered from a past run
 *   "documents": { "Users/u1": {"uuid": "u1", "inlay": {}}, "Users/u1/Devices/d1": {"os": "Android"} },
 *   "offline": false                           // optional: see {@link #offline}
 * }
 * </pre>
 * Every key is optional. "uid" is generated when absent; an account without "password" signs in only by custom
 * token. Custom tokens are JWTs whose payload holds {"uid": ...} (signature not checked).
 * Numbers without a fraction are stored as Long, like Firestore does.
 */
public final class StandIn {
    /**
     * While set, calls that need the network fail: Auth sign-in, reset mails, sign-in method look-ups and
     * getIdToken with {@link FirebaseNetworkException}, Firestore get() with FirebaseFirestoreException
     * (UNAVAILABLE, "client is offline"), callables with FirebaseFunctionsException (INTERNAL). Firestore writes
     * are kept locally and succeed, snapshot listeners still see them.
     */
    public static volatile boolean offline;

    /** Folder for Storage objects; null means firebase-storage/ under the app's files folder. */
    public static volatile File storageRoot;

    public static final String NETWORK_ERROR =
            "A network error (such as timeout, interrupted connection or unreachable host) has occurred.";

    private static final List<String> functionCalls = Collections.synchronizedList(new ArrayList<>());

    private StandIn() {
    }

    /** Adds the accounts, the signed-in user and the documents of a JSON file (format above). */
    @SuppressWarnings("unchecked")
    public static void seed(File json) throws IOException {
        Map<String, Object> root;
        try (Reader reader = Files.newBufferedReader(json.toPath(), StandardCharsets.UTF_8)) {
            root = gson().fromJson(reader, Map.class);
        }
        if (root == null) {
            return;
        }
        Object accounts = root.get("accounts");
        if (accounts instanceof List) {
            for (Object item : (List<Object>) accounts) {
                Map<String, Object> account = (Map<String, Object>) item;
                StandInAccounts.add((String) account.get("email"), (String) account.get("password"),
                        (String) account.get("uid"), Boolean.TRUE.equals(account.get("disabled")));
            }
        }
        Object documents = root.get("documents");
        if (documents instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) documents).entrySet()) {
                StandInStore.put(entry.getKey(), (Map<String, Object>) entry.getValue());
            }
        }
        if (root.get("currentUser") instanceof String) {
            StandInAccounts.signIn((String) root.get("currentUser"));
        }
        if (root.get("offline") instanceof Boolean) {
            offline = (Boolean) root.get("offline");
        }
    }

    /** Empties every stand-in: accounts, signed-in user, reset mails, documents, listeners, stored files, calls. */
    public static void reset() {
        offline = false;
        StandInAccounts.clear();
        StandInStore.clear();
        functionCalls.clear();
        deleteTree(storageDir());
    }

    /** The addresses sendPasswordResetEmail mailed, oldest first. */
    public static List<String> passwordResetMails() {
        return StandInAccounts.resetMails();
    }

    /** The callables called, oldest first, as "name" or "name {data}". */
    public static List<String> functionCalls() {
        synchronized (functionCalls) {
            return new ArrayList<>(functionCalls);
        }
    }

    /** Used by the Functions stand-in. */
    public static void recordCall(String call) {
        functionCalls.add(call);
    }

    /** The folder Storage objects are kept in (see {@link #storageRoot}). */
    public static File storageDir() {
        File root = storageRoot;
        if (root != null) {
            return root;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return new File(((android.content.Context) app).getFilesDir(), "firebase-storage");
            }
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
            // no Android application in this process: fall back to the temporary folder
        }
        return new File(System.getProperty("java.io.tmpdir"), "firebase-storage-standin");
    }

    /** Runs on the main thread as the SDK's listeners do: at once when already on it (or when there is none). */
    public static void onMainThread(Runnable runnable) {
        Looper main;
        try {
            main = Looper.getMainLooper();
        } catch (RuntimeException | LinkageError e) {
            main = null;
        }
        if (main == null || main.getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }

    /** Gson that reads whole numbers as Long, like Firestore stores them. */
    public static Gson gson() {
        return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
