/*
 * Pairs a string value with an int index and renders them in toString as value, a decoded
 * separator, then index. Instances come only from create, which returns null when TracebackImpl
 * reports metrics disabled, so callers must handle a null key. decodeChars builds the separator
 * from its arguments plus the static key, mask, offset and tables that initStatics fills. Those
 * statics, like the counters stateA and stateB, are shared by every instance.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class IndexedKey {
    /**
     * Byte table read by decodeChars; when it is null, decodeChars reads table2 instead.
     */
    private static byte[] table1;
    private static int stateA;
    private static int stateB = 1;
    private static short[] table2;
    /**
     * offset and mask shift table positions and the output length, and key is added to the first
     * decoded char.
     */
    private static int offset;
    private static int mask;
    private static int key;
	private String value;
	private int index;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/di;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/di;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/di;-><clinit>()V");
        }
    }

	/**
	 * Returns null, without building a key, whenever the TracebackImpl singleton reports metrics
	 * disabled. The check runs on every call, so the same arguments can yield a key once and null
	 * on a later call.
	 */
	public static IndexedKey create(String name, int index) {
        int next = stateB + 43;
        stateA = next % 128;
        int next2;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            if (!TracebackImpl.getInstance().isMetricsEnabled()) {
                next2 = stateB + 25;
                stateA = next2 % 128;
                int parity = next2 % 2;
                return null;
            }
        } else {
            boolean enabled = TracebackImpl.getInstance().isMetricsEnabled();
            try {
                int trap = 80 / 0;
            } catch (Throwable e) {
                throw e;
            }
            if (!enabled) {
                next2 = stateB + 25;
                stateA = next2 % 128;
                int parity = next2 % 2;
                return null;
            }
        }
        return new IndexedKey(name, index);
	}
	
	private IndexedKey(String value, int index) {
		this.value = value;
		this.index = index;
	}

	/**
	 * Returns the index given to create; the counter step here only moves stateB.
	 */
	public int getIndex() {
        int next = stateA + 83;
        stateB = next % 128;
        int result;
        if ((next % 2 == 0 ? 1 : 52) != 1) {
            result = index;
        } else {
            result = index;
            try {
                int trap = 0 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
	}

	@Override
	public String toString() {
        // Joins value, the separator from decodeChars and index. A null value is appended by
        // StringBuilder as the text null.
        String text = new StringBuilder().append(value)
                .append(decodeChars(-748250898, 1217701918, (byte) 0, (short) 0, -92).intern()).append(index).toString();
        int next = stateA + 21;
        stateB = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            try {
                int length = ((Object[]) null).length;
                return text;
            } catch (Throwable e) {
                throw e;
            }
        }
        return text;
	}

    // Decodes an obfuscated constant by accumulating table deltas onto the first char.
    private static String decodeChars(int base, int firstChar, byte xor, short delta, int count) {
        // The output length is count + mask, so with mask at 93 a count of -90 asks for three
        // chars; the table is consulted for the length only when that sum is -1.
        StringBuilder builder = new StringBuilder();
        int length = count + mask;
        int adjust = 0;
        int pos = 1;
        int lengthFromTable;
        // A sum of exactly -1 means the real length is stored in a table. lengthFromTable records
        // this, so tableIndex later starts one slot higher.
        if ((length == -1 ? 47 : 86) != 86) {
            lengthFromTable = 1;
        } else {
            lengthFromTable = 0;
        }
        if ((lengthFromTable != 0 ? 1 : 0) == 1) {
            if ((table1 != null ? 10 : 18) != 10) {
                // With table1 null, the length comes from table2 at offset + base, shifted by
                // mask.
                length = (short) (table2[offset + base] + mask);
            } else {
                int step = stateA + 77;
                stateB = step % 128;
                length = (byte) (step % 2 == 0 ? table1[offset * base] / mask : table1[offset + base] + mask);
            }
        }
        // A zero or negative length skips decoding, and the builder is returned empty.
        if ((length > 0 ? 0 : 1) != 1) {
            int step = stateA + 77;
            stateB = step % 128;
            int parity = step % 2;
            // tableIndex starts at base + length - 2 + offset, so for a length of 3 it points at
            // base + offset + 1. It then moves down one entry per added char on the table2 path
            // and on the odd-counter branch.
            int tableIndex = base + length - 2 + offset + (lengthFromTable != 0 ? 1 : adjust);
            // The first char is firstChar + key cut to 16 bits. On the table2 path and the
            // odd-counter branch, each later char is the previous one plus a table entry (with
            // delta added) XORed with xor.
            char c = (char) (firstChar + key);
            builder.append(c);
            for (; pos < length; pos++) {
                byte[] bytes = table1;
                if (bytes != null) {
                    int loopStep = stateA + 17;
                    stateB = loopStep % 128;
                    int nextIndex;
                    if (loopStep % 2 == 0) {
                        nextIndex = tableIndex + 92;
                        c >>>= (byte) (bytes[tableIndex] + delta) ^ xor;
                    } else {
                        nextIndex = tableIndex - 1;
                        c += (byte) (bytes[tableIndex] + delta) ^ xor;
                    }
                    tableIndex = nextIndex;
                } else {
                    c += (short) (table2[tableIndex] + delta) ^ xor;
                    tableIndex--;
                }
                builder.append(c);
            }
        }
        String text = builder.toString();
        int next = stateB + 27;
        stateA = next % 128;
        if ((next % 2 != 0 ? 50 : 69) != 50) {
            return text;
        }
        try {
            ((IndexedKey) null).baseHashCode();
            return text;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Fills the table, key, mask and offset that decodeChars reads; table2 is not set here, and
     * decodeChars uses table1 whenever it is non-null.
     */
    static void initStatics() {
        table1 = new byte[]{0};
        key = -1217701860;
        mask = 93;
        offset = 748250898;
    }

    /**
     * Returns the identity-based Object.hashCode and bypasses any override.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
