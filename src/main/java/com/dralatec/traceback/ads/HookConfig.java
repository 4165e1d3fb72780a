package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a target class, a target id, an enabled flag and a list of further classes,
 * on top of the settings inherited from ValueRange.
 */
public class HookConfig extends ValueRange {

    private int targetId;
    private boolean enabled;
    private Class targetClass;
    private List<Class> classes = new ArrayList<>();
    // Further field types accepted besides the target class (Builder.orType)
    private List<Class> orTypes = new ArrayList<>();

    /**
     * Default constructor - resets the inherited settings, clears the target class and id,
     * sets the enabled flag and empties the class list.
     */
    public HookConfig() {
        super.reset();

        this.targetClass = null;
        this.targetId = 0;
        this.enabled = true;
        this.classes.clear();
    }

    static List<Class> classesOf(HookConfig config) {
        opSeedA = (opSeedB + 63) % 128;
        List<Class> list = config.classes;
        opSeedA = (opSeedB + 19) % 128;
        return list;
    }

    static boolean applyEnabled(HookConfig config, boolean value) {
        opSeedB = (opSeedA + 79) % 128;
        config.enabled = value;
        opSeedB = (opSeedA + 71) % 128;
        return value;
    }

    static Class applyTargetClass(HookConfig config, Class value) {
        int seed = opSeedA + 13;
        opSeedB = seed % 128;
        config.targetClass = value;
        if (seed % 2 != 0) {
            // Throws a NullPointerException on odd seeds
            int length = ((Object[]) null).length;
        }
        return value;
    }

    static int applyTargetId(HookConfig config, int value) {
        opSeedB = (opSeedA + 119) % 128;
        config.targetId = value;
        int seed = opSeedA + 71;
        opSeedB = seed % 128;
        if (seed % 2 != 0) {
            // Throws an ArithmeticException on odd seeds
            int quotient = 66 / 0;
        }
        return value;
    }

    /**
     * Resets all settings to their defaults, including the inherited ones.
     */
    @Override
    protected final void reset() {
        opSeedA = (opSeedB + 35) % 128;
        super.reset();

        this.targetClass = null;
        this.targetId = 0;
        this.enabled = true;
        this.classes.clear();
        this.orTypes.clear();
        opSeedA = (opSeedB + 23) % 128;
    }

    /**
     * Resets the configuration, then applies the inherited settings and the hook-specific values.
     *
     * @param targetType     target class
     * @param registerId     target id
     * @param hookActive     enabled flag
     * @param minValue       passed on to ValueRange
     * @param maxValue       passed on to ValueRange
     * @param useWildcard    passed on to ValueRange
     * @param recursionDepth passed on to ValueRange
     */
    public final void configure(Class targetType, int registerId, boolean hookActive,
                               int minValue, int maxValue, boolean useWildcard, int recursionDepth) {
        opSeedA = (opSeedB + 39) % 128;
        super.reset();
        this.targetClass = null;
        this.targetId = 0;
        this.enabled = true;
        this.classes.clear();

        setValues(minValue, maxValue, useWildcard, recursionDepth);

        this.targetClass = targetType;
        this.targetId = registerId;
        this.enabled = hookActive;
        opSeedA = (opSeedB + 87) % 128;
    }

    /**
     * @return the target class
     */
    public final Class getTargetClass() {
        int seed = opSeedA + 33;
        opSeedB = seed % 128;
        Class result = this.targetClass;
        if (seed % 2 != 0) {
            // Throws a NullPointerException on odd seeds
            int length = ((Object[]) null).length;
        }
        return result;
    }

    /**
     * @return the target id
     */
    public final int getTargetId() {
        opSeedA = (opSeedB + 91) % 128;
        int result = this.targetId;
        int seed = opSeedB + 87;
        opSeedA = seed % 128;
        if (seed % 2 == 0) {
            // Throws a NullPointerException on even seeds
            int length = ((Object[]) null).length;
        }
        return result;
    }

    /**
     * @return the enabled flag
     */
    public final boolean isEnabled() {
        opSeedB = (opSeedA + 57) % 128;
        boolean result = this.enabled;
        opSeedB = (opSeedA + 69) % 128;
        return result;
    }

    /**
     * @return the list of further classes
     */
    public final List<Class> getClasses() {
        opSeedA = (opSeedB + 99) % 128;
        List<Class> result = this.classes;
        opSeedA = (opSeedB + 55) % 128;
        return result;
    }

    /**
     * True when the type is the target class or one of the further types (Builder.orType), or a
     * subtype of one unless the enabled flag asks for the exact type.
     */
    final boolean matchesType(Class type) {
        List<Class> accepted = new ArrayList<>(this.orTypes);
        accepted.add(0, getTargetClass());
        for (Class candidate : accepted) {
            if (isEnabled() ? type.equals(candidate) : candidate.isAssignableFrom(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Invokes a method by name; names this class does not handle are passed to the parent class.
     *
     * @param methodName Name of the method to invoke
     * @param arguments  List of arguments passed to the method
     * @param processor  MessageSink instance
     * @param scope      VariableScope instance
     * @return Result of the method execution
     */
    @Override
    public final Object invoke(String methodName, List<Object> arguments, MessageSink processor, VariableScope scope) {
        opSeedA = (opSeedB + 75) % 128;
        int action = -1;
        switch (methodName.hashCode()) {
            case -1697766748:
                if (methodName.equals(decodeString(new int[]{}, 13).intern())) {
                    action = 1;
                }
                break;
            case -1694235413:
                if (methodName.equals(decodeString(new int[]{}, 24).intern())) {
                    action = 3;
                }
                break;
            case -514282226:
                if (methodName.equals(decodeString(new int[]{}, 13).intern())) {
                    opSeedA = (opSeedB + 111) % 128;
                    action = 2;
                }
                break;
            case 206689723:
                if (methodName.equals(decodeString(new int[]{}, 9).intern())) {
                    action = 0;
                }
                break;
            case 463659024:
                if (methodName.equals(decodeString(new int[]{}, 16).intern())) {
                    action = 4;
                }
                break;
            default:
                break;
        }
        switch (action) {
            case 0:
                configure(getArg(arguments, 0, Class.class), getArg(arguments, 1, Integer.class),
                        getArg(arguments, 2, Boolean.class), getArg(arguments, 3, Integer.class),
                        getArg(arguments, 4, Integer.class), getArg(arguments, 5, Boolean.class),
                        getArg(arguments, 6, Integer.class));
                return null;
            case 1:
                return targetClass;
            case 2:
                return targetId;
            case 3:
                return enabled;
            case 4:
                return classes;
            default:
                Object result = super.invoke(methodName, arguments, processor, scope);
                opSeedA = (opSeedB + 99) % 128;
                return result;
        }
    }

    /**
     * Builder for HookConfig instances with a fluent interface and invocation by name.
     */
    public static class Builder extends ValueRange.Entry implements Invocable {

        private HookConfig config = new HookConfig();

        /**
         * Sets the target class.
         * @param targetType the target class
         * @return Builder instance for method chaining
         */
        public final Builder setTargetClass(Class targetType) {
            int seed = opSeedA + 43;
            opSeedB = seed % 128;
            HookConfig.applyTargetClass(config, targetType);
            if (seed % 2 != 0) {
                // Throws a NullPointerException on odd seeds
                int length = ((Object[]) null).length;
            }
            return this;
        }

        public final Builder disable() {
            opSeedB = (opSeedA + 45) % 128;
            HookConfig.applyEnabled(config, false);
            int seed = opSeedA + 107;
            opSeedB = seed % 128;
            if (seed % 2 != 0) {
                // Throws a NullPointerException on odd seeds
                int length = ((Object[]) null).length;
            }
            return this;
        }

        public final Builder enableFlags() {
            int seed = opSeedB + 87;
            opSeedA = seed % 128;
            if (seed % 2 == 0) {
                config.start |= 0x59;
            } else {
                config.start |= 8;
            }
            opSeedA = (opSeedB + 71) % 128;
            return this;
        }

        public final Builder enableOptions() {
            int seed = opSeedB + 45;
            opSeedA = seed % 128;
            if (seed % 2 != 0) {
                config.end |= 0x10;
            } else {
                config.end ^= 0x11;
            }
            opSeedA = (opSeedB + 97) % 128;
            return this;
        }

        public final Builder addClass(Class targetClass) {
            opSeedA = (opSeedB + 105) % 128;
            HookConfig.classesOf(config).add(targetClass);
            opSeedB = (opSeedA + 35) % 128;
            return this;
        }

        /** Matches fields of this type or a subtype of it. */
        public final Builder ofType(Class type) {
            config.targetClass = type;
            config.enabled = false;
            return this;
        }

        /** Matches static fields only. */
        public final Builder isStatic() {
            config.start |= java.lang.reflect.Modifier.STATIC;
            return this;
        }

        /** Matches final fields only. */
        public final Builder isFinal() {
            config.start |= java.lang.reflect.Modifier.FINAL;
            return this;
        }

        /** Opens a further accepted type (orType). */
        public final Builder or() {
            return this;
        }

        /** Accepts fields of this type too, besides the target class. */
        public final Builder orType(Class type) {
            config.orTypes.add(type);
            return this;
        }

        /** Closes the type clause. */
        public final Builder done() {
            return this;
        }

        public final HookConfig build() {
            int seed = opSeedB + 69;
            opSeedA = seed % 128;
            HookConfig result = config;
            if (seed % 2 == 0) {
                // Throws a NullPointerException on even seeds
                ((Builder) null).superHashCode();
            }
            seed = opSeedA + 123;
            opSeedB = seed % 128;
            if (seed % 2 != 0) {
                // Throws a NullPointerException on odd seeds
                int length = ((Object[]) null).length;
            }
            return result;
        }

        /**
         * Invokes a builder method by name.
         *
         * @param methodName Name of the method to invoke
         * @param arguments  List of arguments for the method
         * @param processor  MessageSink instance
         * @param scope      VariableScope instance
         * @return this builder, the built configuration, or null for unknown names
         */
        @Override
        public final Object invoke(String methodName, List<Object> arguments, MessageSink processor, VariableScope scope) {
            int action = 3;
            switch (methodName.hashCode()) {
                case -1347544616:
                    if (methodName.equals(decodeString("", "\0\0\0\0", 0, '\uf36e', "").intern())) {
                        int seed = opSeedB + 87;
                        opSeedA = seed % 128;
                        action = seed % 2 != 0 ? 2 : 5;
                        break;
                    }
                    action = -1;
                    break;
                case -923635536:
                    if (!methodName.equals(decodeString("", "\0\0\0\0", -689672507, '\u07f5', "").intern())) {
                        action = -1;
                        break;
                    }
                    action = 0;
                    break;
                case -216533736:
                    if (methodName.equals(decodeString("", "\0\0\0\0", 0, '\0', "").intern())) {
                        action = 1;
                        break;
                    }
                    action = -1;
                    break;
                case 94094958:
                    if (methodName.equals(decodeString("", "\0\0\0\0", -1713005855, '\u64c6', "").intern())) {
                        action = 8;
                        break;
                    }
                    action = -1;
                    break;
                case 108404047:
                    if (methodName.equals(decodeString("", "\0\0\0\0", 105845535, '\ue724', "").intern())) {
                        int seed = opSeedB + 93;
                        opSeedA = seed % 128;
                        action = seed % 2 == 0 ? 67 : 7;
                        break;
                    }
                    action = -1;
                    break;
                case 387034026:
                    if (methodName.equals(decodeString("", "\0\0\0\0", 0, '\ub765', "").intern())) {
                        action = 5;
                        break;
                    }
                    action = -1;
                    break;
                case 391966482:
                    if (!methodName.equals(decodeString("", "\0\0\0\0", -1687182117, '\0', "").intern())) {
                        action = -1;
                    }
                    break;
                case 1067445448:
                    if (methodName.equals(decodeString("", "\0\0\0\0", -739019501, '\ue1bd', "").intern())) {
                        action = 6;
                        break;
                    }
                    action = -1;
                    break;
                case 1423210564: {
                    if (!methodName.equals(decodeString("", "\0\0\0\0", -1405768448, '\0', "").intern())) {
                        action = -1;
                        break;
                    }
                    int seed = opSeedB + 13;
                    opSeedA = seed % 128;
                    if (seed % 2 == 0) {
                        break;
                    }
                    action = 4;
                    break;
                }
                default:
                    action = -1;
                    break;
            }
            switch (action) {
                case 0: {
                    Class targetClass = getArg(arguments, 0, Class.class);
                    HookConfig.applyTargetClass(config, targetClass);
                    return this;
                }
                case 1: {
                    int targetId = getArg(arguments, 0, Integer.class);
                    HookConfig.applyTargetId(config, targetId);
                    return this;
                }
                case 2: {
                    boolean enabled = getArg(arguments, 0, Boolean.class);
                    HookConfig.applyEnabled(config, enabled);
                    return this;
                }
                case 3: {
                    int condition = getArg(arguments, 0, Integer.class);
                    config.start |= condition;
                    opSeedB = (opSeedA + 49) % 128;
                    return this;
                }
                case 4: {
                    int execute = getArg(arguments, 0, Integer.class);
                    config.end |= execute;
                    return this;
                }
                case 5: {
                    boolean option = getArg(arguments, 0, Boolean.class);
                    int maxExecutedCount = arguments.size() > 1 ? getArg(arguments, 1, Integer.class) : -1;
                    config.loop = option;
                    config.step = maxExecutedCount;
                    return this;
                }
                case 6: {
                    Class clazz = getArg(arguments, 0, Class.class);
                    HookConfig.classesOf(config).add(clazz);
                    return this;
                }
                case 7:
                    config.reset();
                    return this;
                case 8:
                    return config;
                default:
                    return null;
            }
        }

        private static int opSeedA = 1;
        private static int opSeedB;
        private static int xorKeyInt;
        private static long xorKeyLong;
        private static char xorKeyChar = '\u756b';

        static {
            Logger.d("");
            if (DexBridge.isSDKEnabled("")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("", "");
                initStatics();
                instance.stopMeasure("");
            }
        }

        static void initStatics() {}

        /**
         * Decodes a string by XOR with a mixed key stream.
         *
         * @param encoded The encoded string
         * @param p2      initial mixing state
         * @param k1      value added to the third mixing state character
         * @param k2      value XORed into the first key character
         * @param p1      initial key characters
         * @return Decoded string
         */
        private static String decodeString(String encoded, String p2, int k1, char k2, String p1) {
            char[] cipherParams = (char[]) (p1 != null ? p1.toCharArray() : p1);
            char[] keyParams = (char[]) (p2 != null ? p2.toCharArray() : p2);
            char[] encryptedData = (char[]) (encoded != null ? encoded.toCharArray() : encoded);

            char[] workingKeys = cipherParams.clone();
            char[] workingCiphers = keyParams.clone();

            workingKeys[0] = (char) (k2 ^ workingKeys[0]);
            workingCiphers[2] += (char) k1;

            int dataLength = encryptedData.length;
            char[] decryptedText = new char[dataLength];
            opSeedA = (opSeedB + 125) % 128;

            int index = 0;
            while (index < dataLength) {
                CharMixer.mix(workingKeys, workingCiphers, index);

                decryptedText[index] = (char) (
                        encryptedData[index] ^
                                workingKeys[(index + 3) % 4] ^
                                xorKeyLong ^
                                xorKeyInt ^
                                xorKeyChar
                );
                index++;
                opSeedA = (opSeedB + 57) % 128;
            }

            return new String(decryptedText);
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    private static int[] cipherKey;
    private static int opSeedA = 1;
    private static int opSeedB;

    static {
        Logger.d("");
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            initCipherKey();
            instance.stopMeasure("");
        }
    }

    private static String decodeString(int[] encoded, int stringLength) {
        if (cipherKey.length == 0) return ""; // the table was blanked: nothing to decode
        opSeedA = (opSeedB + 123) % 128;
        char[] workBuffer = new char[4];
        char[] result = new char[encoded.length << 1];
        int[] keyTable = (int[]) cipherKey.clone();

        for (int pos = 0; pos < encoded.length; pos += 2) {
            // Split two input integers into four characters
            workBuffer[0] = (char) (encoded[pos] >> 16);
            workBuffer[1] = (char) encoded[pos];
            workBuffer[2] = (char) (encoded[pos + 1] >> 16);
            workBuffer[3] = (char) encoded[pos + 1];

            XteaCipher.processBlock(workBuffer, keyTable, false);

            int writePos = pos << 1;
            result[writePos] = workBuffer[0];
            result[writePos + 1] = workBuffer[1];
            result[writePos + 2] = workBuffer[2];
            result[writePos + 3] = workBuffer[3];
            opSeedB = (opSeedA + 55) % 128;
        }
        return new String(result, 0, stringLength);
    }

    static void initCipherKey() {
        cipherKey = new int[]{};
    }
}
