package com.linkedin.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.linkedin.platform.APIHelper, profile requests only. The API service is not
 * here: a GET is answered from the signed-in session's profile (see LISessionManager), limited to
 * the fields the URL selects ("~:(id,first-name,...)", hyphenated names become camelCase), on the
 * main thread like the real async call. Without a valid session the listener gets onApiError.
 */
public class APIHelper {
    private static APIHelper instance;

    public static APIHelper getInstance(Context context) {
        if (instance == null) {
            instance = new APIHelper();
        }
        return instance;
    }

    public void getRequest(Context context, final String url, final ApiListener apiListener) {
        final LISession session = LISessionManager.getInstance(context).getSession();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!session.isValid()) {
                    apiListener.onApiError(new LIApiError("access token is not set", null));
                    return;
                }
                try {
                    JSONObject profile = session.getProfile();
                    // Only the URL's field selector is read, so any URL, profile or not, is
                    // answered with the stored profile, where the real call fetches that URL from
                    // the API.
                    List<String> fields = selectedFields(url);
                    JSONObject answer = new JSONObject();
                    for (String key : fields) {
                        if (profile.has(key)) {
                            answer.put(key, profile.get(key));
                        }
                    }
                    // With no selector this stub returns every stored field, email address
                    // included, whereas the API returns only a default set of profile fields.
                    if (fields.isEmpty()) {
                        answer = new JSONObject(profile.toString());
                    }
                    apiListener.onApiSuccess(new ApiResponse(200, answer.toString()));
                } catch (JSONException e) {
                    apiListener.onApiError(new LIApiError(e.getMessage(), e));
                }
            }
        });
    }

    /**
     * The camelCase names of the top-level fields in the URL's ":(...)" selector, none if absent.
     */
    private static List<String> selectedFields(String url) {
        List<String> fields = new ArrayList<>();
        int start = url.indexOf(":(");
        int end = url.lastIndexOf(')');
        if (start < 0 || end < start) {
            return fields;
        }
        int depth = 0;
        StringBuilder field = new StringBuilder();
        for (char c : (url.substring(start + 2, end) + ",").toCharArray()) {
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (c == ',' && depth == 0) {
                String name = field.toString().trim();
                int sub = name.indexOf(':');
                if (sub >= 0) {
                    name = name.substring(0, sub);
                }
                fields.add(camelCase(name));
                field.setLength(0);
            } else if (depth == 0) {
                field.append(c);
            }
        }
        return fields;
    }

    private static String camelCase(String name) {
        StringBuilder result = new StringBuilder();
        boolean upper = false;
        for (char c : name.toCharArray()) {
            if (c == '-') {
                upper = true;
            } else {
                result.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return result.toString();
    }
}
