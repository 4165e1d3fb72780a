package com.dralatec.traceback.ads;

import org.json.JSONObject;

public class JsonEntity {
    private JSONObject data;

    private JsonSettings2 source;

    public synchronized void setData(JSONObject data) {
        this.data = data;
    }

    public final synchronized JSONObject getData() {
        return this.data;
    }

    public final JsonSettings2 getSource() {
        return this.source;
    }

    public final void setSource(JsonSettings2 value) {
        this.source = value;
    }
}
