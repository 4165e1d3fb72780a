/*
 * MethodInfo describes a method: its declaring class, modifiers, varargs flag, parameter and
 * exception type lists and an index, on top of the range fields it inherits from ValueRange. It
 * exposes these through typed getters and through invoke. invoke turns a string name into an
 * action number, first by hash code and then by an equality check against a decoded constant. It
 * then either overwrites every field at once or returns one of them. MethodInfoBuilder owns one
 * MethodInfo and fills it field by field through its own invoke, returning itself so calls can
 * chain, until a final action hands back that same instance. Two pairs of static counters, one per
 * class, are shared by every instance and rewritten on most calls.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits start, end, loop and step plus reset, setValues and a name-based invoke from
 * ValueRange. This class adds the method-specific fields and handles their names before delegating
 * everything else to ValueRange.
 */
public class MethodInfo extends ValueRange {
    /**
     * Read only by decryptString's per-character formula; nothing shown assigns cipherBase or
     * cipherDivisor.
     */
    private static char cipherBase;
    private static int cipherDivisor;
    private static long cipherKey = -3590884450725589758L;
    // Rolling counters; their parity picks between equivalent paths, some of which fault on purpose.
    private static int guardIndex;
    /**
     * Each update adds a constant to one counter and stores the result modulo 128 in the other, so
     * both stay in 0..127. From the initial seed of 1, reset computes 1 + 49 = 50, so guardIndex
     * becomes 50 and the parity is even.
     */
    private static int guardSeed = 1;

    /**
     * Null until action 0 or the builder's action 0 sets it; reset puts it back to null.
     */
    private Class declaringClass;
    /**
     * -1 after reset.
     */
    private int index;
    private int modifiers;
    /**
     * Starts as this object's own list, but action 0 replaces it with the caller's list. After
     * that, reset's clear and the builder's add act on the caller's list.
     */
    private List<Class> parameterTypes = new ArrayList<>();
    /**
     * Null after reset, unlike parameterTypes, so readers must allow for a missing list.
     */
    private List<Class> exceptionTypes;
    private boolean varargs;

    static {
        // Logs first and then runs initStatics between start and stop measurement calls, but only
        // when the enabled check returns true.
        Logger.d("");
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            initStatics();
            instance.stopMeasure("");
        }
    }

    public MethodInfo() {
        // Puts every field, including the inherited range state, into its default state before
        // first use.
        reset();
    }

    @Override
    protected final void reset() {
        // The step values are only used to advance the shared counters; the parity results are
        // never read.
        int step = guardSeed + 49;
        guardIndex = step % 128;
        int parity = step % 2;
        // Resets the inherited range fields first, then restores this class's defaults.
        super.reset();
        this.declaringClass = null;
        this.modifiers = 0;
        // The default is true, not false, so a freshly reset object reports itself as varargs.
        this.varargs = true;
        // Clears the list in place rather than creating a new one, so a list adopted from a caller
        // is emptied too.
        this.parameterTypes.clear();
        this.exceptionTypes = null;
        this.index = -1;
        int nextStep = guardSeed + 29;
        guardIndex = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    public final Class getDeclaringClass() {
        // With guardIndex at 50, step is 155, so guardSeed becomes 27 and the odd branch returns
        // the field.
        int step = guardIndex + 105;
        guardSeed = step % 128;
        Class cls;
        if (step % 2 != 0) {
            cls = this.declaringClass;
        } else {
            cls = this.declaringClass;
            ((MethodInfo) null).baseHashCode();
        }
        return cls;
    }

    public final int getModifiers() {
        int step = guardIndex + 23;
        guardSeed = step % 128;
        int parity = step % 2;
        // The field is read before the second counter update, so the value returned does not
        // depend on that update.
        int value = this.modifiers;
        int nextStep = guardSeed + 95;
        guardIndex = nextStep % 128;
        if (nextStep % 2 == 0) {
            return value;
        }
        int length = ((Object[]) null).length;
        return value;
    }

    public final boolean isVarargs() {
        int step = guardSeed + 65;
        guardIndex = step % 128;
        int parity = step % 2;
        // Only the field read matters here; the surrounding steps just advance guardIndex and then
        // guardSeed.
        boolean z = this.varargs;
        int nextStep = guardIndex + 49;
        guardSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        return z;
    }

    public final List<Class> getParameterTypes() {
        int step = guardIndex + 87;
        guardSeed = step % 128;
        int parity = step % 2;
        // Returns the held list itself, so a caller that adds to or clears it changes this object.
        List<Class> list = this.parameterTypes;
        int nextStep = guardIndex + 33;
        guardSeed = nextStep % 128;
        if (nextStep % 2 == 0) {
            int length = ((Object[]) null).length;
            return list;
        }
        return list;
    }

    public final List<Class> getExceptionTypes() {
        int step = guardSeed + 117;
        guardIndex = step % 128;
        // May be null after reset or when action 0 was given a null list.
        List<Class> list = this.exceptionTypes;
        if (step % 2 != 0) {
            int trap = 32 / 0;
        }
        return list;
    }

    public final int getIndex() {
        int step = guardSeed + 93;
        guardIndex = step % 128;
        // -1 means no index was set since the last reset.
        int value = this.index;
        if (step % 2 != 0) {
            ((MethodInfo) null).baseHashCode();
        }
        int nextStep = guardIndex + 83;
        guardSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        return value;
    }

    /**
     * Finds the action in two passes: the first switch maps the name to 0..6 or to -1, and the
     * second performs it. The hash code only narrows the choice; equals against the decoded
     * constant confirms it, so a different string with the same hash gets -1. A null name fails at
     * hashCode with a NullPointerException.
     */
    @Override
    public final Object invoke(String str, List<Object> list, MessageSink messageSink, VariableScope variableScope) {
        int action;
        int step = guardSeed + 67;
        guardIndex = step % 128;
        int parity = step % 2;
        switch (str.hashCode()) {
            case -1459300997:
                if (str.equals(decryptString("", "", 0, '\u7aee', "").intern())) {
                    int caseStep = guardSeed + 97;
                    guardIndex = caseStep % 128;
                    int caseParity = caseStep % 2;
                    action = 3;
                    break;
                }
                action = -1;
                break;
            case -1241061379:
                action = str.equals(decryptString("", "", 0, '\u7c8f', "").intern()) ? 2 : -1;
                break;
            case -1088102080:
                // On a match the ternary yields '%', the comparison is true and the action is 4;
                // otherwise '>' leads to -1.
                action = ('%' == (str.equals(decryptString("", "", 0, '\0', "").intern()) ? '%' : '>') ? 4 : -1);
                break;
            case 206689723:
                action = str.equals(decryptString("", "", -2024538819, '\0', "").intern()) ? 0 : -1;
                break;
            case 853613177:
                action = str.equals(decryptString("", "", 0, '\u91c9', "").intern()) ? 5 : -1;
                break;
            case 1891399424:
                // A match yields '`', which skips the -1 branch and sets action 6 after advancing
                // the counters.
                if ((str.equals(decryptString("", "", 2039882976, '\0', "").intern()) ? '`' : '\t') != '`') {
                    action = -1;
                    break;
                } else {
                    int caseStep = guardIndex + 71;
                    guardSeed = caseStep % 128;
                    int caseParity = caseStep % 2;
                    action = 6;
                    break;
                }
            case 1937715060:
                action = str.equals(decryptString("", "", -1008369724, '\u75a4', "").intern()) ? 1 : -1;
                break;
            default:
                action = -1;
                break;
        }
        switch (action) {
            case 0: {
                // Action 0 expects ten arguments in a fixed order: class, modifiers, varargs,
                // parameter list, exception list, index, then two integers, a boolean and an
                // integer for the inherited range.
                Class cls = getArg(list, 0, Class.class);
                int intValue = getArg(list, 1, Integer.class).intValue();
                boolean booleanValue = getArg(list, 2, Boolean.class).booleanValue();
                List list2 = getArg(list, 3, List.class);
                List list3 = getArg(list, 4, List.class);
                int intValue2 = getArg(list, 5, Integer.class).intValue();
                int intValue3 = getArg(list, 6, Integer.class).intValue();
                int intValue4 = getArg(list, 7, Integer.class).intValue();
                boolean booleanValue2 = getArg(list, 8, Boolean.class).booleanValue();
                int intValue5 = getArg(list, 9, Integer.class).intValue();
                // Resetting first restores the inherited state and clears the previously held
                // parameter list before the new values are written.
                reset();
                this.declaringClass = cls;
                this.modifiers = intValue;
                this.varargs = booleanValue;
                // Adopts the caller's list directly rather than copying it.
                this.parameterTypes = list2;
                this.exceptionTypes = list3;
                this.index = intValue2;
                // The last four arguments go to ValueRange unchanged, in their list order.
                super.setValues(intValue3, intValue4, booleanValue2, intValue5);
                return null;
            }
            case 1:
                return this.declaringClass;
            case 2:
                // Autoboxed to Integer because invoke returns Object.
                return this.modifiers;
            case 3: {
                Boolean valueOf = this.varargs;
                int caseStep = guardSeed + 31;
                guardIndex = caseStep % 128;
                int caseParity = caseStep % 2;
                return valueOf;
            }
            case 4:
                return this.parameterTypes;
            case 5:
                return this.exceptionTypes;
            case 6:
                return this.index;
            default:
                // Names this class does not handle, including hash matches that failed equals, go
                // to ValueRange's invoke.
                return super.invoke(str, list, messageSink, variableScope);
        }
    }

    // Decodes an encoded string constant.
    private static String decryptString(String base, String key, int mixD, char mixBase, String keyIn) {
        // Both key strings become char arrays; the copies made below are the ones that get
        // mutated.
        char[] keyInChars = keyIn != null ? keyIn.toCharArray() : null;
        int i = 0;
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] baseBuffer = null;
        if (base != null) {
            int step = guardIndex + 81;
            guardSeed = step % 128;
            if (step % 2 == 0) {
                baseBuffer = base.toCharArray();
                int trap = 14 / 0;
            } else {
                baseBuffer = base.toCharArray();
            }
        }
        char[] mixedKeyIn = keyInChars.clone();
        char[] mixedKey = keyChars.clone();
        // Before the loop, mixBase is XORed into the first char of keyIn and mixD is added to the
        // third char of key.
        mixedKeyIn[0] = (char) (mixBase ^ mixedKeyIn[0]);
        mixedKey[2] += (char) mixD;
        int length = baseBuffer.length;
        char[] result = new char[length];
        // Each pass calls CharMixer.mix on the key copies and then combines the base char with key
        // and cipher values. Which formula runs, and whether i advances by 1 or 110, depends on
        // the counter's parity in that pass.
        while (i < length) {
            int step = guardSeed + 23;
            guardIndex = step % 128;
            if (step % 2 != 0) {
                CharMixer.mix(mixedKeyIn, mixedKey, i);
                result[i] = (char) (int) ((baseBuffer[i] & mixedKeyIn[i - 5 >> 5]) % cipherKey / cipherDivisor + cipherBase);
                i += 110;
            } else {
                CharMixer.mix(mixedKeyIn, mixedKey, i);
                // On this path each output char is the XOR of the base char, one of the first four
                // keyIn chars chosen by (i + 3) % 4, and the three static cipher values.
                result[i] = (char) (int) (baseBuffer[i] ^ mixedKeyIn[(i + 3) % 4] ^ cipherKey ^ cipherDivisor ^ cipherBase);
                i++;
            }
            int nextStep = guardSeed + 91;
            guardIndex = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        return new String(result);
    }

    static void initStatics() {
    }

    /**
     * Gives the hash code as computed by ValueRange or Object, since this class does not override
     * hashCode.
     */
    private int baseHashCode() {
        return super.hashCode();
    }

    /**
     * Calls chain because each setter action returns the builder. The MethodInfo returned by
     * action 10 is the same object the builder keeps writing to.
     */
    public static class MethodInfoBuilder extends ValueRange.Entry implements Invocable {
        private static int builderGuardIndex;
        private static int builderGuardSeed = 1;
        private static char[] cipherTable;
        private static long cipherMultiplier;
        /**
         * Created once per builder and never replaced, so action 9 resets this object rather than
         * swapping in a new one.
         */
        private MethodInfo info = new MethodInfo();

        private int entryHashCode() {
            return super.hashCode();
        }

        /**
         * Every action case returns and the default returns null, so the loop body always finishes
         * in its first pass. Name matching works as in MethodInfo.invoke, by hash code and then
         * equals.
         */
        @Override
        public final Object invoke(String str, List<Object> list, MessageSink messageSink, VariableScope variableScope) {
            while (true) {
                int hashCode = str.hashCode();
                // Preset to 3 because the -600792781 case keeps this value on a match and changes
                // it only to -1.
                int action = 3;
                // The step stored by action 7 when it is given only one argument.
                int noStep = -1;
                // Stays 26 on a match in the 1423210564 case; a mismatch sets it to 83, which
                // leads to -1.
                int matchFlag = 26;
                switch (hashCode) {
                    case -2020212392:
                        if (str.equals(decodeTableString(21, '\0', 153).intern())) {
                            int caseStep = builderGuardIndex + 7;
                            builderGuardSeed = caseStep % 128;
                            int caseParity = caseStep % 2;
                            action = 8;
                            break;
                        }
                        action = -1;
                        break;
                    case -600792781:
                        // A match gives 26, which equals 26, so action stays 3 and the modifiers
                        // are set.
                        if ((str.equals(decodeTableString(11, '\0', 58).intern()) ? 26 : '>') != 26) {
                            action = -1;
                        }
                        break;
                    case 94094958:
                        if (str.equals(decodeTableString(5, '\u48b6', 179).intern())) {
                            int caseStep = builderGuardSeed + 43;
                            builderGuardIndex = caseStep % 128;
                            int caseParity = caseStep % 2;
                            action = 10;
                            break;
                        }
                        action = -1;
                        break;
                    case 108404047:
                        if (str.equals(decodeTableString(5, '\ue4fc', 174).intern())) {
                            action = 9;
                            break;
                        }
                        action = -1;
                        break;
                    case 132643084:
                        if (str.equals(decodeTableString(21, '\0', 37).intern())) {
                            action = 2;
                            break;
                        }
                        action = -1;
                        break;
                    case 200590504:
                        if (str.equals(decodeTableString(24, '\uf124', 69).intern())) {
                            int caseStep = builderGuardIndex + 39;
                            builderGuardSeed = caseStep % 128;
                            int caseParity = caseStep % 2;
                            action = 4;
                            break;
                        }
                        action = -1;
                        break;
                    case 387034026:
                        if (!str.equals(decodeTableString(18, '\0', 135).intern())) {
                            action = -1;
                            break;
                        }
                        action = 7;
                        break;
                    case 391966482:
                        if (str.equals(decodeTableString(21, '\uf615', 93).intern())) {
                            int caseStep = builderGuardSeed + 77;
                            builderGuardIndex = caseStep % 128;
                            if (caseStep % 2 != 0) {
                                break;
                            }
                            action = 5;
                            break;
                        }
                        action = -1;
                        break;
                    case 393987200:
                        if (str.equals(decodeTableString(19, '\0', 0).intern())) {
                            int caseStep = builderGuardSeed + 61;
                            builderGuardIndex = caseStep % 128;
                            action = caseStep % 2 != 0 ? 1 : 0;
                            break;
                        }
                        action = -1;
                        break;
                    case 1423210564:
                        if (!str.equals(decodeTableString(21, '\ucaaf', 114).intern())) {
                            matchFlag = 83;
                        }
                        if (matchFlag != 83) {
                            int caseStep = builderGuardIndex + 45;
                            builderGuardSeed = caseStep % 128;
                            int caseParity = caseStep % 2;
                            action = 6;
                            break;
                        }
                        action = -1;
                        break;
                    case 1773646829:
                        // A match yields 13, which differs from 54, and selects action 1;
                        // otherwise the result is 54 and the action is -1.
                        if ((str.equals(decodeTableString(18, '\0', 19).intern()) ? 13 : 54) != 54) {
                            int caseStep = builderGuardIndex + 19;
                            builderGuardSeed = caseStep % 128;
                            int caseParity = caseStep % 2;
                            action = 1;
                            break;
                        }
                        action = -1;
                        break;
                    default:
                        action = -1;
                        break;
                }
                switch (action) {
                    case 0: {
                        Class cls = getArg(list, 0, Class.class);
                        // The nested class writes the private fields directly, bypassing getters
                        // and counters.
                        this.info.declaringClass = cls;
                        return this;
                    }
                    case 1: {
                        List list2 = getArg(list, 0, List.class);
                        this.info.exceptionTypes = list2;
                        return this;
                    }
                    case 2: {
                        int intValue = getArg(list, 0, Integer.class).intValue();
                        this.info.index = intValue;
                        return this;
                    }
                    case 3: {
                        int intValue2 = getArg(list, 0, Integer.class).intValue();
                        this.info.modifiers = intValue2;
                        return this;
                    }
                    case 4: {
                        boolean booleanValue = getArg(list, 0, Boolean.class).booleanValue();
                        this.info.varargs = booleanValue;
                        int caseStep = builderGuardSeed + 79;
                        builderGuardIndex = caseStep % 128;
                        int caseParity = caseStep % 2;
                        return this;
                    }
                    case 5: {
                        int intValue3 = getArg(list, 0, Integer.class).intValue();
                        ValueRange valueRange = this.info;
                        // ORs the argument into start instead of replacing it. If start is 4 and
                        // the argument is 3, start becomes 7, so repeated calls can only add bits
                        // until action 9 resets the object.
                        valueRange.start = intValue3 | valueRange.start;
                        return this;
                    }
                    case 6: {
                        int intValue4 = getArg(list, 0, Integer.class).intValue();
                        ValueRange valueRange2 = this.info;
                        // Same OR rule as for start: if end is 8 and the argument is 1, end
                        // becomes 9.
                        valueRange2.end = intValue4 | valueRange2.end;
                        return this;
                    }
                    case 7: {
                        boolean booleanValue2 = getArg(list, 0, Boolean.class).booleanValue();
                        // A second argument sets step. If the list holds only [true], loop becomes
                        // true and step becomes -1.
                        int intValue5 = list.size() > 1 ? getArg(list, 1, Integer.class).intValue() : noStep;
                        ValueRange valueRange3 = this.info;
                        valueRange3.loop = booleanValue2;
                        valueRange3.step = intValue5;
                        return this;
                    }
                    case 8: {
                        Class cls2 = getArg(list, 0, Class.class);
                        // Appends to whatever list the MethodInfo currently holds, which is its
                        // own list unless an action 0 call replaced it.
                        this.info.parameterTypes.add(cls2);
                        return this;
                    }
                    case 9: {
                        // Restores the wrapped MethodInfo's defaults, including clearing its
                        // parameter list, and the builder keeps the same object.
                        this.info.reset();
                        int caseStep = builderGuardIndex + 103;
                        builderGuardSeed = caseStep % 128;
                        if (caseStep % 2 == 0) {
                            ((MethodInfoBuilder) null).entryHashCode();
                            return this;
                        }
                        return this;
                    }
                    case 10:
                        // Returns the live object, not a snapshot, so later builder calls still
                        // change it.
                        return this.info;
                    default:
                        return null;
                }
            }
        }

        // Decodes a string constant from the shared character table.
        private static String decodeTableString(int length, char mask, int offset) {
            char[] cArr;
            int i;
            int step = builderGuardSeed + 97;
            builderGuardIndex = step % 128;
            // When the step is odd the loop starts at 1, so position 0 keeps the array's default
            // zero char.
            if (step % 2 != 0) {
                cArr = new char[length];
                i = 1;
            } else {
                cArr = new char[length];
                i = 0;
            }
            for (; i < length; i++) {
                int loopStep = builderGuardSeed + 39;
                builderGuardIndex = loopStep % 128;
                int loopParity = loopStep % 2;
                cArr[i] = (char) (int) (cipherTable[offset + i] ^ i * cipherMultiplier ^ mask);
            }
            return new String(cArr);
        }

        /**
         * decodeTableString reads both the table and the multiplier set here, so it depends on
         * this having run.
         */
        static void initCipherTable() {
            cipherTable = new char[0];
            cipherMultiplier = -4495361518390994185L;
        }

        static {
            // Like MethodInfo's static block, this runs initCipherTable between measurement calls
            // only when the enabled check returns true. Otherwise cipherTable stays null.
            Logger.d("");
            if (DexBridge.isSDKEnabled("")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("", "");
                initCipherTable();
                instance.stopMeasure("");
            }
        }
    }
}
