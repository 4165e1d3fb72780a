package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class RotatingDecoder extends ObjectComparison {

    private static int cursor = 1;
    private static int mark;
    private static char[] table;

    public RotatingDecoder(ExprNode left, ExprNode right, IndexedKey idx) {
        super(left, right, idx);
    }

    @Override
    final boolean matchesResult(int result) {
        int i1 = mark + 59;
        cursor = i1 % 128;
        int i2 = i1 % 2;
        if ((result < 0 ? 1 : 0) != 0) {
            int i3 = mark + 17;
            cursor = i3 % 128;
            if (i3 % 2 == 0) {}
            return true;
        }
        return false;
    }

    @Override
    public final String getOperator() {
        int i = cursor + 125;
        mark = i % 128;
        int i1 = i % 2;
        String intern = decode(false, "\u0001", new int[]{0, 1, 23, 0}).intern();
        int i2 = mark + 1;
        cursor = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) != 1) {
            try {
                ((RotatingDecoder) null).superHashCode();
                return intern;
            } catch (Throwable th) {
                throw th;
            }
        }
        return intern;
    }

    // Copies a slice of the table, applies the bit flags, rotation, optional reversal and shift.
    private static String decode(boolean reverse, String flags, int[] params) {
        try {
            byte[] bytes = (byte[]) ((flags != null ? 37 : 17) != 17 ? flags.getBytes("ISO-8859-1") : flags);
            int i = 0;
            int start = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] cArr = table;
            char[] cArr2 = new char[length];
            System.arraycopy(cArr, start, cArr2, 0, length);
            char[] cArr3;
            if (bytes != null) {
                cArr3 = new char[length];
                char c = '\0';
                for (int i5 = 0; i5 < length; i5++) {
                    int i6 = cursor + 113;
                    mark = i6 % 128;
                    if (i6 % 2 != 0 ? (bytes[i5] == 1 ? 0 : 1) == 1 : (bytes[i5] == 1 ? 61 : 65) != 61) {
                        cArr3[i5] = (char) ((cArr2[i5] << 1) - c);
                    } else {
                        cArr3[i5] = (char) ((cArr2[i5] << 1) + 1 - c);
                    }
                    c = cArr3[i5];
                }
            } else {
                cArr3 = cArr2;
            }
            if (rotation > 0) {
                char[] cArr4 = new char[length];
                System.arraycopy(cArr3, 0, cArr4, 0, length);
                int i5 = length - rotation;
                System.arraycopy(cArr4, 0, cArr3, i5, rotation);
                System.arraycopy(cArr4, rotation, cArr3, 0, i5);
            }
            char[] cArr4;
            if ((reverse ? 61 : 11) != 61) {
                cArr4 = cArr3;
            } else {
                cArr4 = new char[length];
                for (int i5 = 0; i5 < length; i5++) {
                    cArr4[i5] = cArr3[length - i5 - 1];
                }
            }
            if (shift > 0) {
                int i5 = mark + 41;
                cursor = i5 % 128;
                if (i5 % 2 == 0) {}
                for (; i < length; i++) {
                    int i6 = mark + 23;
                    cursor = i6 % 128;
                    int i7 = i6 % 2;
                    cArr4[i] -= params[2];
                }
            }
            return new String(cArr4);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    static void safedk_eo_clinit_988ae3e0c0bb9a4ecbb7044bc97e8cdd() {
        table = new char[]{')'};
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/eo;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/eo;-><clinit>()V");
            safedk_eo_clinit_988ae3e0c0bb9a4ecbb7044bc97e8cdd();
            instance.stopMeasure("Lcom/dralatec/traceback/i/eo;-><clinit>()V");
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
