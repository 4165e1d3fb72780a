package com.fenvozo.stovesdkcore.utils;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between Bundles and JSON objects. Nested objects become Bundles and arrays of objects
 * become ArrayLists of Bundles; other Parcelables are written as their Gson JSON.
 */
public class JSONUtil {

    public static Bundle getJsonToBundle(JSONObject json) throws UnsupportedEncodingException {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value == null || value == JSONObject.NULL) {
                bundle.putString(key, null);
            } else if (value instanceof JSONObject) {
                bundle.putBundle(key, getJsonToBundle((JSONObject) value));
            } else if (value instanceof JSONArray) {
                putArray(bundle, key, (JSONArray) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }

    private static void putArray(Bundle bundle, String key, JSONArray array) throws UnsupportedEncodingException {
        boolean allObjects = true;
        for (int i = 0; i < array.length(); i++) {
            if (!(array.opt(i) instanceof JSONObject)) {
                allObjects = false;
                break;
            }
        }
        if (allObjects) {
            ArrayList<Bundle> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(getJsonToBundle(array.optJSONObject(i)));
            }
            bundle.putParcelableArrayList(key, list);
        } else {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.isNull(i) ? null : array.opt(i).toString());
            }
            bundle.putStringArrayList(key, list);
        }
    }

    public static JSONObject getBundleToJson(Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json;
        }
        for (String key : bundle.keySet()) {
            json.put(key, toJsonValue(bundle.get(key)));
        }
        return json;
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        } else if (value instanceof Bundle) {
            return getBundleToJson((Bundle) value);
        } else if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        } else if (value instanceof Object[]) {
            JSONArray array = new JSONArray();
            for (Object item : (Object[]) value) {
                array.put(toJsonValue(item));
            }
            return array;
        } else if (value instanceof Parcelable) {
            return new JSONObject(StoveGson.gson.toJson(value));
        } else if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        return value.toString();
    }
}
