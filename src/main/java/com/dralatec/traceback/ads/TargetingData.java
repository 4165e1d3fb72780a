/*
 * Builds up ad targeting data through string-named calls and serializes it to JSON. invoke picks a
 * branch by the hash of the method name, then confirms the exact name against a string produced by
 * decodeString. Each branch either adds one value or a list of values to one of seven lists, sets
 * the creative type, or returns the JSON form built by toJson. The lists keep insertion order and
 * drop empty or repeated values, and toJson writes only the lists that hold something.
 * decodeString depends on decodeTable and decodeKey, which the static initializer sets only when
 * the SDK check passes.
 */
package com.dralatec.traceback.ads;

import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects targeting data and serializes it to JSON.
 */
public final class TargetingData extends BridgeBase implements Invocable {
    /**
     * Tag for the JSON error log, decoded in initStatics once the tables exist.
     */
    private static String logTag;
    /**
     * Stays null until a non-null creative type arrives through invoke; toJson writes nothing for
     * it while it is null.
     */
    private Advertising.CreativeType creativeType;
    private List<String> keywords;

    /**
     * Each list starts empty in the constructor and changes only through invoke, which never adds
     * an empty string or a value already present.
     */
    private List<String> placements;
    private List<String> audiences;
    private List<String> regions;
    private List<String> excludedKeywords;
    private List<String> excludedPlacements;
    private List<String> excludedAudiences;

    public TargetingData() {
        this.keywords = new ArrayList<>();
        this.placements = new ArrayList<>();
        this.audiences = new ArrayList<>();
        this.regions = new ArrayList<>();
        this.excludedKeywords = new ArrayList<>();
        this.excludedPlacements = new ArrayList<>();
        this.excludedAudiences = new ArrayList<>();
    }

    /**
     * Helper: Adds items to a list if they are not null/empty and not already present.
     */
    private static void addNonEmptyUnique(List<String> source, List<String> target) {
        // Items already in target count as duplicates, and so do repeats within source, because
        // target grows during the loop; source ["a", "", "a", "b"] into target ["b"] leaves ["b",
        // "a"]. A null source or target adds nothing.
        if (source != null) {
            for (String item : source) {
                if (target != null && !TextUtils.isEmpty(item) && !target.contains(item)) {
                    target.add(item);
                }
            }
        }
    }

    /**
     * Converts the TargetingData object to a JSONObject.
     *
     * @return The JSONObject representation of the data.
     */
    private JSONObject toJson() {
        // Any exception stops the remaining puts, but the object is still returned with the keys
        // written so far.
        JSONObject json = new JSONObject();
        try {
            if (creativeType != null) {
                // The enum is written through its getValue result, not its name.
                json.put(JsonKeys.CREATIVE_TYPE, creativeType.getValue());
            }

            if (keywords.size() > 0) {
                json.put(JsonKeys.KEYWORDS, new JSONArray(keywords));
            }

            // First value as a string, all values as an array when there are several
            if (placements.size() > 0) {
                // ["p1"] gives only the single key with "p1"; ["p1", "p2"] gives "p1" under the
                // single key and both values under the plural key. Audiences follow the same rule.
                json.put(JsonKeys.PLACEMENT, placements.get(0));
                if(placements.size() > 1){
                    json.put(JsonKeys.PLACEMENTS, new JSONArray(placements));
                }
            }
            if (audiences.size() > 0) {
                json.put(JsonKeys.AUDIENCE, audiences.get(0));
                if(audiences.size() > 1){
                    json.put(JsonKeys.AUDIENCES, new JSONArray(audiences));
                }
            }

            // Lists
            if (regions.size() > 0) {
                // These four lists are written only as arrays, each only when it is non-empty.
                json.put(JsonKeys.REGIONS, new JSONArray(regions));
            }
            if (excludedKeywords.size() > 0) {
                json.put(JsonKeys.EXCLUDED_KEYWORDS, new JSONArray(excludedKeywords));
            }
            if (excludedPlacements.size() > 0) {
                json.put(JsonKeys.EXCLUDED_PLACEMENTS, new JSONArray(excludedPlacements));
            }
            if (excludedAudiences.size() > 0) {
                json.put(JsonKeys.EXCLUDED_AUDIENCES, new JSONArray(excludedAudiences));
            }
        } catch (JSONException e) {
            // A JSONException is logged with logTag and a decoded message and is not rethrown.
            LogUtils.LogError(logTag,
                    decodeString(32, '\u04e6', 0).intern(), e);
        }
        return json;
    }



    // --- Invocable Interface Methods ---

    @Override
    public final Object invoke(String method, List<Object> args, MessageSink messageSink, VariableScope scope) {
        // Hash codes pick a branch quickly, and equals then guards against a different name that
        // has the same hash; a failed equals breaks out and ends in the null return.
        switch (method.hashCode()) {
            case -1836320845:
                if (method.equals(decodeString(12, '\0', 32).intern())) {
                    // Single-value branches read argument 0 through getArg and add it only when it
                    // is non-empty and not yet present, the same rule addNonEmptyUnique applies to
                    // lists.
                    String kw1 = getArg(args, 0, String.class);
                    if (keywords != null && !TextUtils.isEmpty(kw1) && !keywords.contains(kw1)) {
                        keywords.add(kw1);
                    }
                }
                break;
            case -1833890347:
                if (method.equals(decodeString(11, '\ue7a4', 110).intern())) {
                    String region = getArg(args, 0, String.class);
                    if (regions != null && !TextUtils.isEmpty(region) && !regions.contains(region)) {
                        regions.add(region);
                    }
                }
                break;
            case -1790951405:
                if (method.equals(decodeString(15, '\u381a', 121).intern())) {
                    // List branches pass argument 0 to addNonEmptyUnique, so a null list changes
                    // nothing.
                    addNonEmptyUnique(getArg(args, 0, List.class), regions);
                }
                break;
            case -1655555110:
                if (method
                        .equals(decodeString(11, '\0', 84).intern())) {
                    String audience = getArg(args, 0, String.class);
                    if (audiences != null && !TextUtils.isEmpty(audience)
                            && !audiences.contains(audience)) {
                        audiences.add(audience);
                    }
                }
                break;
            case -1255404982:
                if (method.equals(decodeString(14, '\0', 70).intern())) {
                    addNonEmptyUnique(getArg(args, 0, List.class), placements);
                }
                break;
            case -1071125348:
                if (method.equals(decodeString(22, '\ua090', 154).intern())) {
                    addNonEmptyUnique(getArg(args, 0, List.class), excludedKeywords);
                }
                break;
            case -829387892:
                if (method.equals(decodeString(10, '\ueedc', 60).intern())) {
                    String placement = getArg(args, 0, String.class);
                    if (placements != null && !TextUtils.isEmpty(placement)) {
                        if (!placements.contains(placement)) {
                            placements.add(placement);
                        }
                    }
                }
                break;
            case -747967915:
                if (method.equals(decodeString(10, '\ua3c6', 176).intern())) {
                    String plc1 = getArg(args, 0, String.class);
                    if (excludedPlacements != null && !TextUtils.isEmpty(plc1) && !excludedPlacements.contains(plc1)) {
                        excludedPlacements.add(plc1);
                    }
                }
                break;
            case -270474344:
                if (method.equals(decodeString(15, '\uc814', 95).intern())) {
                    addNonEmptyUnique(getArg(args, 0, List.class), audiences);
                }
                break;
            case -189277037:
                if (method.equals(decodeString(14, '\u24f9', 186).intern())) {
                    addNonEmptyUnique(getArg(args, 0, List.class), excludedPlacements);
                }
                break;
            case -138999055:
                if (method
                        .equals(decodeString(16, '\0', 44).intern())) {
                    addNonEmptyUnique(getArg(args, 0, List.class), keywords);
                }
                break;
            case 20418827:
                if (method.equals(decodeString(15, '\0', 226).intern())) {
                    // A null argument leaves the earlier creative type in place; no branch here
                    // resets it to null.
                    Advertising.CreativeType arg = getArg(args, 0, Advertising.CreativeType.class);
                    if (arg != null) {
                        creativeType = arg;
                    }
                }
                break;
            case 177098421:
                if (method
                        .equals(decodeString(11, '\0', 200).intern())) {
                    String audience0 = getArg(args, 0, String.class);
                    if (excludedAudiences != null && !TextUtils.isEmpty(audience0) && (!excludedAudiences
                            .contains(audience0))) {
                        excludedAudiences.add(audience0);
                    }
                }
                break;
            case 1758597363:
                if (method.equals(decodeString(15, '\ua83e', 211).intern())) {
                    addNonEmptyUnique(getArg(args, 0, List.class), excludedAudiences);
                }
                break;
            case 1947965186:
                if (method.equals(decodeString(12, '\u94ca', 241).intern())) {
                    // This is the only branch that returns a value; every mutating branch returns
                    // null.
                    return toJson();
                }
                break;
            case 2104387294:
                if (method.equals(decodeString(18, '\u6c91', 136).intern())) {
                    String excludedKeyword = getArg(args, 0, String.class);
                    if (excludedKeywords != null && !TextUtils.isEmpty(excludedKeyword)
                            && !excludedKeywords.contains(excludedKeyword)) {
                        excludedKeywords.add(excludedKeyword);
                    }
                }
                break;
        }
        // Unmatched names also end here and change no state.
        return null;
    }
    private static char[] decodeTable;
    private static long decodeKey;
    // Decodes an obfuscated string from the character table
    private static String decodeString(int n, char c, int i) {
        // Each call decodes n characters starting at table position i, so callers must keep i + n
        // within the table.
        if (decodeTable.length == 0) return ""; // the table was blanked: nothing to decode
        char[] decoded = new char[n];
        for (int j = 0; j < n; j++) {
            // The mask is c xor j * decodeKey, truncated to 16 bits. For j = 0 the product is 0,
            // so the first character is just c ^ decodeTable[i], and with c = '\0' it is the table
            // entry itself.
            decoded[j] = (char) (((c ^ (j * decodeKey)) & 0xffff) ^ decodeTable[i + j]);
        }
        return new String(decoded);
    }
    static void initDecodeTables() {
        decodeTable = new char[]{};
        // Multiplied by the character position to vary the mask for every character after the
        // first.
        decodeKey = -1202930460243059978L;
    }
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/jk;-><clinit>()V");
        // Tables and logTag are set only when this SDK is enabled, and the step is timed.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/jk;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/jk;-><clinit>()V");
        }
    }
    static void initStatics() {
        // The tables must be set first, because the decodeString call below reads decodeTable.
        initDecodeTables();
        logTag = decodeString(27, '\0', 253).intern();
    }
}
