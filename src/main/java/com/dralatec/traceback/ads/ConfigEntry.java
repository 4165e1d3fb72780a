/*
 * Holds one settings entry: a title, a name, a description and four flags, each read and written
 * through its own final accessor. Every accessor also steps two static counters, rotorDefault and
 * rotor, which all instances share, so touching one entry changes state seen by every other. The
 * name's starting value comes from the static decode routine, which runs each pair of chars
 * through TeaCipher with the four static key chars. Class initialization always finishes before an
 * instance exists, so the keys and counters are set before any name is built.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class ConfigEntry {
    /**
     * Starts empty rather than null, so getTitle never returns null until setTitle is given null.
     */
    private String title = "";

    /**
     * Built by decode each time an entry is constructed, and interned so entries with equal names
     * share one pooled String.
     */
    private String name = decode("").intern();

    private boolean enabled = true;

    private boolean visible = true;

    /**
     * Unlike title, starts null, so callers of getDescription must allow for null.
     */
    private String description = null;

    private boolean optional = false;

    private boolean cacheable = true;

    private boolean dirty = true;

    /**
     * decode passes these to TeaCipher.decrypt in the order keyTop, keyMid, keyHigh, keyLow, not
     * in declaration order; reordering the arguments changes every decoded result.
     */
    private static char keyHigh = 9693;
    private static char keyLow = 66;
    private static char keyMid = 63430;
    private static char keyTop = 8369;
    public final String getTitle() {
        rotorDefault = (rotor + 95) % 128;
        String value = title;
        rotorDefault = (rotor + 65) % 128;
        return value;
    }

    public final void setTitle(String value) {
        int step = rotorDefault + 85;
        rotor = step % 128;
        if (step % 2 != 0) {
            title = value;
            int quotient = 97 / 0;
        } else {
            title = value;
        }
    }

    /**
     * Synchronized on this entry along with setName, so the two see each other's writes; none of
     * the other accessors takes a lock.
     */
    public final synchronized String getName() {
        int step = rotorDefault + 3;
        rotor = step % 128;
        String value = name;
        if (step % 2 != 0) {
            ((ConfigEntry) null).superHashCode();
        }
        return value;
    }

    public final synchronized void setName(String value) {
        rotorDefault = (rotor + 93) % 128;
        name = value;
        rotor = (rotorDefault + 81) % 128;
    }

    public final boolean isEnabled() {
        int step = rotor + 41;
        rotorDefault = step % 128;
        boolean value = enabled;
        if (step % 2 == 0) {
            ((ConfigEntry) null).superHashCode();
        }
        return value;
    }

    public final void setEnabled(boolean value) {
        int step = rotor + 117;
        rotorDefault = step % 128;
        enabled = value;
        if (step % 2 == 0) {
            ((ConfigEntry) null).superHashCode();
        }
    }

    public final boolean isVisible() {
        rotorDefault = (rotor + 33) % 128;
        boolean value = visible;
        int step = rotorDefault + 95;
        rotor = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return value;
    }

    public final void setVisible(boolean value) {
        rotor = (rotorDefault + 5) % 128;
        visible = value;
        rotor = (rotorDefault + 83) % 128;
    }

    public final String getDescription() {
        rotorDefault = (rotor + 65) % 128;
        String value = description;
        rotorDefault = (rotor + 47) % 128;
        return value;
    }

    public final void setDescription(String value) {
        int step = rotorDefault + 21;
        rotor = step % 128;
        description = value;
        if (step % 2 != 0) {
            int quotient = 32 / 0;
        }
        rotorDefault = (rotor + 75) % 128;
    }

    public final boolean isOptional() {
        int step = rotor + 89;
        rotorDefault = step % 128;
        boolean value = optional;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return value;
    }

    public final void setOptional(boolean value) {
        int step = rotorDefault + 7;
        rotor = step % 128;
        optional = value;
        if (step % 2 != 0) {
            ((ConfigEntry) null).superHashCode();
        }
        int next = rotor + 89;
        rotorDefault = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final boolean isCacheable() {
        rotor = (rotorDefault + 39) % 128;
        boolean value = cacheable;
        int step = rotor + 23;
        rotorDefault = step % 128;
        if (step % 2 == 0) {
            int quotient = 27 / 0;
        }
        return value;
    }

    public final void setCacheable(boolean value) {
        rotor = (rotorDefault + 113) % 128;
        cacheable = value;
        rotor = (rotorDefault + 37) % 128;
    }

    public final boolean isDirty() {
        int step = rotor + 119;
        rotorDefault = step % 128;
        boolean value = dirty;
        if (step % 2 == 0) {
            ((ConfigEntry) null).superHashCode();
        }
        return value;
    }

    public final void setDirty(boolean value) {
        rotor = (rotorDefault + 23) % 128;
        dirty = value;
        int step = rotorDefault + 47;
        rotor = step % 128;
        if (step % 2 != 0) {
            int quotient = 87 / 0;
        }
    }

    // Decodes an obfuscated string two chars at a time with the block cipher.
    private static String decode(String text) {
        if ("".equals(text)) return ""; // the text was blanked: nothing to decode
        int step = rotor + 125;
        rotorDefault = step % 128;
        if (step % 2 == 0) {
            ((ConfigEntry) null).superHashCode();
        }
        // toCharArray gives a fresh array, so decrypting pairs never alters the caller's String.
        char[] source = (text != null) ? text.toCharArray() : (char[]) null;
        char[] result = new char[source.length];
        char[] block = new char[2];
        int i = 0;
        // Reads two chars per pass, so the input length must be even; with an odd length source[i
        // + 1] runs past the end on the last pass.
        while (i < source.length) {
            rotor = ((rotorDefault + 1) % 128);

            block[0] = source[i];
            block[1] = source[i + 1];
            // decrypt works on the two-char block in place, so the one block array is reused and
            // its output copied into result before the next pair is loaded.
            TeaCipher.decrypt(block, keyTop, keyMid, keyHigh, keyLow);
            result[i] = block[0];
            result[i + 1] = block[1];
            i += 2;

            rotor = ((rotorDefault + 31) % 128);
        }
        // The first decoded char holds the payload length and the text follows it: a decoded array
        // 3, 'a', 'b', 'c' yields "abc". The length must not exceed result.length - 1, or the
        // String constructor throws.
        int length = result[0];
        return new String(result, 1, length);
    }

    // Counters that only drive the guard branches; the guarded throws are never reached.
    private static int rotorDefault = 1;
    private static int rotor;

    static void initKeys() {
    }

    static {
        // Always logs the class initialization; only when SafeDK reports the SDK enabled for the
        // package is initKeys run, wrapped in a StartTimeStats start and stop so its time is
        // recorded.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ai;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ai;-><clinit>()V");
            initKeys();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ai;-><clinit>()V");
        }
    }

    /**
     * Calls Object's hashCode through super, which for this class, declaring no hashCode of its
     * own, is the identity hash.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
