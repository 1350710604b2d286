package com.linkedin.platform.listeners;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for com.linkedin.platform.listeners.ApiResponse: status and body of an API answer.
 */
public class ApiResponse {
    private final int statusCode;
    private final String responseData;

    public ApiResponse(int statusCode, String responseData) {
        this.statusCode = statusCode;
        this.responseData = responseData;
    }

    /**
     * The body as JSON, or null when it is not a JSON object.
     */
    public JSONObject getResponseDataAsJson() {
        try {
            return new JSONObject(responseData);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return statusCode + " " + responseData;
    }
}
