package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for com.linkedin.platform.LISessionManager of the com.linkedin.platform Android SDK
 * (not served by any registry; the sign-in service itself is not here).
 *
 * init starts, as with the real SDK, an activity for a result: an Intent with action
 * {@link #ACTION_AUTH} and the requested scope (space separated) in {@link #EXTRA_SCOPE}, under
 * request code {@link #LI_SDK_AUTH_REQUEST_CODE} (3672). The sign-in service is whoever answers
 * that Intent (a run or a test); the host forwards the result to onActivityResult.
 *
 * Result Intent extras a test must supply (resultCode Activity.RESULT_OK):
 * <ul>
 * <li>"token" (String, required): the access token value.</li>
 * <li>"id", "firstName", "lastName", "emailAddress", "headline", "pictureUrl",
 * "publicProfileUrl" (String, optional): the account's profile, which APIHelper.getRequest answers
 * with (the fields the request URL selects, e.g. "email-address" -> "emailAddress").</li>
 * </ul>
 * A result that is not RESULT_OK, has no Intent or no "token" calls AuthListener.onAuthError and
 * leaves the session invalid. Nothing signs in without such a result.
 */
public class LISessionManager {
    public static final int LI_SDK_AUTH_REQUEST_CODE = 3672;
    public static final String ACTION_AUTH = "stub.linkedin.AUTH";

    public static final String EXTRA_SCOPE = "scope";
    public static final String EXTRA_TOKEN = "token";
    public static final String[] PROFILE_EXTRAS = {
            "id", "firstName", "lastName", "emailAddress", "headline", "pictureUrl", "publicProfileUrl"};

    private static LISessionManager instance;

    private final LISession session = new LISession();
    private AuthListener authListener;

    public static LISessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new LISessionManager();
        }
        return instance;
    }

    public LISession getSession() {
        return session;
    }

    /**
     * showGoToAppStoreDialog is for a device without the sign-in app; the stand-in service is
     * always reached through the Intent, so it is not used.
     */
    public void init(Activity activity, Scope scope, AuthListener callback, boolean showGoToAppStoreDialog) {
        authListener = callback;
        Intent intent = new Intent(ACTION_AUTH);
        intent.putExtra(EXTRA_SCOPE, scope.createScope());
        activity.startActivityForResult(intent, LI_SDK_AUTH_REQUEST_CODE);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != LI_SDK_AUTH_REQUEST_CODE || authListener == null) {
            return;
        }
        AuthListener listener = authListener;
        authListener = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onAuthError(new LIAuthError("USER_CANCELLED", "user canceled"));
            return;
        }
        String token = data.getStringExtra(EXTRA_TOKEN);
        if (TextUtils.isEmpty(token)) {
            listener.onAuthError(new LIAuthError("INVALID_REQUEST", "no access token in the result"));
            return;
        }
        JSONObject profile = new JSONObject();
        try {
            for (String field : PROFILE_EXTRAS) {
                String value = data.getStringExtra(field);
                if (value != null) {
                    profile.put(field, value);
                }
            }
        } catch (JSONException e) {
            listener.onAuthError(new LIAuthError("INVALID_REQUEST", e.getMessage()));
            return;
        }
        session.set(new AccessToken(token), profile);
        listener.onAuthSuccess();
    }

    public void clearSession() {
        session.set(null, null);
    }
}
