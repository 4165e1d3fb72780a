package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class fa extends ff {
    private static int ﮐ;
    private static char ﱟ = '\u0003';
    private static int ﻏ = 1;
    private static char[] ﻛ;
    private dx ｋ;
    private dx ﾒ;
    private dx ﾇ;
    private ff ﻐ;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fa;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fa;-><clinit>()V");
            safedk_fa_clinit_169a6f9ab279aa889e6517054dd5f123();
            instance.stopMeasure("Lcom/dralatec/traceback/i/fa;-><clinit>()V");
        }
    }

    public fa(final dx first, final dx second, final dx third, final ff fallback) {
        this.ｋ = first;
        this.ﾒ = second;
        this.ﾇ = third;
        this.ﻐ = fallback;
    }

    // Runs the first step once, then the body while the second holds, running the third after each pass.
    @Override
    public final dn ﾇ(final dm variableScope, final cq handlersListener) {
        dx first = this.ｋ;
        if (first != null) {
            int next = ﻏ + 125;
            ﮐ = next % 128;
            if ((next % 2 != 0 ? 0 : 1) != 1) {
                first.ﻛ(variableScope, handlersListener);
                try {
                    ((fa) null).super$hashCode();
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                first.ﻛ(variableScope, handlersListener);
            }
        } else {
            new dn(null);
        }
        while (true) {
            done: {
                if ((ﾒ.ﻛ(variableScope, handlersListener).ﾇ() ? 1 : 0) == 1) {
                    int next = ﮐ + 119;
                    ﻏ = next % 128;
                    dn fromVal;
                    if (next % 2 == 0) {
                        fromVal = ﻐ.ﾇ(variableScope, handlersListener);
                        boolean stop = fromVal.ｋ();
                        int flag;
                        try {
                            int length = ((Object[]) null).length;
                            flag = !stop ? 0 : 1;
                        } catch (Throwable e) {
                            throw e;
                        }
                        if (flag != 0) {
                            break done;
                        }
                    } else {
                        fromVal = ﻐ.ﾇ(variableScope, handlersListener);
                        if (fromVal.ｋ()) {
                            break done;
                        }
                    }
                    if (fromVal.ﻛ()) {
                        int step = ﮐ + 5;
                        ﻏ = step % 128;
                        int parity = step % 2;
                        return fromVal;
                    }
                    dx third = ﾇ;
                    if (third != null) {
                        int step = ﮐ + 83;
                        ﻏ = step % 128;
                        int parity = step % 2;
                        third.ﻛ(variableScope, handlersListener);
                        continue;
                    }
                    new dn(null);
                    int step = ﮐ + 77;
                    ﻏ = step % 128;
                    int parity = step % 2;
                    continue;
                }
            }
            return new dn(null);
        }
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(ﻛ((byte) 18, 5, "").intern());
        if ((ｋ != null ? 65 : 85) != 85) {
            sb.append(ｋ);
            int next = ﻏ + 61;
            ﮐ = next % 128;
            int parity = next % 2;
        }
        sb.append(ﻛ((byte) 95, 2, "").intern());
        sb.append(ﾒ);
        sb.append(ﻛ((byte) 95, 2, "").intern());
        if ((ﾇ != null ? 0 : 1) == 0) {
            int next = ﮐ + 51;
            ﻏ = next % 128;
            int parity = next % 2;
            sb.append(ﾇ);
            int step = ﻏ + 85;
            ﮐ = step % 128;
            int stepParity = step % 2;
        }
        return sb.append(ﻛ((byte) 99, 2, "").intern()).append(ﻐ).toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            int next = ﮐ + 13;
            ﻏ = next % 128;
            int parity = next % 2;
            return true;
        }
        if ((o != null ? 33 : 43) != 43 && getClass() == o.getClass()) {
            fa that = (fa) o;
            dx first = this.ｋ;
            if (first != null ? !first.equals(that.ｋ) : that.ｋ != null) {
                return false;
            }
            dx second = ﾒ;
            if (second != null) {
                if (!second.equals(that.ﾒ)) {
                    int next = ﮐ + 93;
                    ﻏ = next % 128;
                    int parity = next % 2;
                    return false;
                }
            } else if (that.ﾒ != null) {
                return false;
            }
            dx third = ﾇ;
            thirdChecked: {
                if (third != null) {
                    int next = ﻏ + 97;
                    ﮐ = next % 128;
                    if (next % 2 != 0) {
                        boolean same = third.equals(that.ﾇ);
                        try {
                            int length = ((Object[]) null).length;
                        } catch (Throwable e) {
                            throw e;
                        }
                        if (same) {
                            break thirdChecked;
                        }
                    } else if (third.equals(that.ﾇ)) {
                        break thirdChecked;
                    }
                    int step = ﻏ + 105;
                    ﮐ = step % 128;
                    if (step % 2 != 0) {}
                    return false;
                }
                if (that.ﾇ != null) {
                    return false;
                }
            }
            if ((ﻐ != null ? 1 : 0) != 1) {
                if ((that.ﻐ == null ? 1 : 0) != 0) {
                    int next = ﮐ + 97;
                    ﻏ = next % 128;
                    int parity = next % 2;
                    return true;
                }
                return false;
            }
            int next = ﻏ + 123;
            ﮐ = next % 128;
            int parity = next % 2;
            return ﻐ.equals(that.ﻐ);
        }
        int next = ﻏ + 23;
        ﮐ = next % 128;
        int parity = next % 2;
        return false;
    }

    @Override
    public final int hashCode() {
        int next = ﻏ + 13;
        ﮐ = next % 128;
        int parity = next % 2;
        dx first = this.ｋ;
        int one = 1;
        int zero = 0;
        int result;
        if (first != null) {
            int step = ﮐ + 55;
            ﻏ = step % 128;
            if ((step % 2 == 0 ? 0 : 1) != 0) {
                result = this.ｋ.hashCode();
            } else {
                result = this.ｋ.hashCode();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            }
        } else {
            result = 0;
        }
        int scaled = result * 31;
        int secondHash;
        if ((ﾒ != null ? 33 : 70) != 33) {
            secondHash = 0;
        } else {
            secondHash = ﾒ.hashCode();
            int step = ﻏ + 63;
            ﮐ = step % 128;
            if (step % 2 != 0) {}
        }
        int combined = (scaled + secondHash) * 31;
        int thirdHash;
        if ((ﾇ != null ? 0 : one) != 0) {
            int step = ﻏ + 93;
            ﮐ = step % 128;
            if (step % 2 != 0) {}
            thirdHash = 0;
        } else {
            int step = ﻏ + 109;
            ﮐ = step % 128;
            if (step % 2 != 0) {
                thirdHash = ﾇ.hashCode();
                try {
                    ((fa) null).super$hashCode();
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                thirdHash = ﾇ.hashCode();
            }
        }
        return (combined + thirdHash) * 31 + ((ﻐ != null ? 80 : 79) == 80 ? ﻐ.hashCode() : zero);
    }

    // Decodes a pair-enciphered string through the character table.
    private static String ﻛ(final byte xOr, int prevI, String encoded) {
        Object source = encoded;
        if (encoded != null) {
            source = encoded.toCharArray();
            int next = ﻏ + 19;
            ﮐ = next % 128;
            int parity = next % 2;
        }
        char[] bFixed = (char[]) source;
        final char[] alph = ﻛ;
        final char sep = ﱟ;
        char[] asb = new char[prevI];
        if (prevI % 2 != 0) {
            prevI--;
            asb[prevI] = (char) (bFixed[prevI] - xOr);
        }
        if ((prevI > 1 ? 38 : 1) == 38) {
            for (int c = 0; c < prevI; c += 2) {
                char firstChar = bFixed[c];
                int pairIndex = c + 1;
                char secondChar = bFixed[pairIndex];
                if (firstChar == secondChar) {
                    asb[c] = (char) (firstChar - xOr);
                    asb[pairIndex] = (char) (secondChar - xOr);
                } else {
                    int represent1 = j.ﾒ(firstChar, sep);
                    int remainder1 = j.ﾇ(firstChar, sep);
                    int represent2 = j.ﾒ(secondChar, sep);
                    int remainder2 = j.ﾇ(secondChar, sep);
                    if ((remainder1 == remainder2 ? 1 : 0) != 0) {
                        int previousSteppedRepresent1 = j.ｋ(represent1, sep);
                        int previousSteppedRepresent2 = j.ｋ(represent2, sep);
                        int result1 = j.ﾇ(previousSteppedRepresent1, remainder1, sep);
                        int result2 = j.ﾇ(previousSteppedRepresent2, remainder2, sep);
                        asb[c] = alph[result1];
                        asb[pairIndex] = alph[result2];
                    } else if (represent1 == represent2) {
                        int next = ﻏ + 121;
                        ﮐ = next % 128;
                        int parity = next % 2;
                        int previousSteppedRemainder1 = j.ｋ(remainder1, sep);
                        int previousSteppedRemainder2 = j.ｋ(remainder2, sep);
                        int result1 = j.ﾇ(represent1, previousSteppedRemainder1, sep);
                        int result2 = j.ﾇ(represent2, previousSteppedRemainder2, sep);
                        asb[c] = alph[result1];
                        asb[pairIndex] = alph[result2];
                    } else {
                        int result1 = j.ﾇ(represent1, remainder2, sep);
                        int result2 = j.ﾇ(represent2, remainder1, sep);
                        asb[c] = alph[result1];
                        asb[pairIndex] = alph[result2];
                    }
                }
            }
        }
        String decoded = new String(asb);
        int next = ﮐ + 47;
        ﻏ = next % 128;
        if (next % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
                return decoded;
            } catch (Throwable e) {
                throw e;
            }
        }
        return decoded;
    }

    static void safedk_fa_clinit_169a6f9ab279aa889e6517054dd5f123() {
        ﻛ = new char[]{};
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
