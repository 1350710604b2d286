// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInAccount): the
// signed-in Google account, read from the sign-in activity's result Intent.
//
// Result Intent extras (String): EXTRA_ID, EXTRA_ID_TOKEN, EXTRA_EMAIL, EXTRA_DISPLAY_NAME,
// EXTRA_PHOTO_URL; an Intent without EXTRA_ID holds no account. toIntent(signInIntent, ...) makes
// such a result as the sign-in service would: it puts the email only when the sign-in Intent asked
// for it, and an ID token only when it asked for one (for its server client id). The ID token is
// a JWT (unsigned here) whose claims carry the account: iss, aud, sub, email, name, picture.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class GoogleSignInAccount {

    public static final String EXTRA_ID = "googleSignInAccount.id";
    public static final String EXTRA_ID_TOKEN = "googleSignInAccount.idToken";
    public static final String EXTRA_EMAIL = "googleSignInAccount.email";
    public static final String EXTRA_DISPLAY_NAME = "googleSignInAccount.displayName";
    public static final String EXTRA_PHOTO_URL = "googleSignInAccount.photoUrl";

    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    private GoogleSignInAccount(String id, String idToken, String email, String displayName, Uri photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    /** The account in a sign-in result, or null when it holds none. */
    static GoogleSignInAccount fromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return null;
        }
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        return new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_ID_TOKEN),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_DISPLAY_NAME),
                photo == null ? null : Uri.parse(photo));
    }

    /**
     * The result Intent the sign-in activity returns for the given account, answering signInIntent
     * (from GoogleSignInClient.getSignInIntent()). email, displayName and photoUrl may be null.
     */
    public static Intent toIntent(Intent signInIntent, String id, String email, String displayName, String photoUrl) {
        Intent data = new Intent();
        data.putExtra(EXTRA_ID, id);
        boolean emailRequested = signInIntent.getBooleanExtra(GoogleSignInClient.EXTRA_REQUEST_EMAIL, false);
        if (emailRequested && email != null) {
            data.putExtra(EXTRA_EMAIL, email);
        }
        if (displayName != null) {
            data.putExtra(EXTRA_DISPLAY_NAME, displayName);
        }
        if (photoUrl != null) {
            data.putExtra(EXTRA_PHOTO_URL, photoUrl);
        }
        String serverClientId = signInIntent.getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID);
        if (serverClientId != null) {
            try {
                JSONObject claims = new JSONObject();
                claims.put("iss", "https://accounts.google.com");
                claims.put("aud", serverClientId);
                claims.put("sub", id);
                if (emailRequested && email != null) {
                    claims.put("email", email);
                }
                if (displayName != null) {
                    claims.put("name", displayName);
                }
                if (photoUrl != null) {
                    claims.put("picture", photoUrl);
                }
                data.putExtra(EXTRA_ID_TOKEN, base64Url("{\"alg\":\"none\",\"typ\":\"JWT\"}")
                        + "." + base64Url(claims.toString()) + ".");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }

    private static String base64Url(String text) {
        return java.util.Base64.getUrlEncoder().withoutPadding()
                .encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
