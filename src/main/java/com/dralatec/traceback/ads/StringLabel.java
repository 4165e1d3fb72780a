/*
 * A Step whose evaluation yields a frozen ConfigValue holding null and whose text comes from
 * decodeLabel. decodeLabel XORs each input char with a keystream char that CharMixer.mix draws
 * from a four-char state, plus three static values. Every method also rewrites the static index
 * and counter fields modulo 128.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class StringLabel extends Step {
    private static int counter = 0;
    private static int hashSeedA;
    /**
     * seed, hashSeedA and charKey are XORed into every output char, so changing any of them
     * changes every decoded label.
     */
    private static long seed = -6330649451458617477L;
    private static char charKey;
    private static int index = 1;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ez;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ez;-><clinit>()V");
            initStatics();
            stats.stopMeasure("Lcom/dralatec/traceback/i/ez;-><clinit>()V");
        }
    }

    static void initStatics() {
    }

    @Override
    public final ConfigValue evaluate(VariableScope vars, AdHandlersListener listener) {
        // Each call builds a new value rather than sharing one instance.
        ConfigValue result = new ConfigValue(null);
        result.freeze();
        int tmp = counter + 107;
        index = tmp % 128;
        return result;
    }

    @Override
    public final String toString() {
        int tmp = index + 17;
        counter = tmp % 128;
        // The first argument is the text to decode, the second the key, and the last the initial
        // mixer state. A fix of 0 leaves the key unchanged.
        String result = decodeLabel("\u5b65\u6a79\u7175\ue9d5\u5680\u5779", "\u9f7b\u7849\u03dd\ua825", 0, '\u177e',
                "\u803c\uea38\u7e00\u7f17").intern();
        int tmp2 = index + 63;
        counter = tmp2 % 128;
        if (tmp2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    // Decodes an obfuscated string constant with a rolling four-char key.
    private static String decodeLabel(String criticalSrc, String keyString, int fix, char fixChar, String cipherText) {
        char[] pt = null;
        if (cipherText != null) {
            int tmp = counter + 57;
            index = tmp % 128;
            pt = cipherText.toCharArray();
        }
        char[] ct = null;
        if (keyString != null) {
            int tmp = counter + 5;
            index = tmp % 128;
            ct = keyString.toCharArray();
        }
        char[] kk = criticalSrc != null ? criticalSrc.toCharArray() : null;
        // p and k are working copies that CharMixer.mix mutates on each step. A null cipherText or
        // keyString fails here.
        char[] p = (char[]) pt.clone();
        char[] k = (char[]) ct.clone();
        // This seeds the state: the first state char is XORed with fixChar, and the third key char
        // is shifted by fix.
        p[0] = (char) (fixChar ^ p[0]);
        k[2] += (char) fix;
        int length = kk.length;
        char[] chs = new char[length];
        int i = index + 81;
        counter = i % 128;
        for (int j = 0; j < length; j++) {
            i = index + 121;
            counter = i % 128;
            CharMixer.mix(p, k, j);
            // The keystream comes from state slot (j + 3) % 4: j=0 uses p[3] and j=1 uses p[0].
            // Output length equals input length.
            chs[j] = (char) (int) (kk[j] ^ p[(j + 3) % 4] ^ seed ^ hashSeedA ^ charKey);
        }
        return new String(chs);
    }
}
