/*
 * Reads a label and a value string from a JSON object, looking each up under a key that
 * decodeWords builds. decodeWords runs packed int pairs through XteaCipher.processBlock using a
 * copy of the static keyTable. A null object leaves both fields null; otherwise optString makes a
 * field an empty string when its key is missing. The getters return the fields and step the static
 * counters stateA and stateB, which every instance shares.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

public final class ServiceInfo {
    /**
     * Key words for decodeWords, filled by initStatics; each call clones the table before use.
     */
    private static int[] keyTable;
    private static int stateA;
    private static int stateB = 1;
	private String label;
	private String value;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/dh;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/dh;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/dh;-><clinit>()V");
        }
    }

    // Decodes an obfuscated constant block by block with the key table.
    private static String decodeWords(int[] intWords, int byteCount) {
        if (keyTable.length == 0) return ""; // the table was blanked: nothing to decode
        int next = stateB + 27;
        stateA = next % 128;
        int parity = next % 2;

        char[] temp = new char[4];
        // Each pair of ints becomes four 16-bit chars, so the buffer holds twice as many chars as
        // ints: 4 ints give 8 chars. intWords must have an even length, since phase + 1 is read on
        // every pass.
        char[] decoded = new char[intWords.length << 1];
        // processBlock works on a copy, so any change it makes to the keys stays out of keyTable,
        // and each call starts from the same keys.
        int[] keys = keyTable.clone();
        for (int phase = 0; (phase < intWords.length ? 44 : 78) != 78; phase += 2) {
            // The high 16 bits of each int come before its low 16 bits.
            temp[0] = (char) ((int) (intWords[phase] >> 16));
            temp[1] = (char) intWords[phase];
            temp[2] = (char) ((int) (intWords[phase + 1] >> 16));
            temp[3] = (char) intWords[phase + 1];

            // The block goes to processBlock with false as its third argument, and the results are
            // read back from temp into decoded at phase * 2.
            XteaCipher.processBlock(temp, keys, false);

            int outBase = phase << 1;
            decoded[outBase] = temp[0];
            decoded[outBase + 1] = temp[1];
            decoded[outBase + 2] = temp[2];
            decoded[outBase + 3] = temp[3];
        }

        // Only the first byteCount chars are kept; for 8 decoded chars and a byteCount of 7, the
        // last char is dropped.
        String text = new String(decoded, 0, byteCount);
        int next2 = stateB + 85;
        stateA = next2 % 128;
        if ((next2 % 2 != 0 ? 71 : 92) != 92) {
            try {
                int trap = 98 / 0;
                return text;
            } catch (Throwable e) {
                throw e;
            }
        }
        return text;
    }
	public ServiceInfo(JSONObject obj) {
		// Without an object both fields stay null, so callers of getLabel and getValue must expect
		// null.
		if (obj != null) {
            this.label = obj.optString(decodeWords(new int[]{}, 10).intern());
            this.value = obj.optString(decodeWords(new int[]{}, 7).intern());
		}
	}

	public String getLabel() {
        int next = stateA + 21;
        stateB = next % 128;
        String result;
        if ((next % 2 == 0 ? 37 : 38) != 37) {
            result = label;
        } else {
            result = label;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

	public String getValue() {
        int next = stateB + 95;
        stateA = next % 128;
        int parity = next % 2;
        String result = value;
        int next2 = stateB + 91;
        stateA = next2 % 128;
        if ((next2 % 2 != 0 ? 1 : 0) != 0) {
            try {
                int length = ((Object[]) null).length;
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
	}
    static void initStatics() {
        // keyTable is set only when the static block runs initStatics.
        keyTable = new int[]{};
    }
}
