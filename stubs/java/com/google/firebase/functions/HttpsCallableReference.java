// Stand-in for the Firebase SDK (firebase-functions, not served here), written for this project.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StandIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.StandInAccounts;
import com.google.firebase.firestore.StandInStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The callables the app names, deployed in europe-west1, each working on the Firestore and Auth stand-ins'
 * data for the signed-in user (UNAUTHENTICATED without one):
 * <ul>
 * <li>lives-liveStarted {liveUid}: checks Lives/{liveUid} exists (NOT_FOUND otherwise); returns null.</li>
 * <li>deleteUsers-deleteMyAccount: deletes Users/{uid} with its sub-collections and the account; returns null.</li>
 * <li>scheduledLives-getMyScheduledLives: {"scheduledLives": [...]}, the ScheduledLives documents whose owner is the
 * user and that are not deleted, by startAt, each with uid = its id.</li>
 * <li>api-getLives: {"lives": [...]}, the Lives documents whose userIdentifier is the user, newest lastUpdate first,
 * each with uuid = its id.</li>
 * </ul>
 * Every call is recorded (StandIn.functionCalls()).
 */
public class HttpsCallableReference {
    private static final String REGION = "europe-west1";

    private final FirebaseFunctions functions;
    private final String name;

    HttpsCallableReference(FirebaseFunctions functions, String name) {
        this.functions = functions;
        this.name = name;
    }

    public Task<HttpsCallableResult> call() {
        return call(null);
    }

    public Task<HttpsCallableResult> call(Object data) {
        StandIn.recordCall(data == null ? name : name + " " + data);
        try {
            return Tasks.forResult(new HttpsCallableResult(run(data)));
        } catch (FirebaseFunctionsException e) {
            return Tasks.forException(e);
        }
    }

    private Object run(Object data) throws FirebaseFunctionsException {
        if (StandIn.offline) {
            throw new FirebaseFunctionsException("INTERNAL", FirebaseFunctionsException.Code.INTERNAL, null);
        }
        boolean known = name.equals("lives-liveStarted") || name.equals("deleteUsers-deleteMyAccount")
                || name.equals("scheduledLives-getMyScheduledLives") || name.equals("api-getLives");
        if (!known || !REGION.equals(functions.region)) {
            throw new FirebaseFunctionsException("NOT_FOUND", FirebaseFunctionsException.Code.NOT_FOUND, null);
        }
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            throw new FirebaseFunctionsException("UNAUTHENTICATED", FirebaseFunctionsException.Code.UNAUTHENTICATED, null);
        }
        String uid = user.getUid();
        switch (name) {
            case "lives-liveStarted": {
                Object liveUid = data instanceof Map ? ((Map<?, ?>) data).get("liveUid") : null;
                if (!(liveUid instanceof String) || ((String) liveUid).isEmpty() || ((String) liveUid).contains("/")) {
                    throw new FirebaseFunctionsException("liveUid is required", FirebaseFunctionsException.Code.INVALID_ARGUMENT, null);
                }
                if (!StandInStore.documents("Lives").containsKey(liveUid)) {
                    throw new FirebaseFunctionsException("Live " + liveUid + " not found", FirebaseFunctionsException.Code.NOT_FOUND, null);
                }
                return null;
            }
            case "deleteUsers-deleteMyAccount":
                StandInStore.deleteTree("Users/" + uid);
                StandInAccounts.delete(uid);
                return null;
            case "scheduledLives-getMyScheduledLives": {
                List<Map<String, Object>> lives = select("ScheduledLives", "owner", uid, "uid");
                lives.removeIf(live -> Boolean.TRUE.equals(live.get("deleted")));
                lives.sort(Comparator.comparingDouble(live -> number(live.get("startAt"))));
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("scheduledLives", lives);
                return result;
            }
            default: {
                List<Map<String, Object>> lives = select("Lives", "userIdentifier", uid, "uuid");
                lives.sort(Comparator.comparingDouble(live -> -number(live.get("lastUpdate"))));
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("lives", lives);
                return result;
            }
        }
    }

    private static List<Map<String, Object>> select(String collection, String ownerField, String uid, String idField) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : StandInStore.documents(collection).entrySet()) {
            Map<String, Object> document = entry.getValue();
            if (uid.equals(document.get(ownerField))) {
                document.putIfAbsent(idField, entry.getKey());
                result.add(document);
            }
        }
        return result;
    }

    private static double number(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }
}
