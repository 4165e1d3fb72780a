/*
 * Implements logical negation in the expression tree. evaluate resolves the wrapped expression
 * against the scope and handlers, converts it to a boolean, and wraps the inverse in a
 * ConfigValue. toString prefixes the wrapped expression with a symbol that decode builds from a
 * lookup table, a shift and two flags. decode reads its encoded units from last to first, maps
 * each one through the table, and subtracts the shift. The static initializer sets the table and
 * both flags only when DexBridge reports the SDK enabled; offset comes from its field initializer.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class NotCondition extends ExprNode {

    private static boolean flagB;
    private static int mark;
    private static char[] table;
    private static int cursor = 1;
    private static boolean flagA;
    private static int offset = 107;
    /**
     * The operand, set once by the constructor and resolved again on each evaluate.
     */
    private ExprNode inner;

    public NotCondition(ExprNode expr, IndexedKey idx) {
        super(idx);
        this.inner = expr;
    }

    @Override
    public final ConfigValue evaluate(VariableScope scope, AdHandlersListener handlers) {
        boolean negated;
        // A false operand yields true and a true operand yields false.
        if (!this.inner.resolve(scope, handlers).toBoolean()) {
            negated = true;
            int i = mark + 93;
            cursor = i % 128;
            if (i % 2 == 0) {}
        } else {
            negated = false;
        }
        Boolean valueOf = negated;
        return new ConfigValue(valueOf);
    }

    @Override
    public final String toString() {
        // Only the encoded string is passed, so decode can use only the byte path; the operand's
        // own toString follows the symbol.
        String str = new StringBuilder().append(decode(null, 127, null, "\u0081").intern()).append(this.inner).toString();
        int i = mark + 69;
        cursor = i % 128;
        int i1 = i % 2;
        return str;
    }

    // Maps each encoded unit, read back to front, through the lookup table.
    private static String decode(String text, int base, int[] codes, String encoded) {
        try {
            Object byteSource = encoded;
            Object charSource = text;
            int i1 = 0;
            // ISO-8859-1 turns each char below 256 into exactly one byte, so the byte count equals
            // the char count.
            if (encoded != null) {
                int i2 = mark + 19;
                cursor = i2 % 128;
                if ((i2 % 2 == 0 ? 1 : 0) != 0) {
                    byteSource = encoded.getBytes("ISO-8859-1");
                    try {
                        int i3 = 8 / 0;
                    } catch (Throwable th) {
                        throw th;
                    }
                } else {
                    byteSource = encoded.getBytes("ISO-8859-1");
                }
            }
            byte[] bytes = (byte[]) byteSource;
            // text supplies the chars for the flagB path; a null text leaves charArray null.
            char[] charArray = (char[]) (text != null ? text.toCharArray() : charSource);
            char[] cArr = table;
            int shift = offset;
            // flagA selects the byte path; otherwise flagB chooses the char path over the int
            // codes path.
            if ((flagA ? 5 : 55) != 5) {
                if (flagB) {
                    int i3 = cursor + 11;
                    mark = i3 % 128;
                    int length;
                    char[] cArr2;
                    if (i3 % 2 != 0) {
                        length = charArray.length;
                        cArr2 = new char[length];
                        i1 = 1;
                    } else {
                        length = charArray.length;
                        cArr2 = new char[length];
                    }
                    for (; i1 < length; i1++) {
                        // Output position i1 takes input position length - 1 - i1, offset by base
                        // into the table and then lowered by shift; for example, with three chars,
                        // output 0 comes from input 2.
                        cArr2[i1] = (char) (cArr[charArray[length - 1 - i1] - base] - shift);
                    }
                    return new String(cArr2);
                }
                int length = codes.length;
                char[] cArr2 = new char[length];
                for (; i1 < length; i1++) {
                    cArr2[i1] = (char) (cArr[codes[length - 1 - i1] - base] - shift);
                }
                return new String(cArr2);
            }
            // Bytes are signed, so base is added rather than subtracted; a byte of -1 with base
            // 127 reads table[126].
            int length = bytes.length;
            char[] cArr2 = new char[length];
            for (; i1 < length; i1++) {
                cArr2[i1] = (char) (cArr[bytes[length - 1 - i1] + base] - shift);
            }
            return new String(cArr2);
        } catch (Throwable th) {
            // Rethrows any checked exception, such as an UnsupportedEncodingException from
            // getBytes, without wrapping it.
            throw sneakyThrow(th);
        }
    }

    static void safedk_ep_clinit_baef57408baa39e77035f6bf9da85820() {
        // Both flags end up true, so after this setup decode takes the byte path.
        table = new char[]{'\u008c'};
        flagB = true;
        flagA = true;
    }

    static {
        // Logs the class load and runs the setup, inside a timing measure, only when the SDK is
        // enabled.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ep;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ep;-><clinit>()V");
            safedk_ep_clinit_baef57408baa39e77035f6bf9da85820();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ep;-><clinit>()V");
        }
    }

    /**
     * The unchecked cast to T lets a checked throwable leave without a throws clause; the
     * RuntimeException return type lets callers write throw sneakyThrow(th).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
