package com.facebook;

import org.json.JSONObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for com.facebook.AccessToken: the token of the signed-in account, made by LoginManager
 * from the sign-in result. The account's profile fields travel with it (not serialized) so that
 * GraphRequest can answer "me" requests for this token, as the Graph service would.
 */
public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    /**
     * The account's profile (id, name, first_name, last_name, email, ...), as the sign-in result
     * carried it. Transient: a token rebuilt from JSON no longer reaches the profile.
     */
    final transient JSONObject user;

    public AccessToken(String token, String userId, Collection<String> permissions, JSONObject user) {
        this.token = token;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
        this.user = user;
    }

    /**
     * The token of the last successful sign-in, or null when signed out.
     */
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
