// Stand-in for the Facebook SDK's GraphResponse: the body a Graph API request got, as text and as
// JSON, or its error.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphResponse {
    private final String rawResponse;
    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    GraphResponse(String rawResponse, JSONObject jsonObject, FacebookRequestError error) {
        this.rawResponse = rawResponse;
        this.jsonObject = jsonObject;
        this.error = error;
    }

    // As the SDK reads a body: an "error" object makes an error response, else the JSON object.
    static GraphResponse fromBody(int httpStatus, String body) {
        JSONObject json = null;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            // not a JSON object: no graph object
        }
        JSONObject error = json == null ? null : json.optJSONObject("error");
        if (error != null) {
            return new GraphResponse(body, null, new FacebookRequestError(error.optInt("code", -1), error.optString("message", null)));
        }
        if (httpStatus >= 400) {
            return new GraphResponse(body, null, new FacebookRequestError(-1, "HTTP " + httpStatus));
        }
        return new GraphResponse(body, json, null);
    }

    public FacebookRequestError getError() {
        return error;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
