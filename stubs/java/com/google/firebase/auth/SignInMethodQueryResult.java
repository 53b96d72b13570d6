// Stand-in for the Firebase SDK (firebase-auth, not served here), written for this project.
package com.google.firebase.auth;

import java.util.List;

/** ["password"] for an account with a password, empty when no account has the address. */
public interface SignInMethodQueryResult {
    List<String> getSignInMethods();
}
