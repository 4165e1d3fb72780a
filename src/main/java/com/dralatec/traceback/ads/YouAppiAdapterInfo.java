/*
 * Describes the YouAPPi network: getSdkClass returns the YouAPPi class, getNetworkName decodes a
 * name by table lookup, and neither getSettings nor createAdapter builds anything, both returning
 * null. As in the other adapters, two static counters advance modulo 128 in each method and their
 * parity picks branches. When the SDK is enabled, the static initializer runs safedkStaticInit,
 * which sets the lookup table and the two flags that choose which input decode reads. decode wraps
 * its checked charset exception through sneakyThrow so it needs no throws clause.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;
import com.youappi.sdk.YouAPPi;

/**
 * AdapterInfo for YouAPPi
 */
@SuppressWarnings("unused")
public final class YouAppiAdapterInfo implements NetworkInfo2 {

    private static int primaryState = 1;
    private static int secondaryState;
    /**
     * Chooses char input in decode, but only when useByteInput is false.
     */
    private static boolean useCharInput;
    private static char[] table;
    /**
     * Subtracted from every table entry read in decode.
     */
    private static int charOffset = 50;
    /**
     * Checked first in decode, so when set it overrides useCharInput.
     */
    private static boolean useByteInput;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/go;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/go;-><clinit>()V");
            safedkStaticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/go;-><clinit>()V");
        }
    }

    // Maps each input code, read back to front, through the shared char table.
    private static String decode(String chars, int offset, int[] codes, String bytes) {
        try {
            int step = primaryState + 97;
            secondaryState = step % 128;
            int parity = step % 2;
            // getBytes with a charset name declares a checked UnsupportedEncodingException; the
            // outer catch passes it through sneakyThrow instead of declaring it. ISO-8859-1 maps
            // each char up to 255 to one byte.
            byte[] byteInput = bytes != null ? bytes.getBytes("ISO-8859-1") : null;
            char[] charInput = chars != null ? chars.toCharArray() : null;
            char[] lookup = table;
            int shift = charOffset;
            // safedkStaticInit sets both flags true, so after it runs the byte path at the end is
            // taken and chars and codes are ignored.
            if (!useByteInput) {
                if (useCharInput) {
                    int length = charInput.length;
                    char[] decoded = new char[length];
                    for (int i = 0; i < length; i++) {
                        int loopStep = primaryState + 23;
                        secondaryState = loopStep % 128;
                        int loopParity = loopStep % 2;
                        // Reads input from the back: with codes {5, 7} and offset 2, decoded[0] is
                        // table[5] - 50 and decoded[1] is table[3] - 50.
                        decoded[i] = (char) (lookup[charInput[length - 1 - i] - offset] - shift);
                    }
                    String result = new String(decoded);
                    int nextStep = primaryState + 55;
                    secondaryState = nextStep % 128;
                    if (nextStep % 2 == 0) {
                        return result;
                    }
                    try {
                        int trap = ((Object[]) null).length;
                        return result;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                int length = codes.length;
                char[] decoded = new char[length];
                for (int i = 0; i < length; i++) {
                    decoded[i] = (char) (lookup[codes[length - 1 - i] - offset] - shift);
                }
                return new String(decoded);
            }
            int length = byteInput.length;
            char[] decoded = new char[length];
            int i = 0;
            while (i < length) {
                // Java bytes are signed (-128 to 127), and offset is added here rather than
                // subtracted as in the other two modes.
                decoded[i] = (char) (lookup[byteInput[length - 1 - i] + offset] - shift);
                i++;
                int loopStep = secondaryState + 85;
                primaryState = loopStep % 128;
                int loopParity = loopStep % 2;
            }
            return new String(decoded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Class getSdkClass() {
        int step = primaryState + 39;
        secondaryState = step % 128;
        Class<YouAPPi> cls;
        if (step % 2 == 0) {
            cls = YouAPPi.class;
        } else {
            cls = YouAPPi.class;
            try {
                int trap = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        return cls;
    }

    @Override
    public final String getNetworkName() {
        int step = primaryState + 113;
        secondaryState = step % 128;
        int parity = step % 2;
        // Passes only the byte string, with offset 127, so the byte mode is the one that can
        // produce the name.
        String name = decode(null, 127, null, "").intern();
        int nextStep = primaryState + 91;
        secondaryState = nextStep % 128;
        if (nextStep % 2 != 0) {
            try {
                int trap = ((Object[]) null).length;
                return name;
            } catch (Throwable e) {
                throw e;
            }
        }
        return name;
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {
        int step = primaryState + 41;
        secondaryState = step % 128;
        int parity = step % 2;
        int nextStep = primaryState + 93;
        secondaryState = nextStep % 128;
        // No path here builds a bundle; the value returned is null.
        if (nextStep % 2 == 0) {
            return null;
        }
        try {
            int trap = ((Object[]) null).length;
            return null;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final WebBridge createAdapter(IAgent agent) {
        int step = secondaryState + 9;
        primaryState = step % 128;
        int parity = step % 2;
        if (parity == 0) {
            try {
                int trap = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = primaryState + 1;
        secondaryState = nextStep % 128;
        // No adapter is created for this network; the value returned is null.
        if (nextStep % 2 == 0) {
            return null;
        }
        try {
            int trap = ((Object[]) null).length;
            return null;
        } catch (Throwable e) {
            throw e;
        }
    }

    static void safedkStaticInit() {
        table = new char[]{};
        useCharInput = true;
        useByteInput = true;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
