/*
 * Holds one event's raw JSON text, its timestamp and a Detail of code and label, all set in the
 * constructor with no setters afterwards.
 */
package com.dralatec.traceback.ads;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains an event execution details
 */
public final class TrackedEvent {
    private String json;
    private long timestamp;
    private Detail detail;

    public TrackedEvent(String json, int detailCode, String detailMessage, long timestamp) {
        this.json = json;
        this.timestamp = timestamp;
        this.detail = new Detail(detailCode, detailMessage);
    }

    public final String getJson() {
        return json;
    }

    /**
     * Parses the stored text on each call; an empty or null string gives an empty object, and
     * malformed text throws JSONException.
     */
    public final JSONObject toJsonObject() throws JSONException {
        return (TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json));
    }

    public final Detail getDetail() {
        return detail;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public static final class Detail {
        private int code;
        private String label;

        public Detail(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public final int getCode() {
            return code;
        }

        public final String getLabel() {
            return label;
        }
    }
}
