/*
 * Evaluates a key or index access: it resolves the key, then the container, and picks the lookup
 * by the container's runtime type, covering JSON objects and arrays, maps, lists and object
 * arrays. Unsupported containers and lookups that throw are logged through TraceLog and give a
 * ConfigValue wrapping null. The static counters are shared by every instance and by
 * decryptString, and each update keeps them between 0 and 127.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ElementAccessor extends PairStep {
    // Rolling branch state; some values lead to a deliberate fault.
    private static int branchCounter = 1;
    private static int branchState;
    private static int keyOffset = 298;
    private static boolean useCharInput;
    private static boolean useByteInput;
    private static char[] table;

    static {
        Logger.d("Corvid|SafeDK: Execution> Lcom/dralatec/traceback/i/ea;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ea;-><clinit>()V");
            initializeStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ea;-><clinit>()V");
        }
    }

    public ElementAccessor(ExprNode target, ExprNode key, IndexedKey type) {
        super(target, key, type);
    }

    @Override
    public final ConfigValue evaluate(VariableScope variableScope, AdHandlersListener configInterface) {
        // The key is resolved before and outside the try block, so an exception while resolving it
        // is neither caught nor logged here.
        ConfigValue resolve = getSecond().resolve(variableScope, configInterface);
        ConfigValue mapEntry = null;
        ConfigValue listItem = null;
        ConfigValue arrayItem = null;
        try {
            Object value = getFirst().resolve(variableScope, configInterface).getValue();
            if (value instanceof JSONObject) {
                // JSON containers return at once; opt gives null for a missing key or index
                // instead of throwing, and a key that is not a String fails the cast and is logged
                // by the catch.
                return new ConfigValue(((JSONObject) value).opt((String) resolve.getValue()));
            }
            if (value instanceof JSONArray) {
                return new ConfigValue(((JSONArray) value).opt(resolve.toNumber().intValue()));
            }
            if (value instanceof Map) {
                // Map, List and array results are held and returned after the try; a lookup that
                // finds null still yields a non-null ConfigValue, so the matching branch below is
                // taken.
                mapEntry = new ConfigValue(((Map) value).get(resolve.getValue()));
            } else if (value instanceof List) {
                listItem = new ConfigValue(((List) value).get(resolve.toNumber().intValue()));
            } else if (value.getClass().isArray()) {
                // Only reference arrays pass this cast; a primitive array such as int[] throws
                // ClassCastException, which the catch logs.
                arrayItem = new ConfigValue(((Object[]) value)[resolve.toNumber().intValue()]);
            } else {
                TraceLog.logError(configInterface.getLogTag(),
                        decryptString(null, 127, null, "").intern() + this + getLabel()
                                + decryptString(null, 127, null, "").intern() + value, null);
            }
        } catch (Exception e) {
            TraceLog.logError(configInterface.getLogTag(),
                    decryptString(null, 127, null, "").intern() + this + getLabel(), e);
        }
        if (mapEntry != null) {
            int mapState = branchCounter + 41;
            branchState = mapState % 128;
            if (mapState % 2 != 0) {
                throw new NullPointerException();
            }
            return mapEntry;
        }
        if (listItem != null) {
            int listState = branchState + 85;
            branchCounter = listState % 128;
            if (listState % 2 == 0) {
                throw new NullPointerException();
            }
            return listItem;
        }
        if (arrayItem != null) {
            int arrayState = branchState + 33;
            branchCounter = arrayState % 128;
            return arrayItem;
        }
        // Reached when the container type is unsupported or the lookup threw.
        return new ConfigValue(null);
    }

    // Decodes an obfuscated string constant through the lookup table.
    private static String decryptString(String chars, int shift, int[] codes, String bytes) {
        if (table.length == 0) return ""; // the table was blanked: nothing to decode
        try {
            // ISO-8859-1 turns each char below 256 into one byte; bytes are signed, so codes above
            // 127 become negative before the shift is added.
            byte[] byteData = bytes != null ? bytes.getBytes("ISO-8859-1") : null;
            char[] charData = chars != null ? chars.toCharArray() : null;
            char[] lookup = table;
            int offset = keyOffset;
            int index = 0;
            if (useByteInput) {
                int length = byteData.length;
                char[] decoded = new char[length];
                for (; index < length; index++) {
                    // Input is read from its last unit to its first, so output slot 0 of a
                    // three-unit input comes from input slot 2.
                    decoded[index] = (char) (lookup[byteData[length - 1 - index] + shift] - offset);
                }
                return new String(decoded);
            }
            if (useCharInput) {
                int length = charData.length;
                char[] decoded = new char[length];
                while (index < length) {
                    decoded[index] = (char) (lookup[charData[length - 1 - index] - shift] - offset);
                    index++;
                    int loopState = branchCounter + 17;
                    branchState = loopState % 128;
                }
                return new String(decoded);
            }
            int length = codes.length;
            char[] decoded = new char[length];
            while (index < length) {
                int loopState = branchState + 105;
                branchCounter = loopState % 128;
                if (loopState % 2 == 0) {
                    decoded[index] = (char) (lookup[codes[length / 1 >> index] >>> shift] >> offset);
                    index += 116;
                    continue;
                }
                decoded[index] = (char) (lookup[codes[length - 1 - index] - shift] - offset);
                index++;
            }
            return new String(decoded);
        } catch (Throwable thrown) {
            // Any throwable escapes undeclared and unwrapped, such as an
            // ArrayIndexOutOfBoundsException from a table index out of range.
            throw rethrow(thrown);
        }
    }

    /**
     * Called only from the static initializer after the SDK check; without it table stays null and
     * both flags stay false.
     */
    static void initializeStatics() {
        table = new char[]{};
        useCharInput = true;
        useByteInput = true;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable be thrown without a throws clause; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
