// Stand-in for the MoPub SDK (com.mopub): impression data holding the JSON it was given.
package com.mopub.network;

import org.json.JSONObject;

public class ImpressionData {
    private JSONObject jsonRepresentation;

    public ImpressionData(JSONObject jsonRepresentation) {
        this.jsonRepresentation = jsonRepresentation;
    }

    public JSONObject getJsonRepresentation() {
        return jsonRepresentation;
    }
}
