/*
 * Holds one entry read from a JSON object: two interned strings, a nested JSON object and a list
 * of strings. Each is taken from its own key in the constructor and is afterwards only read
 * through getters. The keys come from decodeSymbol, which turns each packed string into text with
 * a per-char XOR. Every getter and decodeSymbol also advance the static counters seqA and seqB,
 * which all instances share, and whose parity picks between branches that read the same field.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ConfigEntry2 {

    /**
     * The counters stay below 128 because of the % 128 on each update. seqA starts at 0 and seqB
     * at 1, so the first getName call sets seqB to 0 + 95 = 95.
     */
    private static int seqA;
    private static int seqB = 1;
    /**
     * Mixed into every decoded char; only its low 16 bits survive the cast to char in
     * decodeSymbol.
     */
    private static long xorKey = 2100843126369567539L;
	private String name;
	private JSONObject raw;
	private List<String> values;
	private String kind;

    static {
        // Logs an execution marker, then runs initStatics inside a start-time measurement only
        // when DexBridge reports the SDK enabled; otherwise the statics keep their declared
        // initial values.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/dj;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/dj;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/dj;-><clinit>()V");
        }
    }

	public ConfigEntry2(JSONObject entryJson) {
		// optString yields an empty string for a missing key, so name and kind are read from
		// non-null text, while optJSONObject leaves raw null when its key is absent or not an
		// object.
		this.name = StringPool.intern(entryJson.optString(decodeSymbol("").intern()));
		this.raw = entryJson.optJSONObject(decodeSymbol("").intern());
		// A fresh ArrayList is handed to JsonUtils.getStringList along with the object and the
		// key.
		this.values = JsonUtils.getStringList(entryJson, decodeSymbol("").intern(), new ArrayList<String>());
		this.kind = StringPool.intern(entryJson.optString(decodeSymbol("").intern()));
	}

	public String getName() {
        int next = seqA + 95;
        seqB = next % 128;
        String result;
        if ((next % 2 == 0 ? 59 : 63) != 63) {
            result = name;
            try {
                ((ConfigEntry2) null).baseHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            result = name;
        }
        return result;
	}

	public JSONObject getRaw() {
        int next = seqB + 55;
        seqA = next % 128;
        int parity = next % 2;
        JSONObject result = raw;
        int next2 = seqA + 13;
        seqB = next2 % 128;
        int parity2 = next2 % 2;
        return result;
	}

	public List<String> getValues() {
        int next = seqB + 17;
        seqA = next % 128;
        int parity = next % 2;
        List<String> result = values;
        int next2 = seqA + 75;
        seqB = next2 % 128;
        int parity2 = next2 % 2;
        return result;
	}

	public String getKind() {
        int next = seqA + 111;
        seqB = next % 128;
        int parity = next % 2;
        String result = kind;
        int next2 = seqB + 57;
        seqA = next2 % 128;
        int parity2 = next2 % 2;
        return result;
	}

    // Decodes an obfuscated constant whose first char is the xor key.
    private static String decodeSymbol(String raw) {
        if ("".equals(raw)) return ""; // the text was blanked: nothing to decode
        Object source = raw;
        int next = seqA + 79;
        seqB = next % 128;
        if ((next % 2 == 0 ? 58 : 35) != 58) {
            if (raw != null) {
                source = raw.toCharArray();
            }
        } else {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
            if (raw != null) {
                source = raw.toCharArray();
            }
        }
        // The first char serves as the key, so the output is one char shorter than the input. A
        // 5-char input yields 4 chars, and output[2] comes from data[3] ^ 3 * key ^ xorKey, cut to
        // 16 bits.
        char[] data = (char[]) source;
        char key = data[0];
        int length = data.length;
        int idx = 1;
        char[] output = new char[length - 1];
        // The loop index starts at 1 so that data[0], the key, is never copied into the output.
        while ((idx < data.length ? 18 : 89) == 18) {
            output[idx - 1] = (char) (int) (data[idx] ^ idx * key ^ xorKey);
            idx++;
            int step = seqB + 61;
            seqA = step % 128;
            int parity = step % 2;
        }

        return new String(output);
    }
    /**
     * There is nothing to set here, since every static field already carries its declared value.
     */
    static void initStatics() {}

    /**
     * Returns the identity-based Object.hashCode and bypasses any override.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
