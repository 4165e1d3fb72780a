/*
 * Keeps a host, an app key and a secret as instance strings, and joinWith glues the host, a
 * separator and a caller's name into one string. Each starting value and the separator come from
 * decodeString, which rebuilds a string from the static tables and numbers that initKeys sets. The
 * static block runs initKeys, through initStatics, only when SafeDK reports the SDK enabled;
 * otherwise seed, shift, base and both tables keep their default values. The accessors also step
 * the shared static counters rotor and cursor.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class CredentialStore {
    /**
     * Each field is rebuilt by decodeString at construction and interned, so equal values share
     * one pooled String.
     */
    private String host = decodeString((byte) 87, (short) 118, -33, 2144117031, -2044306030).intern();
    private String appKey = decodeString((byte) -108, (short) 65, -35, 2144117031, -2044306007).intern();
    private String secret = decodeString((byte) 112, (short) -115, -42, 2144117043, -2044305986).intern();

    /**
     * A null host or null name is replaced by an empty string, so the text null never appears;
     * host "h" with name null gives "h" followed by only the separator.
     */
    public final String joinWith(String name) {
        StringBuilder sb = new StringBuilder();
        String resourceHost;
        if (host != null) {
            int step = cursor + 15;
            rotor = step % 128;
            resourceHost = host;
        } else {
            resourceHost = "";
        }

        sb.append(resourceHost).append(decodeString((byte) 59, (short) 0, -56, 2144116974, -2044305972).intern());
        if (name != null) {
            int step = cursor + 43;
            rotor = step % 128;
            if (step % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        } else {
            name = "";
        }
        sb.append(name);
        return sb.toString();
    }

    public final String getHost() {
        int step = rotor + 113;
        cursor = step % 128;
        String value = host;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return value;
    }

    public final String getAppKey() {
        int step = cursor + 125;
        rotor = step % 128;
        String value = appKey;
        int next = cursor + 101;
        rotor = next % 128;
        return value;
    }

    public final void setHost(String value) {
        rotor = (cursor + 87) % 128;
        this.host = value;
        cursor = (rotor + 67) % 128;
    }

    public final void setAppKey(String value) {
        cursor = (rotor + 113) % 128;
        this.appKey = value;
        int step = cursor + 39;
        rotor = step % 128;
        if (step % 2 == 0) {
            int quotient = 69 / 0;
        }
    }

    public final String getSecret() {
        cursor = (rotor + 27) % 128;
        String value = secret;
        int step = rotor + 31;
        cursor = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return value;
    }

    private static int seed;
    private static int shift;
    private static int base;
    private static short[] shortKeys;
    private static byte[] keyBytes;
    // Counters that only drive the guard branches; the guarded throws are never reached.
    private static int rotor = 1;
    private static int cursor;

    // Decodes an obfuscated string from the key tables.
    private static String decodeString(byte key, short delta, int start, int count, int offset) {
        if (keyBytes != null && keyBytes.length == 0) return ""; // the table was blanked: nothing to decode
        // shift + start is the output length, except when it equals -1; then the length is read
        // from the table at base + offset plus shift, and usedLength becomes 1 so reading starts
        // one entry higher.
        int shiftValue = shift + start;
        int usedLength = (shiftValue == -1) ? 1 : 0;
        if (usedLength != 0)
        {
            // The short table is used only when keyBytes is null.
            if (keyBytes == null ?
                    true : false)
            {
                shiftValue = (short) (shortKeys[base + offset] + shift);
            }
            else {
                rotor = (cursor + 11) % 128;
                shiftValue = (byte) (keyBytes[base + offset] + shift);
            }
        }
        // A length of zero or less gives an empty string.
        if (shiftValue > 0) {
            StringBuilder output = new StringBuilder();
            // Entries are read downward from this index, one for each char after the first.
            int index = offset + shiftValue - 2 + base + usedLength;
            // The first char is count + seed narrowed to 16 bits; each later char adds to the one
            // before it, so one changed table entry shifts every char that follows.
            char current = (char)(count + seed);
            output.append(current);

            cursor = (rotor + 37) % 128;

            int i = 1;
            while (i < shiftValue) {
                if (keyBytes != null)
                {
                    rotor = ((cursor + 103) % 128);
                    int byteValue = keyBytes[index] + delta;
                    // The cast binds before ^, so entry plus delta is narrowed to a byte,
                    // sign-extended, XORed with key, and += narrows the sum back to char.
                    current += (byte) byteValue ^ key;
                    cursor = ((rotor + 23) % 128);
                    index--;
                }
                else {
                    // Same step as the byte branch, with the sum narrowed to a short instead of a
                    // byte.
                    int combined = shortKeys[index] + delta;
                    current += (short) combined ^ key;
                    index--;
                }

                output.append(current);
                i++;
            }
            return output.toString();
        } else {
            return "";
        }
    }

    static {
        // Always logs class initialization; the tables are filled only when SafeDK reports the
        // package's SDK enabled, timed with StartTimeStats.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ah;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ah;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ah;-><clinit>()V");
        }
    }

    /**
     * initKeys must come first because decodeString reads the values it sets; the string decoded
     * here is interned and its reference dropped.
     */
    static void initStatics() {
        initKeys();

        decodeString((byte) 103, (short) 21, -42, 2144116976, -2044305972).intern();

        rotor = (cursor + 95) % 128;
    }

    /**
     * Sets only keyBytes and the three numbers; shortKeys is not assigned here.
     */
    static void initKeys() {
        keyBytes = new byte[]{};

        seed = -2144116927;

        shift = 57;

        base = 2044306030;
    }
}
