/*
 * Base for expression nodes built from two operand nodes. The constructor stores both operands,
 * and subclasses reach them through the package-private getters. toString, equals and hashCode
 * each combine the two operands. Equality requires the same runtime class plus null-safe equal
 * operands, and the hash mixes both operand hashes so it stays consistent with equals.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public abstract class PairStep extends ExprNode {

    /**
     * Only the low 16 bits matter to decode, because each XOR result is narrowed to a char.
     */
    private static long mask = 8090447279188022854L;

    private ExprNode first;
    private ExprNode second;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ed;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ed;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ed;-><clinit>()V");
        }
    }

    PairStep(ExprNode first, ExprNode second, IndexedKey indexedKey) {
        super(indexedKey);
        this.first = first;
        this.second = second;
    }

    final ExprNode getFirst() {
        return first;
    }

    final ExprNode getSecond() {
        ExprNode result = second;
        return result;
    }

    @Override
    public String toString() {
        // Renders the first operand, a decoded fragment, the second operand, then another decoded
        // fragment.
        return first.toString() + decode("").intern() +
                second.toString() + decode("").intern();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means two different subclasses holding equal operands stay unequal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PairStep that = (PairStep) o;
        if (first != null) {
            if (!first.equals(that.first)) {
                return false;
            }
        } else if (that.first != null) {
            return false;
        }

        if (second != null) {
            return second.equals(that.second);
        }
        // Reached only when this second operand is null; the pair is equal only if the other's
        // second operand is null too.
        if ((that.second == null ? '5' : 'D') == '5') {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = first != null ? first.hashCode() : 0;
        // With a first hash of 2 and a second hash of 5, the result is 31*2+5 = 67.
        result = 31 * result;
        result += second != null ? second.hashCode() : 0;
        return result;
    }

    // Decodes an obfuscated string literal whose first character is the seed.
    private static String decode(String encoded) {
        if ("".equals(encoded)) return ""; // the text was blanked: nothing to decode
        char[] source = encoded != null ? encoded.toCharArray() : null;
        char seed = source[0];
        char[] result = new char[source.length - 1];
        for (int i = 1; i < source.length; i++) {
            // Index 0 holds the seed, so output position i-1 takes source character i XORed with i
            // times the seed and with mask; an input of n characters yields n-1.
            result[i - 1] = (char) (int) (source[i] ^ i * seed ^ mask);
        }
        return new String(result);
    }

    static void initStatics() {}
}
