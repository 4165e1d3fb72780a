package com.fenvozo.stovesdkcore.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's shared Gson. Strings are written without HTML escaping, and org.json values (such as
 * InitializeModel.config_info) as the JSON they hold, not as their internal fields.
 */
public class StoveGson {
    public static Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .registerTypeHierarchyAdapter(JSONObject.class, new OrgJsonAdapter())
            .registerTypeHierarchyAdapter(JSONArray.class, new OrgJsonAdapter())
            .create();

    public static JSONObject hashMapToJSON(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        return new JSONObject(map);
    }

    public static String hashMapToString(Map<String, String> map) {
        return gson.toJson(map);
    }

    private static class OrgJsonAdapter implements JsonSerializer<Object>, JsonDeserializer<Object> {
        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            return JsonParser.parseString(src.toString());
        }

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            try {
                return json.isJsonArray() ? new JSONArray(json.toString()) : new JSONObject(json.toString());
            } catch (JSONException e) {
                throw new JsonParseException(e);
            }
        }
    }
}
