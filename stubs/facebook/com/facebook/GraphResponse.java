package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for com.facebook.GraphResponse: the answer of a GraphRequest (null object on error).
 */
public class GraphResponse {
    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
