/*
 * Keeps a set of settings as one JSON object and answers typed reads from it, each with a default
 * for when its key is absent. The object starts empty. It is replaced by the text that a
 * ResourceLoader fetch returns at once, and again whenever the fetch callback hands text to
 * updateSettings. Every key string is built at call time by decode from a static character table,
 * which the static initializer fills only when the SDK gate is on. Most methods step the shared
 * static counters cycleState and cycleCounter, whose parity picks a branch, so the result of a
 * call can depend on calls made before it.
 */
package com.dralatec.traceback.ads;

import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonSettings2 {

    // Default limit.
    private static final int DEFAULT_LIMIT = 7;

    /**
     * These counters are static and shared by every instance, with no locking. Each step sets one
     * counter to the other plus a constant, mod 128. For example, cycleState 1 in getLimit gives 1
     * + 39 = 40, so cycleCounter becomes 40, which is even.
     */
    private static int cycleState = 1;
    /**
     * Assigned only in safedkClassInit, together with the table.
     */
    private static long decodeKey;
    private static int cycleCounter;
    private static char[] encodedChars;
    /**
     * Fallback list for getIncludedNames. It holds two decoded names and an empty string.
     */
    private final List<String> includedNames = Arrays.asList(decode(0, 20, '\ud7c7').intern(), decode(20, 15, '\u9e79').intern(), "");

    private final int limit;
    private final List<String> items;
    private final int version;
    /**
     * Replaced as a whole, never edited in place. It starts as an empty object, so every getter
     * works before anything is loaded.
     */
    private JSONObject settings;

    static {
        // The table and key are loaded only when the "com.dralatec" SDK is enabled. Otherwise
        // encodedChars stays null and every decode call fails, including the one in each
        // constructor.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/al;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/al;-><clinit>()V");
            safedkClassInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/al;-><clinit>()V");
        }
    }

    /**
     * The limit and version values set here equal the defaults that getLimit's even branch and
     * getVersion fall back to.
     */
    public JsonSettings2() {
        this.limit = DEFAULT_LIMIT;
        this.items = new ArrayList<>();
        this.version = 2;
        this.settings = new JSONObject();
    }

    /**
     * The text returned at once is parsed here, and any later callback result goes through
     * updateSettings. Empty or unparsable text leaves the current settings as they are.
     */
    final void loadFromResponse(ResourceLoader resourceLoader) {
        // Captured so that the anonymous callback can reach this instance through the static
        // helper.
        final JsonSettings2 self = this;
        String resource = resourceLoader.fetchByKey(decode(35, 9, '\u2146').intern(), decode(44, 3, '\0').intern(), new StringCallback() {
            @Override
            public final void onResult(String str) {
                JsonSettings2.updateSettings(self, str);
            }
        });
        if (!TextUtils.isEmpty(resource)) {
            try {
                // A successful parse returns here and skips the counter step below.
                settings = new JSONObject(resource);
                return;
            } catch (JSONException e) {
            }
        }
        // Reached only when the fetched text was empty or was not valid JSON.
        int step = cycleCounter + 57;
        cycleState = step % 128;
        if ((step % 2 == 0 ? 77 : 9) != 9) {
            try {
                ((JsonSettings2) null).superHashCode();
                return;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    final List<String> getIncludedNames() {
        int step = cycleCounter + 45;
        cycleState = step % 128;
        int parity = step % 2;
        // A missing key yields this instance's includedNames list as the result.
        List<String> stringList = JsonUtils.getStringList(this.settings, decode(47, 3, '\0').intern(), this.includedNames);
        int nextStep = cycleCounter + 45;
        cycleState = nextStep % 128;
        int nextParity = nextStep % 2;
        return stringList;
    }

    /**
     * The parity of the step picks both the key and the default. An odd step reads a
     * three-character key with default 21. An even step reads a four-character key with default 7.
     * Starting from cycleState 1, the step is 40, so the even branch runs.
     */
    final int getLimit() {
        int step = cycleState + 39;
        cycleCounter = step % 128;
        int optInt;
        if ((step % 2 != 0 ? 15 : 93) != 93) {
            optInt = this.settings.optInt(decode(21, 3, '\ufe23').intern(), 21);
        } else {
            optInt = this.settings.optInt(decode(50, 4, '\ufe23').intern(), 7);
        }
        int nextStep = cycleState + 55;
        cycleCounter = nextStep % 128;
        if ((nextStep % 2 != 0 ? 0 : 1) != 1) {
            try {
                int unused = 11 / 0;
                return optInt;
            } catch (Throwable th) {
                throw th;
            }
        }
        return optInt;
    }

    /**
     * The parity of the step picks which decoded key is read. This instance's items list is the
     * fallback either way.
     */
    final List<String> getItems() {
        int step = cycleState + 39;
        cycleCounter = step % 128;
        JSONObject source;
        int offset;
        int length;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            source = this.settings;
            offset = 86;
            length = 5;
        } else {
            source = this.settings;
            offset = 54;
            length = 3;
        }
        return JsonUtils.getStringList(source, decode(offset, length, '\uc320').intern(), this.items);
    }

    final int getVersion() {
        int step = cycleCounter + 17;
        cycleState = step % 128;
        int parity = step % 2;
        // The default of 2 equals the version field's initial value.
        int optInt = this.settings.optInt(decode(57, 4, '\u95c5').intern(), 2);
        int nextStep = cycleCounter + 95;
        cycleState = nextStep % 128;
        int nextParity = nextStep % 2;
        return optInt;
    }

    public final List<String> getTags() {
        // A new empty fallback list is made on every call, so no two callers share one.
        List<String> stringList = JsonUtils.getStringList(this.settings, decode(61, 3, '\0').intern(), new ArrayList());
        int step = cycleCounter + 45;
        cycleState = step % 128;
        int parity = step % 2;
        return stringList;
    }

    public final List<String> getLabels() {
        List<String> stringList = JsonUtils.getStringList(this.settings, decode(64, 3, '\0').intern(), new ArrayList());
        int step = cycleCounter + 93;
        cycleState = step % 128;
        if ((step % 2 == 0 ? 78 : 15) != 15) {
            try {
                int length = ((Object[]) null).length;
                return stringList;
            } catch (Throwable th) {
                throw th;
            }
        }
        return stringList;
    }

    /**
     * Parity picks which key is looked up. optJSONObject returns null when the key is missing or
     * its value is not an object.
     */
    public final JSONObject getNestedObject() {
        int step = cycleCounter + 51;
        cycleState = step % 128;
        JSONObject jSONObject;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            jSONObject = this.settings.optJSONObject(decode(67, 6, '\0').intern());
            if (jSONObject != null) {
                return jSONObject;
            }
        } else {
            jSONObject = this.settings.optJSONObject(decode(49, 34, '\0').intern());
            if (jSONObject != null) {
                return jSONObject;
            }
        }
        // The empty object made here is not stored in settings, so changes a caller makes to it
        // are lost.
        jSONObject = new JSONObject();
        int nextStep = cycleState + 101;
        cycleCounter = nextStep % 128;
        int parity = nextStep % 2;
        return jSONObject;
    }

    // Replaces the settings with the given JSON text; empty or invalid text is ignored.
    static void updateSettings(JsonSettings2 owner, String json) {
        // Steps the shared counter, whose parity picks one of the two empty-text checks below.
        int step = cycleState + 75;
        cycleCounter = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 1) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
        } else {
            boolean empty = TextUtils.isEmpty(json);
            try {
                int unused = 78 / 0;
            } catch (Throwable th) {
                throw th;
            }
            if (empty) {
                return;
            }
        }
        try {
            // The instance is reached through owner because the method is static. If parsing
            // fails, the previous settings object stays.
            owner.settings = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        int nextStep = cycleCounter + 85;
        cycleState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            int unused = 13 / 0;
            return;
        } catch (Throwable th) {
            throw th;
        }
    }

    // Decodes a string from the shared encoded character table.
    private static String decode(int offset, int length, char key) {
        // Each output character comes from the table character at offset plus index. The chosen
        // branch and the step size depend on the parity of the shared counter at each pass.
        char[] cArr = new char[length];
        int index = 0;
        while (index < length) {
            int step = cycleState + 119;
            cycleCounter = step % 128;
            if (step % 2 == 0) {
                // index times decodeKey is a long. After the XORs, the cast to char keeps only the
                // low 16 bits.
                cArr[index] = (char) (int) (encodedChars[offset + index] ^ index * decodeKey ^ key);
                index++;
            } else {
                cArr[index] = (char) (int) (encodedChars[offset - index] * (index | decodeKey) & key);
                index += 124;
            }
        }
        String str = new String(cArr);
        int step = cycleCounter + 61;
        cycleState = step % 128;
        if (step % 2 == 0) {
            try {
                int unused = 84 / 0;
                return str;
            } catch (Throwable th) {
                throw th;
            }
        }
        return str;
    }

    /**
     * Fills the table and key that decode reads. It is called from the static initializer only
     * when the gate passes, and it must run before any decode call, the per-instance includedNames
     * field included.
     */
    static void safedkClassInit() {
        encodedChars = new char[]{'\ud7a4', '\u8278', '\u7c0a', '\ud699', '\u80e6', '\u7ab9', '\ud543', '\u8f05', '\u7928',
                '\ud3fe', '\u8d83', '\u7819', '\ud270', '\u8c32', '\u66c5', '\ud081', '\u8aae', '\u6572', '\udf10',
                '\u8999', '\u9e18', '\ucbc7', '\u35bd', '\u9f7b', '\uc956', '\u3300', '\u9cfd', '\uc6e7', '\u308e',
                '\u9a4c', '\uc43b', '\u31e2', '\u9bd0', '\uc59d', '\u2f37', '\u2132', '\u74e4', '\u8a87', '\u2055',
                '\u7663', '\u8c34', '\u23c7', '\u7995', '\u8fad', '1', '\u55fe', '\uab90', 'w', '\u55a6', '\uabd0',
                '\ufe54', '\uab85', '\u55f0', '\uff37', '\uc349', '\u9693', '\u68f0', '\u95ac', '\uc076', '\u3e16',
                '\u94d1', 'f', '\u55a4', '\uabd8', 'e', '\u55a4', '\uabd8', 'c', '\u55bf', '\uabcd', '\u011d', '\u572f',
                '\uad7e'};
        decodeKey = 5644853115291588048L;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
