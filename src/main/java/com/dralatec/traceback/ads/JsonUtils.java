/*
 * Static helpers for org.json data. They copy and merge objects, turn arrays and objects into
 * lists and maps, and shorten strings in place at any depth. They also build a four-field record,
 * match strings against regex arrays, find the first present key, and send a one-field tracking
 * event. Key names, event names and log texts come from two private decoders. transformText
 * shifts, rotates and optionally reverses a given string. decodeString slices and transforms
 * charTable, which the second static block fills only when the SDK check passes.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    /**
     * shift is subtracted from every character in transformText; sequence and cursor are counters
     * rewritten on each call and kept below 128 by the % 128.
     */
    private static int shift = 183;
    private static int sequence = 0;
    private static int cursor = 1;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/hm;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/hm;-><clinit>()V");
            initStaticData();
            instance.stopMeasure("Lcom/dralatec/traceback/i/hm;-><clinit>()V");
        }
    }

    /**
     * Any JSONException from building the one-entry payload is logged rather than thrown, so the
     * caller never sees a failure.
     */
    public static void sendJson(String name, EventTracker eventTracker) {
        JSONObject data = new JSONObject();
        try {
            data.put(transformText("", false, 1, 4, 293).intern(), name);
            eventTracker.track(transformText("", false, 2, 7, 285).intern(), data);
        } catch (JSONException e) {
            LogUtils.LogError(
                    transformText("", false, 8, 27, 277).intern(),
                    transformText("", false, 3, 29, 279).intern(),
                    e);
        }
    }

    /**
     * Each output character is source[index] + seed - shift. With seed 293 and shift 183 every
     * character rises by 110. The first n characters are then rotated left by i, and reversed if
     * requested. Example of the rotation with n = 4 and i = 1: ABCD becomes BCDA. text must have
     * at least n characters and i must lie in 0..n.
     */
    private static String transformText(String text, boolean reverse, int i, int n, int seed) {
        Object chars;
        int seq = sequence + 103;
        cursor = seq % 128;
        if (seq % 2 == 0) {
            chars = (text != null) ? text.toCharArray() : text;
        } else {
            chars = (text != null) ? text.toCharArray() : text;
        }
        char[] source = (char[]) chars;
        if ("".equals(text)) return ""; // the text was blanked: nothing to decode

        char[] chars2 = new char[n];

        for(int index = 0; index < n; ++index) {
            int step = cursor + 105;
            sequence = step % 128;
            // char arithmetic wraps modulo 65536, so the sum and subtraction never overflow into a
            // wider value.
            chars2[index] = (char)(source[index] + seed);
            chars2[index] -= shift;
        }

        if (i > 0) {
            char[] ending = new char[n];
            System.arraycopy(chars2, 0, ending, 0, n);
            // These two copies move the first i characters to the end and the rest to the front,
            // which is a left rotation by i.
            System.arraycopy(ending, 0, chars2, n - i, i);
            System.arraycopy(ending, i, chars2, 0, n - i);
        }

        char[] reversed;
        if (!reverse) {
            reversed = chars2;
        } else {
            seq = sequence + 1;
            cursor = seq % 128;
            if (seq % 2 == 0) {
                reversed = new char[n];
                seq = 1;
            } else {
                reversed = new char[n];
                seq = 0;
            }

            for(; seq < n; ++seq) {
                reversed[seq] = chars2[n - seq - 1];
            }
        }

        return new String(reversed);
    }

    static void initStaticData() {}

    public interface ArrayItemReader<T> {

        T readValue(JSONArray array, int index);
    }


    public interface ObjectValueReader<T> {

        T readValue(JSONObject object, String key);
    }

    public static JSONObject copyJson(JSONObject json) {

        // Keeps the timestamp key, unlike cloneJson with true.
        return cloneJson(json, false);
    }

    
    /**
     * Serializing and reparsing gives a deep copy, so nested objects are not shared with the
     * input. A null input or a parse failure yields a new empty object. The timestamp key is
     * removed only from the copy.
     */
    public static JSONObject cloneJson(JSONObject json, boolean excludeTimestamp) {

        if ((null != json)) {
            try {
                json = new JSONObject(new String(json.toString()));
                if (excludeTimestamp) {
                    json.remove(JsonKeys.TIMESTAMP_KEY);
                }
            } catch (JSONException e) {
                return new JSONObject();
            }
        } else {
            return new JSONObject();
        }
        return json;
    }

    /**
     * Merges {@code newJson} into {@code originalJson}.
     */
    
    public static JSONObject mergeJson(JSONObject originalJson, JSONObject newJson) {

        return mergeJson(originalJson, newJson, false);
    }

    
    /**
     * Mutates and returns originalJson; keys in newJson overwrite the same keys there, and nested
     * values are stored by reference, not copied. A null newJson returns originalJson untouched,
     * even when excludeTimestamp is true. Otherwise originalJson must be non-null.
     */
    public static JSONObject mergeJson(JSONObject originalJson, JSONObject newJson, boolean excludeTimestamp) {

        if ((null == newJson)) {
            return originalJson;
        }
        final Iterator<String> iterator = newJson.keys();
        while ((iterator.hasNext())) {
            final String key = iterator.next();
            try {
                // A failure on one key is logged and the loop carries on with the remaining keys.
                originalJson.put(key, newJson.get(key));
            } catch (JSONException e) {
                LogUtils.LogError(decodeString(false, "",
                        new int[]{}).intern(), decodeString(true,
                        "",
                        new int[]{}).intern(), e);
            }
        }
        if (excludeTimestamp) {
            originalJson.remove(JsonKeys.TIMESTAMP_KEY);
        }
        return originalJson;
    }

    public static <T> List<T> toList(JSONArray jsonArray) {

        return mapJsonArray(jsonArray, new DefaultArrayItemReader());
    }

    
    public static <T> List<T> mapJsonArray(JSONArray jsonArray,
                                           ArrayItemReader<T> reader) {

        // A null array gives null, not an empty list.
        if ((null == jsonArray)) {
            return null;
        }
        final List<T> list = new ArrayList<T>();
        for (int i = 0; (i < jsonArray.length()); i++) {
            final T item = reader.readValue(jsonArray, i);
            // Null results from the reader are dropped, so the list keeps array order but may be
            // shorter than the array.
            if (null != item) {
                list.add(item);
            }
        }
        return list;
    }

    
    public static List<String> getStringList(JSONObject json, String key,
                                             List<String> defaultValue) {

        // json must be non-null; a missing key or a non-array value makes optJSONArray return
        // null, so defaultValue is used.
        final JSONArray array = json.optJSONArray(key);
        if ((null == array)) {
            return defaultValue;
        }
        return mapJsonArray(array, new DefaultArrayItemReader());
    }


    /**
     * Walks every key and recurses into nested objects and arrays through truncateValue. Only
     * string values are rewritten; other values produce null and stay as they are. An empty string
     * is stored as null, and org.json's put then removes that key.
     */
    public static void truncateStrings(JSONObject json, int maxLength) {

        try {
            final JSONArray nameArray = json.names();
            if ((null != nameArray)) {
                for (int i = 0; (i < nameArray.length()); i++) {
                    final String key = nameArray.optString(i);
                    final String newValue = truncateValue(json.opt(key),
                            maxLength);
                    if (null != newValue) {
                        json.put(key,
                                newValue.equals("") ? null
                                        : newValue);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(false, "",
                    new int[]{}).intern(), decodeString(true,
                    null,
                    new int[]{}).intern(), e);
        }
    }

    /**
     * Unlike truncateStrings, empty strings are written back as they are rather than removed.
     */
    private static void truncateArrayStrings(JSONArray array, int maxLength)
            throws JSONException {

        for (int i = 0; (i < array.length()); i++) {
            final String newValue = truncateValue(array.opt(i), maxLength);
            if (null != newValue) {
                array.put(i, newValue);
            }
        }
    }

    /**
     * Truncates nested objects and arrays in place. Returns the string,
     * truncated if longer than {@code maxLength}, or {@code null} if
     * {@code value} is not a string.
     */
    
    private static String truncateValue(Object value, int maxLength)
            throws JSONException {

        String newValue = null;
        if ((value instanceof JSONObject)) {
            truncateStrings((JSONObject) value, maxLength);
        } else if (value instanceof JSONArray) {
            truncateArrayStrings((JSONArray) value, maxLength);
        } else if (value instanceof String) {
            final String string = (String) value;
            // For example, with maxLength 3, "abcdef" keeps "abc" and then gets the decoded suffix
            // appended.
            if (string.length() > maxLength) {
                newValue = new StringBuilder().append(
                        string.substring(0, maxLength)).append(decodeString(false, "",
                        new int[]{}).intern()).toString();
            } else {
                newValue = string;
            }
        }
        return newValue;
    }


    public static Map<String, String> toStringMap(JSONObject json) {

        return toMap(json, new ObjectValueReader<String>() {

            @Override
            public String readValue(JSONObject object, String key) {

                // A missing key gives null; optString returns non-string values in their string
                // form.
                return object.optString(key, null);
            }
        });
    }


    /**
     * A null json gives null. The reader is called once per key, and its result is stored even
     * when it is null.
     */
    public static <T> Map<String, T> toMap(JSONObject json,
                                           ObjectValueReader<T> reader) {

        if ((null != json)) {
            final Map<String, T> map = new HashMap<String, T>();
            final Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                map.put(key, reader.readValue(json, key));
            }
            return map;
        }
        return null;
    }

    /**
     * Builds a JSON record from the given values, or with -1 for each of
     * them if {@code memory} is negative.
     */
    
    public static JSONObject buildRecord(int level, int step, long memory,
                                         long time) {

        final JSONObject recordJson = new JSONObject();
        try {
            // Zero memory counts as valid; only a negative value selects the -1 branch, which
            // ignores level, step and time.
            if (memory > -1) {
                recordJson.put(decodeString(true, "", new int[]{}).intern(),
                        level);
                recordJson.put(decodeString(false, "", new int[]{}).intern(),
                        step);
                recordJson.put(decodeString(false, "", new int[]{}).intern(),
                        memory);
                recordJson.put(decodeString(false, "", new int[]{}).intern(),
                        time);
            } else {
                recordJson.put(decodeString(true, "", new int[]{}).intern(),
                        -1);
                recordJson.put(decodeString(false, "", new int[]{}).intern(),
                        -1);
                recordJson.put(decodeString(false, "", new int[]{}).intern(),
                        -1);
                recordJson.put(decodeString(false, "", new int[]{}).intern(),
                        -1);
            }
        } catch (JSONException e) {
            // If a put fails, the object is returned with whatever keys were added before the
            // failure.
            LogUtils.LogError(decodeString(false, "",
                    new int[]{}).intern(),
                    decodeString(false,
                            "",
                            new int[]{}).intern(), e);
        }
        return recordJson;
    }

    
    public static boolean matchesAny(String string, JSONArray array) {


        if (null == string || null == array) {
            return false;
        }
        for (int i = 0; i < array.length(); i++) {
            // Each entry is a regex that must match the whole string; an invalid pattern throws
            // PatternSyntaxException. A missing entry becomes "", which matches only the empty
            // string.
            if (string.matches(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    
    /**
     * Returns the first key, in array order, that json contains; null json, null keys or no match
     * all give null.
     */
    public static String firstExistingKey(JSONObject json, JSONArray keys) {


        if ((null != json)) {
            if(null != keys){
                for (int i = 0; i < keys.length(); i++) {
                    final String key = keys.optString(i);
                    if (json.has(key)) {
                        return key;
                    }
                }
            } else {
                return null;
            }
        }
        return null;
    }

    // Decodes a string from the character table.
    private static String decodeString(boolean reverse, String inputStr, int[] offsets) {
        // Copies length characters of charTable starting at offsets[0]. If inputStr is given, its
        // bytes act as per-position flags: out = 2 * c + flag - previousOut. For example, chars
        // {3, 5} with flags {1, 0} give 7, then 10 - 7 = 3. The result is then rotated left by
        // offsets[3], optionally reversed, and lowered by offsets[2] when that is positive.
        // offsets needs four entries.
        if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
        
        char[] chars = null;
        boolean clearValues = (inputStr != null);
        byte[] values;
        try {
            // ISO-8859-1 is a charset every Java platform must support, so the catch is only for
            // the checked exception.
            values = clearValues ? inputStr.getBytes("ISO-8859-1") : null;
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }

        int offset = offsets[0];
        int length = offsets[1];

        int level = offsets[2];
        int shift = offsets[3];


        char[] sub = charTable;
        chars = new char[length];
        System.arraycopy(sub, offset, chars, 0, length);

        if(clearValues){
            char prev = 0;
            char[] tmp = new char[length];
            for(int cnt = 0; cnt < length; cnt++){
                if(values[cnt] == 1){
                    tmp[cnt] = (char) ((chars[cnt] << 1) + 1 - prev);
                } else {
                    tmp[cnt] = (char) ((chars[cnt] << 1) - prev);
                }
                prev = tmp[cnt];
            }
            chars = tmp;
        }

        if(shift > 0){
            char[] tmp = new char[length];
            System.arraycopy(chars, 0, tmp, 0, length);
            System.arraycopy(tmp, 0, chars, length - shift, shift);
            System.arraycopy(tmp, shift, chars, 0, length - shift);
        }

        if(reverse) {
            char[] tmp = new char[length];
            for (int i = 0; i < length; i++) {
                tmp[i] = chars[length - i - 1];
            }
            chars = tmp;
        }

        if(level > 0){
            for(int cnt = 0; cnt < length; cnt++){
                // Subtracts offsets[2], the same value held in level.
                chars[cnt] = (char) (chars[cnt] - offsets[2]);
            }
        }
        return new String(chars);
    }

    static void initCharTable(){
        // Called only from the last static block. Static initializers run in text order, so the
        // null assignment to charTable runs before this call and does not overwrite the table.
        charTable = new char[]  {};
    }

    // Throws the given exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic type erasure lets a checked exception pass through without being declared. The
        // RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }

    /**
     * This initializer must stay above the static block that calls initCharTable; otherwise it
     * would reset the filled table to null.
     */
    private static char[] charTable = null;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/jt;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/jt;-><clinit>()V");
            initCharTable();
            instance.stopMeasure("Lcom/dralatec/traceback/i/jt;-><clinit>()V");
        }
    }
}
