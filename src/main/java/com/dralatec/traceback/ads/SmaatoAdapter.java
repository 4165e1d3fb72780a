/*
 * Supplies an ad network's name, SDK class, settings and a SmaatoProviderInstance through
 * NetworkInfo2, with every string built at run time by decodeString from a lookup table.
 * decodeString turns its input into code units, reverses their order and maps each one through
 * charTable minus charOffset. The table and the mode flags are set only by initStaticFields, which
 * the static initializer runs only when the SDK is enabled, so decoding depends on that having
 * happened. The methods also advance the shared counters branchCounter and branchState.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.soma.bannerutilities.constant.Values;
import com.dralatec.traceback.IAgent;

import java.nio.charset.StandardCharsets;

public final class SmaatoAdapter implements NetworkInfo2 {
    private static int branchCounter = 1;

    private static int branchState = 0;
    private static boolean useCharInput;


    private static boolean useByteInput;





    /**
     * Subtracted from every table entry that decodeString reads.
     */
    private static int charOffset = 241;

    private static char[] charTable;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gk;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats.getInstance().startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gk;-><clinit>()V");
            initStaticFields();
            StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/gk;-><clinit>()V");
        }
    }

    @Override
    public final String getNetworkName() {

        branchState = (branchCounter + 57) % 128;
        int parity = branchState % 2 != 0 ? 31 : 27;
        String intern = decodeString(null, 127, null, "").intern();
        branchCounter = (branchState + 79) % 128;
        int nextParity = branchCounter % 2;
        return intern;
    }

    @Override
    public final Class getSdkClass() {

        branchState = (branchCounter + 25) % 128;
        int parity = branchState % 2 != 0 ? 1 : 12;
        Class cls = Values.class;
        branchState = (branchCounter + 119) % 128;
        int nextParity = branchState % 2 != 0 ? 'P' : 21;
        return cls;
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {
        // Both bundle values come from decodeString; afterwards, if branchCounter lands on an even
        // value, a NullPointerException is thrown instead of the bundle being returned.
        StringBundle.DeltaBundle settings = new StringBundle.DeltaBundle(decodeString(null, 127, null, "").intern(), decodeString(null, 127, null, "").intern());
        branchCounter = (branchState + 125) % 128;
        if (branchCounter % 2 == 0) {
            throw new NullPointerException();
        }
        return settings;
    }

    @Override
    public final WebBridge createAdapter(IAgent agent) {
        // The adapter receives the decoded string together with the caller's agent.
        SmaatoProviderInstance instance = new SmaatoProviderInstance(decodeString(null, 127, null, "").intern(), agent);
        branchCounter = (branchState + 3) % 128;
        int parity = branchCounter % 2 != 0 ? (char) 2 : 'd';
        return instance;
    }

    private static String decodeString(String charSource, int shift, int[] intSource, String byteSource) {
        byte[] byteData;
        char[] charData;
        branchCounter = (branchState + 107) % 128;
        int parity = branchCounter % 2;
        if (byteSource != null) {
            branchState = (branchCounter + 123) % 128;
            int bytesParity = branchState % 2;
            // ISO-8859-1 gives one byte per char, and those bytes are signed; the byte path adds
            // shift to them, while the char and int paths subtract it.
            byteData = byteSource.getBytes(StandardCharsets.ISO_8859_1);
            branchState = (branchCounter + 1) % 128;
            int afterBytesParity = branchState % 2;
        } else {
            byteData = null;
        }
        if (charSource != null) {
            branchCounter = (branchState + 101) % 128;
            int charsParity = branchCounter % 2 == 0 ? 29 : 10;
            charData = charSource.toCharArray();
        } else {
            charData = null;
        }
        char[] table = charTable;
        int offset = charOffset;
        // useByteInput is checked before useCharInput, so after initStaticFields sets both flags
        // the byte path is taken, and byteSource must then be non-null.
        if (useByteInput) {
            char[] result = new char[byteData.length];
            branchState = (branchCounter + 73) % 128;
            int loopParity = branchState % 2 == 0 ? 21 : 6;
            for (int index = 0; index < byteData.length; index++) {
                // The output is the input reversed and remapped: with shift 127 and offset 241, a
                // last byte of 3 gives result[0] = table[130] - 241.
                result[index] = (char) (table[byteData[(byteData.length - 1) - index] + shift] - offset);
            }
            return new String(result);
        } else if (useCharInput) {
            char[] result = new char[charData.length];
            for (int index = 0; index < charData.length; index++) {
                result[index] = (char) (table[charData[(charData.length - 1) - index] - shift] - offset);
            }
            return new String(result);
        } else {

            char[] result = new char[intSource.length];
            for (int index = 0; index < intSource.length; index++) {
                branchCounter = (branchState + 67) % 128;
                int stepParity = branchCounter % 2;
                result[index] = (char) (table[intSource[(intSource.length - 1) - index] - shift] - offset);
            }
            return new String(result);
        }
    }

    static void initStaticFields() {
        char[] table = new char[0];
        charTable = table;
        useCharInput = true;
        useByteInput = true;
    }
}
