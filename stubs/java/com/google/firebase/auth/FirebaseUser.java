// Stand-in for the Firebase SDK (firebase-auth, not served here), written for this project.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.StandIn;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** A signed-in account of the Auth stand-in. */
public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Every call asks the stand-in's accounts, as a refresh asks the server: offline it fails with
     * FirebaseNetworkException; a deleted or disabled account fails with FirebaseAuthInvalidUserException
     * (ERROR_USER_NOT_FOUND / ERROR_USER_DISABLED) and ends the session.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (StandIn.offline) {
            return Tasks.forException(new FirebaseNetworkException(StandIn.NETWORK_ERROR));
        }
        StandInAccounts.Account account = StandInAccounts.byUid(uid);
        if (account == null || account.disabled) {
            FirebaseAuth.getInstance().dropSession(this);
            return Tasks.forException(account == null ? FirebaseAuth.userNotFound() : FirebaseAuth.userDisabled());
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("uid", uid);
        payload.addProperty("email", email);
        payload.addProperty("iat", System.currentTimeMillis() / 1000);
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String token = encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + ".";
        return Tasks.forResult(new GetTokenResult(token));
    }
}
