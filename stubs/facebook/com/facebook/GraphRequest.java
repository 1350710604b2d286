package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.facebook.GraphRequest, "me" requests only. The Graph service is not here: the
 * answer is built from the profile of the account the token was signed in with (see AccessToken),
 * limited to the requested "fields", and delivered on the main thread like the real async call.
 */
public class GraphRequest {
    /**
     * Fields that the service returns only when the token holds the given permission.
     */
    private static final Map<String, String> FIELD_PERMISSIONS = new HashMap<>();

    static {
        FIELD_PERMISSIONS.put("email", "email");
        FIELD_PERMISSIONS.put("birthday", "user_birthday");
        FIELD_PERMISSIONS.put("gender", "user_gender");
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = me();
                callback.onCompleted(object, new GraphResponse(object));
            }
        });
    }

    /**
     * The token's account with the requested fields (id and name when none were asked for), or
     * null when the token carries no account.
     */
    private JSONObject me() {
        if (accessToken == null || accessToken.user == null) {
            return null;
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject object = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                field = field.trim();
                String permission = FIELD_PERMISSIONS.get(field);
                if (accessToken.user.has(field)
                        && (permission == null || accessToken.getPermissions().contains(permission))) {
                    object.put(field, accessToken.user.get(field));
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return object;
    }
}
