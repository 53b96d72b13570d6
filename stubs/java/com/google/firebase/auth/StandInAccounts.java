// Stand-in for the Firebase SDK (firebase-auth, not served here), written for this project.
package com.google.firebase.auth;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The accounts of the Auth stand-in (not SDK API): seeded through com.google.firebase.StandIn. */
public final class StandInAccounts {
    static final class Account {
        final String uid;
        final String email;
        final String password;
        final boolean disabled;

        Account(String uid, String email, String password, boolean disabled) {
            this.uid = uid;
            this.email = email;
            this.password = password;
            this.disabled = disabled;
        }
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final List<String> resetMails = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();

    private StandInAccounts() {
    }

    /** Adds (or replaces, by uid) an account; a null uid gets a generated one, which is returned. */
    public static synchronized String add(String email, String password, String uid, boolean disabled) {
        String id = uid != null ? uid : newUid();
        accounts.put(id, new Account(id, email == null ? null : email.trim().toLowerCase(Locale.ROOT), password, disabled));
        return id;
    }

    /** Removes an account; a signed-in session of it stays until its next token refresh, as with the SDK. */
    public static synchronized boolean delete(String uid) {
        return accounts.remove(uid) != null;
    }

    /** Makes the account with this uid the current user, as if remembered from an earlier run. */
    public static void signIn(String uid) {
        Account account;
        synchronized (StandInAccounts.class) {
            account = accounts.get(uid);
        }
        if (account == null) {
            throw new IllegalArgumentException("No stand-in account with uid " + uid);
        }
        FirebaseAuth.getInstance().setCurrent(account);
    }

    public static void clear() {
        synchronized (StandInAccounts.class) {
            accounts.clear();
            resetMails.clear();
        }
        FirebaseAuth.getInstance().clearStandIn();
    }

    public static synchronized List<String> resetMails() {
        return new ArrayList<>(resetMails);
    }

    static synchronized void mailReset(String email) {
        resetMails.add(email);
    }

    static synchronized Account byUid(String uid) {
        return accounts.get(uid);
    }

    static synchronized Account byEmail(String email) {
        String key = email.trim().toLowerCase(Locale.ROOT);
        for (Account account : accounts.values()) {
            if (key.equals(account.email)) {
                return account;
            }
        }
        return null;
    }

    static String newUid() {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return uid.toString();
    }
}
