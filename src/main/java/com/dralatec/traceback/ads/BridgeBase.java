/*
 * Provides static helpers that subclasses use to pull typed values out of a positional
 * List<Object> and to resolve message templates by identifier from an AdHandlersListener. getArg
 * checks the runtime class before the unchecked cast, so a wrong argument fails as a
 * ClassCastException right at the lookup. resolveMethod chains getArg with findMethod, and
 * getListArg falls back to a fresh list. Error text comes from decodeString, whose table and mode
 * flags are static state set by initStaticFields during class initialization.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BridgeBase {
    /**
     * Subtracted from every character looked up in the table by decodeString.
     */
    private static int tableBase = 208;
    private static char[] alphabet;
    private static boolean decodeChars;
    private static boolean decodeBytes;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/da;-><clinit>()V");
        // initStaticFields runs only when DexBridge.isSDKEnabled returns true; otherwise alphabet
        // stays null and both flags stay false.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            // The measure is opened before and closed after initStaticFields, so StartTimeStats
            // records only the field setup.
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/da;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/da;-><clinit>()V");
        }
    }

    /**
     * Returns args.get(index) as T; a null entry passes through unchecked, and an index past the
     * end throws from List.get. isAssignableFrom accepts subtypes, so an ArrayList passes for
     * List.class.
     */
    public static <T> T getArg(List<Object> args, int index, Class<T> clazz) {
        Object rawValue = args.get(index);

        if (rawValue != null) {
            if (!clazz.isAssignableFrom(rawValue.getClass())) {
                throw new ClassCastException(new StringBuilder()
                    .append(decodeString(null, 127, null, "").intern())
                    .append(rawValue.getClass().getName())
                    .append(decodeString(null, 127, null, "").intern()).append(clazz.getName())
                    .toString());
            }
        }

        // After the check above, the unchecked cast matches the runtime class of any non-null
        // value.
        return (T) rawValue;
    }

    /**
     * A non-String at index throws ClassCastException before any lookup is tried.
     */
    protected static MessageTemplate resolveMethod(AdHandlersListener ownerHub, List<Object> args, int index) throws NoSuchMethodException {
        String identifier = getArg(args, index, String.class);
        return findMethod(ownerHub, identifier);
    }

    /**
     * Turns a null result from findAd into NoSuchMethodException carrying the identifier, so
     * callers never receive null.
     */
    protected static MessageTemplate findMethod(AdHandlersListener ownerHub, String identifier) throws NoSuchMethodException {
        MessageTemplate method = ownerHub.findAd(identifier);

        if (method == null) {
            throw new NoSuchMethodException(new StringBuilder()
                    .append(decodeString(null, 127, null, "").intern()).append(identifier)
                    .append(decodeString(null, 127, null, "").intern())
                    .toString());
        }

        return method;
    }

    /**
     * Returns a new empty ArrayList when index is past the end or the value there is not a List.
     */
    protected static List<Object> getListArg(List<Object> args, int index) {
        List<Object> list = new ArrayList<>();

        if (args.size() > index) {

            Object arg = args.get(index);
            // Null counts as castable, so a null entry is returned as is and the result can be
            // null.
            boolean listCastable = arg == null || List.class.isAssignableFrom(arg.getClass());

            if (listCastable) {
                list = getArg(args, index, List.class);
            }
        }

        return list;
    }

    // Reads the source in reverse and maps each code through the alphabet table.
    private static String decodeString(String text, int offset, int[] codes, String bytesText) {
        if (alphabet.length == 0) return ""; // the table was blanked: nothing to decode
        byte[] bytes = bytesText != null ? bytesText.getBytes(StandardCharsets.ISO_8859_1) : null;
        char[] chars = text != null ? text.toCharArray() : null;
        char[] table = alphabet;
        int base = tableBase;

        // decodeBytes wins over decodeChars; only with both false are the int codes used. The byte
        // path adds offset to each code, the other two subtract it.
        if (decodeBytes) {
            int length = bytes.length;
            char[] result = new char[length];
            for (int index = 0; index < length; index++) {
                // Output is reversed: for three bytes, result[0] uses bytes[2]. Java bytes are
                // signed, so ISO-8859-1 values above 127 are negative before offset is added.
                result[index] = (char) (table[bytes[length - 1 - index] + offset] - base);
            }
            return new String(result);
        }

        if (decodeChars) {
            int length = chars.length;
            char[] result = new char[length];
            for (int index = 0; index < length; index++) {
                result[index] = (char) (table[chars[length - 1 - index] - offset] - base);
            }
            return new String(result);
        }

        int length = codes.length;
        char[] result = new char[length];
        for (int index = 0; index < length; index++) {
            result[index] = (char) (table[codes[length - 1 - index] - offset] - base);
        }
        return new String(result);
    }

    /**
     * With an empty table, decodeString returns at its first check whatever the flags say.
     */
    static void initStaticFields() {
        alphabet = new char[]{};
        decodeChars = true;
        decodeBytes = true;
    }
}
