/*
 * Gives read access to a settings source: four getters pass straight through to the JsonSettings2
 * handed to the constructor, and two flags are read from the inherited data with optBoolean. The
 * keys for those flags come from decode, which reorders a char array with CharShuffler and then
 * XOR-masks it. Every method also steps the static counters rotor and rotorDefault, shared by all
 * instances.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

public final class JsonSettings extends JsonEntity {
    private final boolean readOnly = true;
    private final boolean strict = true;

    /**
     * Stores the source through the inherited setSource; the four pass-through getters read it
     * back with getSource.
     */
    public JsonSettings(JsonSettings2 source) {
        setSource(source);
    }

    public final List<String> getNames() {
        int step = rotorDefault + 35;
        rotor = step % 128;
        List<String> names = getSource().getIncludedNames();
        if (step % 2 != 0) {
            int quotient = 91 / 0;
        }
        return names;
    }

    /**
     * Returns the source's limit, not a count of the items held.
     */
    public final int getCount() {
        int step = rotor + 109;
        rotorDefault = step % 128;
        int count = getSource().getLimit();
        int next = rotorDefault + 95;
        rotor = next % 128;
        if (next % 2 != 0) {
            int quotient = 99 / 0;
        }
        return count;
    }

    public final List<String> getValues() {
        int step = rotor + 99;
        rotorDefault = step % 128;
        List<String> items = getSource().getItems();
        int next = rotor + 83;
        rotorDefault = next % 128;
        if (next % 2 == 0) {
            ((JsonSettings) null).superHashCode();
        }
        return items;
    }

    public final int getIndex() {
        int step = rotorDefault + 67;
        rotor = step % 128;
        // Returns the source's version number.
        int index = getSource().getVersion();
        if (step % 2 != 0) {
            ((JsonSettings) null).superHashCode();
        }
        return index;
    }

    public final boolean isActive() {
        rotor = ((rotorDefault + 107) % 128);

        // true is passed as the fallback to optBoolean.
        boolean active = getData().optBoolean(decode("").intern(), true);
        rotorDefault = ((rotor + 73) % 128);
        return active;
    }

    public final boolean isPending() {
        // The fallback passed to optBoolean follows the parity of step: with rotorDefault at 1,
        // step is 20, even, so the fallback is true.
        int step = rotorDefault + 19;
        rotor = step % 128;
        if (step % 2 == 0) {
            boolean result = getData().optBoolean(decode("").intern(), true);
            rotorDefault = ((rotor + 83) % 128);

            return result;
        }
        boolean result = getData().optBoolean(decode("").intern(), false);
        rotorDefault = ((rotor + 83) % 128);

        return result;
    }

    // Decodes an obfuscated string: shuffles the chars, then XORs them with the key.
    private static String decode(String text)
    {
        if ("".equals(text)) return ""; // the text was blanked: nothing to decode
        int step = rotorDefault + 21;
        rotor = step % 128;
        char[] source = null;
        if (text != null) {
            int inner = rotor + 53;
            rotorDefault = inner % 128;
            source = text.toCharArray();
            if (inner % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        }
        // xorKey is passed to permuteChars and is also the per-position multiplier in the loop
        // below.
        char[] result = CharShuffler.permuteChars(xorKey, source);
        // The first four chars act as the mask and are dropped from the result, so input needs at
        // least four chars; with fewer, the String constructor gets a negative length and throws.
        for (int i = 4; i < result.length; i++)
        {
            char c = result[i];
            int j = result[(i % 4)];

            // At i = 6, c is XORed with result[2] and with 2 * xorKey; the XOR is done in long,
            // and the char cast keeps its low 16 bits.
            result[i] = (char) (c ^ j ^ (i - 4) * xorKey);
        }
        return new String(result, 4, result.length - 4);
    }
    // Counters that only drive the guard branches; the guarded throws are never reached.
    private static int rotorDefault = 1;
    private static int rotor;
    private static long xorKey = 6501776136257236933L;

    static {
        // Always logs class initialization; initKeys runs, timed with StartTimeStats, only when
        // SafeDK reports the package's SDK enabled.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ak;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ak;-><clinit>()V");
            initKeys();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ak;-><clinit>()V");
        }
    }

    static void initKeys() {
    }

    /**
     * Calls Object's hashCode through super; the class declares no hashCode of its own.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
