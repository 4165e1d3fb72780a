package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

public final class TraceLog {

    private static char key = '\u0003';
    private static int index = 0;
    private static int counter = 1;
    private static char[] charTable = null;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/co;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/co;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/co;-><clinit>()V");
        }
    }

    public static void logInfo(String tag, String message) {
        String logTag = decode((byte) 86, 4, "").intern();
        LogUtils.LogInfo(logTag + tag, message);
        int next = counter + 45;
        index = next % 128;
        // Guard branch: fails with an ArithmeticException on an odd state
        if (next % 2 != 0) {
            int trap = 50 / 0;
        }
    }

    public static void logError(String tag, String message, Throwable error) {
        String logTag = decode((byte) 81, 4, "").intern();
        TraceLogger.logErrorWithData(logTag + tag, message,
                Integer.toHexString(message.hashCode()), error, null);
        int next = index + 73;
        counter = next % 128;
        // Guard branch: fails with an ArithmeticException on an even state
        if (next % 2 == 0) {
            int trap = 11 / 0;
        }
    }

    private static String decode(byte messageValue, int messageLength, String cipherText) {
        if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
        counter = (index + 67) % 128;
        int modValue = counter % 2;

        char[] cipherChars = (char[]) ((cipherText != null) ? cipherText.toCharArray() : cipherText);
        char[] table = charTable;

        final char checksum = key;
        char[] output = new char[messageLength];

        int i;
        if (messageLength % 2 != 0) {
            i = messageLength - 1;
            output[i] = (char) (cipherChars[i] - messageValue);
        } else {
            i = messageLength;
        }

        boolean useOrigin = i > 1;

        if (useOrigin == true) {
            for (int current = 0; current < i; current += 2) {
                char c1 = cipherChars[current];
                int nextIndex = current + 1;
                char c2 = cipherChars[nextIndex];

                if (c1 == c2) {
                    counter = (index + 5) % 128;
                    modValue = counter % 2;
                    output[current] = (char) (c1 - messageValue);
                    output[nextIndex] = (char) (c2 - messageValue);
                } else {
                    int idx1 = IndexMath.divide(c1, checksum);
                    int rem1 = IndexMath.remainder(c1, checksum);
                    int idx2 = IndexMath.divide(c2, checksum);
                    int rem2 = IndexMath.remainder(c2, checksum);

                    if (rem1 == rem2) {
                        idx1 = IndexMath.previousIndex(idx1, checksum);
                        idx2 = IndexMath.previousIndex(idx2, checksum);

                        int boundedIdx1 = IndexMath.linearIndex(idx1, rem1, checksum);
                        int boundedIdx2 = IndexMath.linearIndex(idx2, rem2, checksum);

                        output[current] = table[boundedIdx1];
                        output[nextIndex] = table[boundedIdx2];
                    } else if (idx1 != idx2) {
                        int alignedIdx1 = IndexMath.linearIndex(idx1, rem2, checksum);
                        int alignedIdx2 = IndexMath.linearIndex(idx2, rem1, checksum);
                        output[current] = table[alignedIdx1];
                        output[nextIndex] = table[alignedIdx2];
                    } else {
                        rem1 = IndexMath.previousIndex(rem1, checksum);
                        rem2 = IndexMath.previousIndex(rem2, checksum);

                        int finalIdx1 = IndexMath.linearIndex(idx1, rem1, checksum);
                        int finalIdx2 = IndexMath.linearIndex(idx2, rem2, checksum);

                        output[current] = table[finalIdx1];
                        output[nextIndex] = table[finalIdx2];

                        int next = counter + 11;
                        index = next % 128;
                    }
                }
            }
        }
        return new String(output);
    }

    static void initStaticFields() {
        charTable = new char[] {};
    }
}
