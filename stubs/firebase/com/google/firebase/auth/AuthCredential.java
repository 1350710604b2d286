// Stand-in for Firebase Authentication (com.google.firebase.auth.AuthCredential): a provider's
// token (Google ID token, Facebook access token) for FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {

    private final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    /** The provider id, e.g. "google.com" or "facebook.com". */
    public String getProvider() {
        return provider;
    }
}
