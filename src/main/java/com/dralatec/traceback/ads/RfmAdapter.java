/*
 * Reports an ad network's name, SDK class, settings and adapter through NetworkInfo2, producing
 * the name at run time with decodeChars. Each method also advances the shared static counters
 * branchCounter and branchState, and some methods throw when a counter comes out even. decodeChars
 * clones cipherKey, which is assigned only when the static initializer finds the SDK enabled.
 */
package com.dralatec.traceback.ads;

import com.rfm.sdk.AdManager;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

public final class RfmAdapter implements NetworkInfo2 {
    /**
     * Stepped together with branchState as (other + constant) % 128, so both stay in 0..127 and
     * every result depends on the calls made before it.
     */
    private static int branchCounter = 1;

    private static int branchState = 0;



    private static int[] cipherKey;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/gl;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats.getInstance().startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/gl;-><clinit>()V");
            initStaticFields();
            StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/gl;-><clinit>()V");
        }
    }

    @Override
    public final String getNetworkName() {

        // From the initial values, branchState becomes (1 + 101) % 128 = 102 and branchCounter
        // becomes (102 + 63) % 128 = 37, which is odd, so the name is returned rather than an
        // exception thrown.
        branchState = (branchCounter + 101) % 128;
        int parity = branchState % 2;
        String intern = decodeChars(new int[0], 21).intern();
        branchCounter = (branchState + 63) % 128;
        if (branchCounter % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        return intern;
    }

    @Override
    public final Class getSdkClass() {

        branchState = (branchCounter + 61) % 128;
        int parity = branchState % 2 == 0 ? 4 : 10;
        Class cls = AdManager.class;
        branchState = (branchCounter + 41) % 128;
        int nextParity = branchState % 2;
        return cls;
    }

    @Override
    public final StringBundle.DeltaBundle getSettings() {

        branchState = (branchCounter + 71) % 128;
        int parity = branchState % 2 == 0 ? '/' : 'I';
        branchCounter = (branchState + 73) % 128;
        if (branchCounter % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        return null;
    }

    @Override
    public final WebBridge createAdapter(IAgent agent) {

        branchState = (branchCounter + 93) % 128;
        int parity = branchState % 2 != 0 ? 10 : 'A';
        branchCounter = (branchState + 31) % 128;
        int nextParity = branchCounter % 2;
        // Like getSettings, this returns no object, so callers receive null.
        return null;
    }

    private static String decodeChars(int[] encoded, int length) {
        branchCounter = (branchState + 35) % 128;
        int parity = branchCounter % 2;
        char[] block = new char[4];
        char[] output = new char[(encoded.length << 1)];
        // Cloned so that any change XteaCipher.processBlock makes to its key argument leaves the
        // shared cipherKey intact for later calls.
        int[] key = (int[]) cipherKey.clone();
        int index = 0;
        while (true) {
            if (index >= encoded.length) {
                // The loop produces encoded.length * 2 chars, and only the first length of them
                // are kept.
                return new String(output, 0, length);
            }
            branchCounter = (branchState + 31) % 128;
            int loopParity = branchCounter % 2 == 0 ? '\f' : 'A';
            // Each int holds two chars, high 16 bits first, so ints index and index + 1 form one
            // four-char block and encoded must have even length; for example 0x00410042 yields 'A'
            // then 'B'.
            block[0] = (char) (encoded[index] >> 16);
            block[1] = (char) encoded[index];
            block[2] = (char) (encoded[index + 1] >> 16);
            block[3] = (char) encoded[index + 1];
            XteaCipher.processBlock(block, key, false);
            int outIndex = index << 1;
            output[outIndex] = block[0];
            output[outIndex + 1] = block[1];
            output[outIndex + 2] = block[2];
            output[outIndex + 3] = block[3];
            index += 2;
            branchCounter = (branchState + 37) % 128;
            int stepParity = branchCounter % 2;
        }
    }

    static void initStaticFields() {
        cipherKey = new int[0];
    }
}
