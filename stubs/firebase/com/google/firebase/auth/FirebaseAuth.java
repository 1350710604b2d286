// Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseAuth). Google's auth
// servers are not here, so this keeps their part in memory: signInWithCredential reads the
// account from the provider's token - the claims of a JWT (sub, email, name, picture,
// phone_number), as a Google ID token carries them - and signs in the Firebase user for that
// provider account, made on its first sign-in with a new random uid. A Google credential whose
// token is not a JWT with a "sub" claim fails. A Facebook access token that is not a JWT gives a
// user with no profile data (the profile would come from Facebook, which is not here either).
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    /** Users by provider and provider account ("google.com:" + sub). */
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        JSONObject claims = readClaims(credential.token);
        String account;
        if (claims != null && claims.optString("sub", null) != null) {
            account = claims.optString("sub");
        } else if (FacebookAuthProvider.PROVIDER_ID.equals(credential.getProvider()) && credential.token != null
                && !credential.token.isEmpty()) {
            account = credential.token;
            claims = new JSONObject();
        } else {
            return Tasks.forException(new IllegalArgumentException(
                    "The supplied auth credential is malformed or has expired."));
        }
        String key = credential.getProvider() + ":" + account;
        FirebaseUser user = users.get(key);
        if (user == null) {
            String picture = claims.optString("picture", null);
            user = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28),
                    claims.optString("name", null), claims.optString("email", null),
                    claims.optString("phone_number", null), picture == null ? null : Uri.parse(picture));
            users.put(key, user);
        }
        currentUser = user;
        final FirebaseUser signedIn = user;
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return signedIn;
            }
        });
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** The payload of a JWT ("header.payload.signature"), or null when token is not one. */
    private static JSONObject readClaims(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] payload = java.util.Base64.getUrlDecoder().decode(parts[1]);
            return new JSONObject(new String(payload, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
