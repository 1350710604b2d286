package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for com.facebook.login.LoginManager of the com.facebook Android SDK (not served by any
 * registry; the sign-in service itself is not here).
 *
 * Sign-in starts, as with the real SDK, an activity for a result: an Intent with action
 * {@link #ACTION_LOGIN} and the requested permissions in {@link #EXTRA_PERMISSIONS}, under request
 * code {@link #REQUEST_CODE}. The sign-in service is whoever answers that Intent (a run or a test).
 * The host activity forwards the result to CallbackManager.onActivityResult, which hands it here.
 *
 * Result Intent extras a test must supply (resultCode Activity.RESULT_OK):
 * <ul>
 * <li>"token" (String, required): the access token.</li>
 * <li>"id" (String, required): the account's user id.</li>
 * <li>"email", "first_name", "last_name", "name", "birthday", "gender" (String, optional): the
 * account's profile, answered by GraphRequest.newMeRequest. "name" defaults to first and last
 * name.</li>
 * <li>"permissions" (String[], optional): the permissions granted; defaults to those requested.
 * Graph returns "email" only with the "email" permission (birthday/gender need
 * user_birthday/user_gender).</li>
 * </ul>
 * A result that is not RESULT_OK, or has no Intent, calls onCancel; RESULT_OK without "token" or
 * "id" calls onError. Nothing signs in without such a result.
 */
public class LoginManager {
    public static final String ACTION_LOGIN = "stub.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;

    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_FIRST_NAME = "first_name";
    public static final String EXTRA_LAST_NAME = "last_name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_BIRTHDAY = "birthday";
    public static final String EXTRA_GENDER = "gender";

    private static final String[] PROFILE_EXTRAS = {
            EXTRA_ID, EXTRA_NAME, EXTRA_FIRST_NAME, EXTRA_LAST_NAME, EXTRA_EMAIL, EXTRA_BIRTHDAY, EXTRA_GENDER};

    private static LoginManager instance;

    private List<String> requestedPermissions = new ArrayList<>();

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requestedPermissions = new ArrayList<>(permissions);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_PERMISSIONS, requestedPermissions.toArray(new String[0]));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return LoginManager.this.onActivityResult(resultCode, data, callback);
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
            return true;
        }
        String token = data.getStringExtra(EXTRA_TOKEN);
        String userId = data.getStringExtra(EXTRA_ID);
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            callback.onError(new FacebookException("Sign-in result carries no access token or user id"));
            return true;
        }
        Set<String> granted = new HashSet<>(requestedPermissions);
        String[] grantedExtra = data.getStringArrayExtra(EXTRA_PERMISSIONS);
        if (grantedExtra != null) {
            granted.clear();
            for (String permission : grantedExtra) {
                granted.add(permission);
            }
        }
        Set<String> denied = new HashSet<>(requestedPermissions);
        denied.removeAll(granted);

        JSONObject user = new JSONObject();
        try {
            for (String field : PROFILE_EXTRAS) {
                String value = data.getStringExtra(field);
                if (value != null) {
                    user.put(field, value);
                }
            }
            if (!user.has(EXTRA_NAME) && (user.has(EXTRA_FIRST_NAME) || user.has(EXTRA_LAST_NAME))) {
                user.put(EXTRA_NAME, (user.optString(EXTRA_FIRST_NAME) + " " + user.optString(EXTRA_LAST_NAME)).trim());
            }
        } catch (JSONException e) {
            callback.onError(new FacebookException(e.getMessage()));
            return true;
        }

        AccessToken accessToken = new AccessToken(token, userId, granted, user);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken, granted, denied));
        return true;
    }
}
