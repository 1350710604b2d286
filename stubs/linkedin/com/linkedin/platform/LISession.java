package com.linkedin.platform;

import org.json.JSONObject;

/**
 * Stand-in for com.linkedin.platform.LISession: the signed-in session (token and the account's
 * profile, which APIHelper answers from). Valid only after a successful sign-in result.
 */
public class LISession {
    private AccessToken accessToken;
    private JSONObject profile;

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public boolean isValid() {
        return accessToken != null;
    }

    JSONObject getProfile() {
        return profile;
    }

    void set(AccessToken accessToken, JSONObject profile) {
        this.accessToken = accessToken;
        this.profile = profile;
    }
}
