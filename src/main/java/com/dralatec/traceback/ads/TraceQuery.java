package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

public class TraceQuery {

    private List<String> paths;
    private int mode;
    private ParamFilter config;
    private AdRequestConfig.Builder builder;

    public final AdRequestConfig execute(FieldPredicate predicate) {
        return builder.build(predicate, paths, mode);
    }

    public final ParamFilter getConfig() {
        return config;
    }


    public static final class CallDispatcher extends BridgeBase implements Invocable {
        private static char[] keyChars;
        private static long keySeed;
        private static int slot = 0;
        private static int seed = 1;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cp$d;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cp$d;-><clinit>()V");
                initStaticFields();
                instance.stopMeasure("Lcom/dralatec/traceback/i/cp$d;-><clinit>()V");
            }
        }

        private TraceQuery target;
        private ParamFilter.Builder configBuilder;

        public CallDispatcher(List<String> paths, int mode) {
            target = new TraceQuery();
            target.builder = new AdRequestConfig.Builder();
            target.paths = paths;
            target.mode = mode;
            configBuilder = new ParamFilter.Builder();
        }

        @Override
        public final Object invoke(String key, List<Object> arguments, MessageSink messageSink, VariableScope variableScope) {
            int stateKey = -1;
            switch (key.hashCode()) {
                case -1930334554:
                    if (key.equals(decodeString(15, (char) 0, 153).intern())) {
                        int next = slot + 21;
                        seed = next % 128;
                        stateKey = next % 2 == 0 ? '\u0071' : '\u0007';
                    }
                    break;
                case -1826216039:
                    if (key.equals(decodeString(10, '\uEB82', 249).intern())) {
                        stateKey = '\f';
                    }
                    break;
                case -994397843:
                    if (key.equals(decodeString(18, (char) 0, 135).intern())) {
                        stateKey = '\u0006';
                    }
                    break;
                case -941967812:
                    stateKey = key.equals(decodeString(18, '\u9D3A', 66).intern()) ? 70 : 89;
                    if (stateKey != 70) {
                        break;
                    }
                    stateKey = '\u0003';
                    break;
                case -770599694:
                    if (key.equals(decodeString(19, '\u04A8', 0).intern())) {
                        int next = slot + 87;
                        seed = next % 128;
                        stateKey = '\u0000';
                    }
                    break;
                case -235079533:
                    if (key.equals(decodeString(18, '\u6C53', 215).intern())) {
                        stateKey = '\n';
                    }
                    break;
                case -213689933:
                    stateKey = key.equals(decodeString(23, (char) 0, 112).intern()) ? 36 : 83;
                    if (stateKey != 83) {
                        int next = slot + 17;
                        seed = next % 128;
                        stateKey = '\u0005';
                    }
                    break;
                case 94094958:
                    if (key.equals(decodeString(5, (char) 0, 286).intern())) {
                        int next = seed + 61;
                        slot = next % 128;
                        stateKey = '\u000F';
                    }
                    break;
                case 841006591:
                    if (key.equals(decodeString(25, '\u73C8', 168).intern())) {
                        stateKey = '\b';
                    }
                    break;
                case 902024524:
                    if (key.equals(decodeString(10, (char) 0, 259).intern())) {
                        stateKey = '\r';
                    }
                    break;
                case 923334616:
                    if (key.equals(decodeString(17, '\u6738', 269).intern())) {
                        stateKey = '\u000E';
                    }
                    break;
                case 1080975014:
                    if (key.equals(decodeString(22, (char) 0, 193).intern())) {
                        stateKey = '\t';
                    }
                    break;
                case 1083215325:
                    stateKey = key.equals(decodeString(16, (char) 0, 233).intern()) ? 35 : 32;
                    if (stateKey != 35) {
                        break;
                    }
                    stateKey = '\u000B';
                    break;
                case 1202614773:
                    if (key.equals(decodeString(21, (char) 0, 45).intern())) {
                        stateKey = '\u0002';
                    }
                    break;
                case 1689765750:
                    if (key.equals(decodeString(28, '\u6E9C', 84).intern())) {
                        stateKey = '\u0004';
                    }
                    break;
                case 1766229249:
                    if (key.equals(decodeString(26, '\u8D7F', 19).intern())) {
                        int next = slot + 17;
                        seed = next % 128;
                        stateKey = '\u0001';
                    }
                    break;
            }

            switch (stateKey) {
                case '\u0000':
                    AdRequestConfig.Builder configBuilderInstance = target.builder;
                    int minimumValue = getArg(arguments, 0, Integer.class);
                    configBuilderInstance.setMinimum(minimumValue);
                    return this;

                case '\u0001':
                    AdRequestConfig.Builder maximumBuilderInstance = target.builder;
                    int maximumValue = getArg(arguments, 0, Integer.class);
                    maximumBuilderInstance.setCeiling(maximumValue);
                    return this;

                case '\u0002':
                    AdRequestConfig.Builder setMaximumUnboundedValue = target.builder;
                    Boolean setMaximumUnboundedBoolean = getArg(arguments, 0, Boolean.class);
                    setMaximumUnboundedValue.setCeilingUnbounded(setMaximumUnboundedBoolean);
                    return this;

                case '\u0003':
                    AdRequestConfig.Builder setCeilingUnboundedValue = target.builder;
                    int ceilingUnboundedInt = getArg(arguments, 0, Integer.class);
                    setCeilingUnboundedValue.setFloor(ceilingUnboundedInt);
                    return this;

                case '\u0004':
                    AdRequestConfig.Builder adRequestConfigBuilder = target.builder;
                    int adRequestConfigInt = getArg(arguments, 0, Integer.class);
                    adRequestConfigBuilder.setLimit(adRequestConfigInt);
                    return this;

                case '\u0005':
                    AdRequestConfig.Builder adRequestConfigBuilderWithUnboundedLimit = target.builder;
                    boolean unboundedValue = getArg(arguments, 0, Boolean.class);
                    adRequestConfigBuilderWithUnboundedLimit.setLimitUnbounded(unboundedValue);
                    return this;

                case '\u0006':
                    AdRequestConfig.Builder adRequestConfigBuilderWithMaxUnboundedValue = target.builder;
                    int maxUnboundedValue = getArg(arguments, 0, Integer.class);
                    adRequestConfigBuilderWithMaxUnboundedValue.setMaximum(maxUnboundedValue);
                    return this;

                case '\u0007':
                    AdRequestConfig.Builder maximumBuilder = target.builder;
                    boolean maximumCondition = getArg(arguments, 0, Boolean.class);
                    maximumBuilder.setMaximumUnbounded(maximumCondition);
                    return this;

                case '\b':
                    AdRequestConfig.Builder builderForCap = target.builder;
                    int capValue = getArg(arguments, 0, Integer.class);
                    builderForCap.setCap(capValue);
                    return this;

                case '\t':
                    AdRequestConfig.Builder adRequestConfigBuilderForCapUnbounded = target.builder;
                    boolean capUnbounded = getArg(arguments, 0, Boolean.class);
                    adRequestConfigBuilderForCapUnbounded.setCapUnbounded(capUnbounded);
                    return this;

                case '\n':
                    AdRequestConfig.Builder builderForEnable = target.builder;
                    Boolean enableFlag = getArg(arguments, 0, Boolean.class);
                    builderForEnable.setEnabled(enableFlag);
                    return this;

                case '\u000B':
                    ParamFilter.Builder paramFilterBuilder = configBuilder;
                    Class<?> paramClass = getArg(arguments, 0, Class.class);
                    paramFilterBuilder.assignableTo(paramClass);
                    return this;

                case '\f':
                    ParamFilter.Builder paramFilterBuilderInstance = configBuilder;
                    Class<?> paramFilterData = getArg(arguments, 0, Class.class);
                    paramFilterBuilderInstance.exactly(paramFilterData);
                    return this;

                case '\r':
                    ParamFilter.Builder paramFilterBuilderObject = configBuilder;
                    Class<?> classReference = getArg(arguments, 0, Class.class);
                    paramFilterBuilderObject.instanceOf(classReference);
                    return this;

                case '\u000E':
                    String actionValue = getArg(arguments, 0, String.class);
                    ParamFilter.Builder builder = configBuilder;
                    builder.withAction(actionValue);
                    target.builder.setExtra(actionValue);
                    return this;

                case '\u000F':
                    ParamFilter builtConfig = configBuilder.build();
                    target.config = builtConfig;
                    return target;

                default:
                    return null;
            }
        }

        private static String decodeString(int length, char mask, int offset) {
            if (keyChars.length == 0) return ""; // the table was blanked: nothing to decode
            char[] buffer = new char[length];
            int rangeEnd = 0;
            int step = slot + 63;
            seed = step % 128;
            int parity = step % 2;

            while ((rangeEnd < length ? 96 : 5) != 5) {
                int round = seed + 97;
                slot = round % 128;

                boolean conditional = !(round % 2 != 0);
                if (conditional) {
                    buffer[rangeEnd] = (char) (keyChars[offset + rangeEnd] ^ (rangeEnd * keySeed) ^ mask);
                    rangeEnd++;
                } else {
                    buffer[rangeEnd] = (char) ((keyChars[offset << rangeEnd] * (rangeEnd - keySeed)) & mask);
                    rangeEnd += 123;
                }
            }

            return new String(buffer);
        }

        static void initStaticFields() {
            keyChars = new char[] {};
            keySeed = 7814393538945216344L;
        }
    }
}
