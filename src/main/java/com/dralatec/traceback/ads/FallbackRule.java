package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class FallbackRule extends Step {
    private static int flowCounter;
    private static char separator = '\u0003';
    private static int flowIndex = 1;
    private static char[] charTable;
    private ExprNode init;
    private ExprNode condition;
    private ExprNode update;
    private Step body;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/fa;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/fa;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/fa;-><clinit>()V");
        }
    }

    public FallbackRule(final ExprNode init, final ExprNode condition, final ExprNode update, final Step body) {
        this.init = init;
        this.condition = condition;
        this.update = update;
        this.body = body;
    }

    // Runs the first step once, then the body while the second holds, running the third after each pass.
    @Override
    public final ConfigValue evaluate(final VariableScope variableScope, final AdHandlersListener handlersListener) {
        ExprNode first = this.init;
        if (first != null) {
            int next = flowIndex + 125;
            flowCounter = next % 128;
            if ((next % 2 != 0 ? 0 : 1) != 1) {
                first.resolve(variableScope, handlersListener);
                try {
                    ((FallbackRule) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                first.resolve(variableScope, handlersListener);
            }
        } else {
            new ConfigValue(null);
        }
        while (true) {
            done: {
                if ((condition.resolve(variableScope, handlersListener).toBoolean() ? 1 : 0) == 1) {
                    int next = flowCounter + 119;
                    flowIndex = next % 128;
                    ConfigValue fromVal;
                    if (next % 2 == 0) {
                        fromVal = body.evaluate(variableScope, handlersListener);
                        boolean stop = fromVal.isFrozen();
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
                        fromVal = body.evaluate(variableScope, handlersListener);
                        if (fromVal.isFrozen()) {
                            break done;
                        }
                    }
                    if (fromVal.isFlag()) {
                        int step = flowCounter + 5;
                        flowIndex = step % 128;
                        int parity = step % 2;
                        return fromVal;
                    }
                    ExprNode third = update;
                    if (third != null) {
                        int step = flowCounter + 83;
                        flowIndex = step % 128;
                        int parity = step % 2;
                        third.resolve(variableScope, handlersListener);
                        continue;
                    }
                    new ConfigValue(null);
                    int step = flowCounter + 77;
                    flowIndex = step % 128;
                    int parity = step % 2;
                    continue;
                }
            }
            return new ConfigValue(null);
        }
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(decodeString((byte) 18, 5, "").intern());
        if ((init != null ? 65 : 85) != 85) {
            sb.append(init);
            int next = flowIndex + 61;
            flowCounter = next % 128;
            int parity = next % 2;
        }
        sb.append(decodeString((byte) 95, 2, "").intern());
        sb.append(condition);
        sb.append(decodeString((byte) 95, 2, "").intern());
        if ((update != null ? 0 : 1) == 0) {
            int next = flowCounter + 51;
            flowIndex = next % 128;
            int parity = next % 2;
            sb.append(update);
            int step = flowIndex + 85;
            flowCounter = step % 128;
            int stepParity = step % 2;
        }
        return sb.append(decodeString((byte) 99, 2, "").intern()).append(body).toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            int next = flowCounter + 13;
            flowIndex = next % 128;
            int parity = next % 2;
            return true;
        }
        if ((o != null ? 33 : 43) != 43 && getClass() == o.getClass()) {
            FallbackRule that = (FallbackRule) o;
            ExprNode first = this.init;
            if (first != null ? !first.equals(that.init) : that.init != null) {
                return false;
            }
            ExprNode second = condition;
            if (second != null) {
                if (!second.equals(that.condition)) {
                    int next = flowCounter + 93;
                    flowIndex = next % 128;
                    int parity = next % 2;
                    return false;
                }
            } else if (that.condition != null) {
                return false;
            }
            ExprNode third = update;
            thirdChecked: {
                if (third != null) {
                    int next = flowIndex + 97;
                    flowCounter = next % 128;
                    if (next % 2 != 0) {
                        boolean same = third.equals(that.update);
                        try {
                            int length = ((Object[]) null).length;
                        } catch (Throwable e) {
                            throw e;
                        }
                        if (same) {
                            break thirdChecked;
                        }
                    } else if (third.equals(that.update)) {
                        break thirdChecked;
                    }
                    int step = flowIndex + 105;
                    flowCounter = step % 128;
                    if (step % 2 != 0) {}
                    return false;
                }
                if (that.update != null) {
                    return false;
                }
            }
            if ((body != null ? 1 : 0) != 1) {
                if ((that.body == null ? 1 : 0) != 0) {
                    int next = flowCounter + 97;
                    flowIndex = next % 128;
                    int parity = next % 2;
                    return true;
                }
                return false;
            }
            int next = flowIndex + 123;
            flowCounter = next % 128;
            int parity = next % 2;
            return body.equals(that.body);
        }
        int next = flowIndex + 23;
        flowCounter = next % 128;
        int parity = next % 2;
        return false;
    }

    @Override
    public final int hashCode() {
        int next = flowIndex + 13;
        flowCounter = next % 128;
        int parity = next % 2;
        ExprNode first = this.init;
        int one = 1;
        int zero = 0;
        int result;
        if (first != null) {
            int step = flowCounter + 55;
            flowIndex = step % 128;
            if ((step % 2 == 0 ? 0 : 1) != 0) {
                result = this.init.hashCode();
            } else {
                result = this.init.hashCode();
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
        if ((condition != null ? 33 : 70) != 33) {
            secondHash = 0;
        } else {
            secondHash = condition.hashCode();
            int step = flowIndex + 63;
            flowCounter = step % 128;
            if (step % 2 != 0) {}
        }
        int combined = (scaled + secondHash) * 31;
        int thirdHash;
        if ((update != null ? 0 : one) != 0) {
            int step = flowIndex + 93;
            flowCounter = step % 128;
            if (step % 2 != 0) {}
            thirdHash = 0;
        } else {
            int step = flowIndex + 109;
            flowCounter = step % 128;
            if (step % 2 != 0) {
                thirdHash = update.hashCode();
                try {
                    ((FallbackRule) null).superHashCode();
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                thirdHash = update.hashCode();
            }
        }
        return (combined + thirdHash) * 31 + ((body != null ? 80 : 79) == 80 ? body.hashCode() : zero);
    }

    // Decodes a pair-enciphered string through the character table.
    private static String decodeString(final byte xOr, int prevI, String encoded) {
        if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
        Object source = encoded;
        if (encoded != null) {
            source = encoded.toCharArray();
            int next = flowIndex + 19;
            flowCounter = next % 128;
            int parity = next % 2;
        }
        char[] bFixed = (char[]) source;
        final char[] alph = charTable;
        final char sep = separator;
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
                    int represent1 = IndexMath.divide(firstChar, sep);
                    int remainder1 = IndexMath.remainder(firstChar, sep);
                    int represent2 = IndexMath.divide(secondChar, sep);
                    int remainder2 = IndexMath.remainder(secondChar, sep);
                    if ((remainder1 == remainder2 ? 1 : 0) != 0) {
                        int previousSteppedRepresent1 = IndexMath.previousIndex(represent1, sep);
                        int previousSteppedRepresent2 = IndexMath.previousIndex(represent2, sep);
                        int result1 = IndexMath.linearIndex(previousSteppedRepresent1, remainder1, sep);
                        int result2 = IndexMath.linearIndex(previousSteppedRepresent2, remainder2, sep);
                        asb[c] = alph[result1];
                        asb[pairIndex] = alph[result2];
                    } else if (represent1 == represent2) {
                        int next = flowIndex + 121;
                        flowCounter = next % 128;
                        int parity = next % 2;
                        int previousSteppedRemainder1 = IndexMath.previousIndex(remainder1, sep);
                        int previousSteppedRemainder2 = IndexMath.previousIndex(remainder2, sep);
                        int result1 = IndexMath.linearIndex(represent1, previousSteppedRemainder1, sep);
                        int result2 = IndexMath.linearIndex(represent2, previousSteppedRemainder2, sep);
                        asb[c] = alph[result1];
                        asb[pairIndex] = alph[result2];
                    } else {
                        int result1 = IndexMath.linearIndex(represent1, remainder2, sep);
                        int result2 = IndexMath.linearIndex(represent2, remainder1, sep);
                        asb[c] = alph[result1];
                        asb[pairIndex] = alph[result2];
                    }
                }
            }
        }
        String decoded = new String(asb);
        int next = flowCounter + 47;
        flowIndex = next % 128;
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

    static void initStatics() {
        charTable = new char[]{};
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
