// Stand-in for the Firebase SDK (firebase-auth, not served here), written for this project.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.StandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Email/password and custom-token sign-in against the accounts of {@link StandInAccounts}. Tasks come back
 * complete; state listeners run on the main thread on every change of user and once when added.
 */
public class FirebaseAuth {
    /** Told when a user signs in or out. */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The signed-in user is kept only in this field, so it is lost when the process ends, unlike
     * the SDK, which persists the current user across app restarts; a "currentUser" entry given to
     * StandIn.seed puts it back.
     */
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Why a call that takes an email fails before looking at accounts: offline, or not an address; null when neither. */
    private static Exception emailRefused(String email) {
        if (StandIn.offline) {
            return new FirebaseNetworkException(StandIn.NETWORK_ERROR);
        }
        if (!EMAIL.matcher(email.trim()).matches()) {
            return invalidEmail();
        }
        return null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        Exception refused = emailRefused(email);
        if (refused != null) {
            return Tasks.forException(refused);
        }
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid. [ Password should be at least 6 characters ]",
                    "Password should be at least 6 characters"));
        }
        StandInAccounts.Account account;
        synchronized (StandInAccounts.class) {
            if (StandInAccounts.byEmail(email) != null) {
                return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                        "The email address is already in use by another account."));
            }
            String uid = StandInAccounts.add(email, password, null, false);
            account = StandInAccounts.byUid(uid);
        }
        return Tasks.forResult(signedIn(account));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        Exception refused = emailRefused(email);
        if (refused != null) {
            return Tasks.forException(refused);
        }
        StandInAccounts.Account account = StandInAccounts.byEmail(email);
        if (account == null) {
            return Tasks.forException(userNotFound());
        }
        if (account.disabled) {
            return Tasks.forException(userDisabled());
        }
        if (account.password == null || !account.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password."));
        }
        return Tasks.forResult(signedIn(account));
    }

    /** The token is a JWT whose payload carries "uid"; its signature is not checked. Unknown uids get an account. */
    public Task<AuthResult> signInWithCustomToken(String token) {
        checkNotEmpty(token);
        if (StandIn.offline) {
            return Tasks.forException(new FirebaseNetworkException(StandIn.NETWORK_ERROR));
        }
        String uid = null;
        String[] parts = token.split("\\.", -1);
        if (parts.length == 3) {
            try {
                String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
                JsonObject claims = JsonParser.parseString(payload).getAsJsonObject();
                uid = claims.has("uid") ? claims.get("uid").getAsString() : null;
            } catch (RuntimeException ignored) {
                uid = null;
            }
        }
        if (uid == null || uid.isEmpty()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CUSTOM_TOKEN",
                    "The custom token format is incorrect. Please check the documentation."));
        }
        StandInAccounts.Account account;
        synchronized (StandInAccounts.class) {
            account = StandInAccounts.byUid(uid);
            if (account == null) {
                StandInAccounts.add(null, null, uid, false);
                account = StandInAccounts.byUid(uid);
            }
        }
        if (account.disabled) {
            return Tasks.forException(userDisabled());
        }
        return Tasks.forResult(signedIn(account));
    }

    public void signOut() {
        if (currentUser != null) {
            currentUser = null;
            notifyListeners();
        }
    }

    /** Records the address (see StandIn.passwordResetMails()) when an account has it. */
    public Task<Void> sendPasswordResetEmail(String email) {
        checkNotEmpty(email);
        Exception refused = emailRefused(email);
        if (refused != null) {
            return Tasks.forException(refused);
        }
        StandInAccounts.Account account = StandInAccounts.byEmail(email);
        if (account == null) {
            return Tasks.forException(userNotFound());
        }
        StandInAccounts.mailReset(account.email);
        return Tasks.forResult(null);
    }

    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        checkNotEmpty(email);
        Exception refused = emailRefused(email);
        if (refused != null) {
            return Tasks.forException(refused);
        }
        StandInAccounts.Account account = StandInAccounts.byEmail(email);
        List<String> methods = account != null && account.password != null
                ? Collections.singletonList("password") : Collections.emptyList();
        return Tasks.forResult(() -> methods);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        StandIn.onMainThread(() -> {
            if (listeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    void setCurrent(StandInAccounts.Account account) {
        signedIn(account);
    }

    void clearStandIn() {
        listeners.clear();
        currentUser = null;
    }

    /** The session ends when a token refresh finds the account gone or disabled, as with the SDK. */
    void dropSession(FirebaseUser user) {
        if (currentUser == user) {
            signOut();
        }
    }

    private AuthResult signedIn(StandInAccounts.Account account) {
        FirebaseUser user = new FirebaseUser(account.uid, account.email);
        currentUser = user;
        notifyListeners();
        return () -> user;
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            StandIn.onMainThread(() -> {
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(this);
                }
            });
        }
    }

    private static void checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }

    static FirebaseAuthInvalidCredentialsException invalidEmail() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
    }

    static FirebaseAuthInvalidUserException userNotFound() {
        return new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    static FirebaseAuthInvalidUserException userDisabled() {
        return new FirebaseAuthInvalidUserException("ERROR_USER_DISABLED",
                "The user account has been disabled by an administrator.");
    }
}
