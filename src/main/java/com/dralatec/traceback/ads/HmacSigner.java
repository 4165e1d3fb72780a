/*
 * Computes a Base64-encoded message authentication code for a piece of text. The static
 * initializer fills the decoding table and constants through initStatics, but only when the SDK
 * check passes. sign relies on those values: it asks decodeText for the key text, a charset name
 * and two regular expressions. It then removes every match of both expressions from the input,
 * signs the remainder with a Mac keyed by the encoded key text, and Base64-encodes the result. Any
 * exception on that path is logged and turned into a null return.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.keeva.Base64;
import com.dralatec.traceback.LogUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class for generating message authentication codes encoded as Base64.
 */
public final class HmacSigner {

    /**
     * Encoded data read by decodeText; offsetIndex, keyOffset and xorBase are constants combined
     * with each call's arguments, and all of them are assigned only in initStatics.
     */
    private static byte[] byteTable;
    private static short[] shortTable;
    private static int offsetIndex;
    private static int keyOffset;
    private static int xorBase;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/jm;-><clinit>()V");
        // initStatics runs, timed, only when this SDK is enabled; otherwise every static here
        // keeps its Java default.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/jm;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/jm;-><clinit>()V");
        }
    }

    static void initStatics() {
        byteTable = new byte[]{};
        xorBase = -320721158;
        keyOffset = 38;
        offsetIndex = -781143403;
    }

    /**
     * Signs the given text after stripping two patterns from it.
     *
     * @param source Text to sign.
     * @return Base64 encoded signature of the text, or null on failure.
     */
    public static String sign(final String source) {
        try {
            final Mac mac = Mac.getInstance(new String(new char[]{}));

            // Each call passes charXor -39, and adding keyOffset 38 gives -1, so decodeText takes
            // each string's length from the table instead of from the argument.
            final String keyText = decodeText(781143403, 320721222, (byte) 0, (short) 0, -39).intern();
            final String charsetName = decodeText(781143437, 320721243, (byte) 0, (short) 0, -39).intern();
            final String firstPattern = decodeText(781143442, 320721190, (byte) 0, (short) 0, -39).intern();
            final String secondPattern = decodeText(781143443, 320721168, (byte) 0, (short) 0, -39).intern();

            // The expressions run in order, and the second sees the output of the first, so
            // removing the first pattern can create new matches for the second.
            String partlyStripped = source.replaceAll(firstPattern, "");
            String stripped = partlyStripped.replaceAll(secondPattern, "");

            // Key and data are encoded with the same charset; an unknown charset name throws here
            // and ends in the catch block.
            final byte[] secret = keyText.getBytes(charsetName);
            // The key spec is labelled with the Mac's own algorithm name, so init receives a key
            // built for that same algorithm.
            mac.init(new SecretKeySpec(secret, mac.getAlgorithm()));

            final byte[] data = stripped.getBytes(charsetName);
            return Base64.encode(mac.doFinal(data));
        } catch (final Exception ex) {
            LogUtils.LogError(decodeText(781143444, 320721241, (byte) 0, (short) 0, -39)
                    .intern(), decodeText(781143460, 320721227, (byte) 0, (short) 0, -39)
                    .intern() + ex.getLocalizedMessage());
        }

        return null;
    }

    private static String decodeText(final int actualIndex, int expectedIndex, final byte byteMask, final short cumulativeIndex, int charXor) {
        if (byteTable.length == 0) return ""; // the table was blanked: nothing to decode
        final StringBuilder result = new StringBuilder();
        // A sum other than -1 is used directly as the character count; a count of zero or less
        // yields an empty string.
        int numberOfChars = charXor + keyOffset;
        // -1 means the length is read from the table
        final boolean useTableLength = numberOfChars == -1;

        if (useTableLength) {
            if (byteTable != null) {
                // The length entry sits at offsetIndex + actualIndex; keyOffset is added and the
                // sum is narrowed to a byte, so it can come out negative.
                numberOfChars = (byte) (byteTable[offsetIndex + actualIndex] + keyOffset);
            } else {
                numberOfChars = (short) (shortTable[offsetIndex + actualIndex] + keyOffset);
            }
        }

        if (numberOfChars > 0) {
            // With base = offsetIndex + actualIndex, the read position starts at base + n - 1 and
            // moves down to base + 1, which uses exactly n - 1 entries after the length entry; for
            // n = 4 it reads base+3, base+2, base+1.
            int i = (actualIndex + numberOfChars) - 2 + offsetIndex + (useTableLength ? 1 : 0);
            // Only the first character comes from the arguments; each later character is the
            // previous one plus a table entry, so the table stores differences between
            // neighbouring characters.
            char c = (char) (expectedIndex + xorBase);

            result.append(c);

            for (int j = 1; j < numberOfChars; j++) {
                if (byteTable == null) {
                    // The xor with byteMask applies to the narrowed entry before the addition, and
                    // the signed short or byte cast lets a difference be negative.
                    c += (short) (shortTable[i] + cumulativeIndex) ^ byteMask;
                } else {
                    c += (byte) (byteTable[i] + cumulativeIndex) ^ byteMask;
                }
                i--;
                result.append(c);
            }
        }

        return result.toString();
    }

}
