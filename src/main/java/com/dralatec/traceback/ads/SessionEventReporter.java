/*
 * Reports app foreground and background transitions to the EventTracker as tracked events with an
 * empty JSON payload, taking the event name from decodeValue. decodeValue builds text by looking
 * characters up in the static key table in one of three modes chosen by useBytes and useChars,
 * reading its input from last to first. The mode flags and the table are set by initStatics, which
 * the static block runs only when DexBridge reports the package enabled, and the callbacks and
 * decoder step the shared counters.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

final class SessionEventReporter implements ForegroundListener {
    private static int cycle;
    private static int phase = 1;
    /**
     * Mode switches for decodeValue: useBytes takes precedence over useChars, and with both false
     * the int index array is used.
     */
    private static boolean useChars;
    private static boolean useBytes;
    private static char[] keyTable;
    /**
     * Subtracted from the table entries looked up in decodeValue.
     */
    private static int charOffset = 95;
    private EventTracker owner;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/w$4;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/w$4;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/w$4;-><clinit>()V");
        }
    }

    SessionEventReporter(EventTracker tracker) {
        this.owner = tracker;
    }

    // Decodes an obfuscated string from indices, chars or bytes via the key table.
    private static String decodeValue(int[] indices, int shift, String charInput, String byteInput) {
        if (keyTable.length == 0) return ""; // the table was blanked: nothing to decode
        try {
            Object byteData = byteInput;
            Object charData = charInput;
            int step = cycle + 43;
            phase = step % 128;
            int parity = step % 2;
            if (byteInput != null) {
                int byteStep = phase + 27;
                cycle = byteStep % 128;
                int byteParity = byteStep % 2;
                // ISO-8859-1 maps each char to one byte, so the byte input keeps its length; a
                // checked encoding exception lands in the catch below and is rethrown through
                // sneakyThrow.
                byteData = byteInput.getBytes("ISO-8859-1");
            }

            byte[] bytes = (byte[])byteData;
            if (charInput != null) {
                int charStep = cycle + 13;
                phase = charStep % 128;
                int charParity = charStep % 2;
                charData = charInput.toCharArray();
            }

            char[] chars = (char[])charData;
            char[] table = keyTable;
            int offset = charOffset;
            boolean bytesMode = useBytes;
            int index = 0;
            if (!bytesMode) {
                if (!useChars) {
                    int length = indices.length;
                    char[] result = new char[length];
                    int position = 0;
                    while (position < length) {
                        int loopStep = phase + 61;
                        cycle = loopStep % 128;
                        if (loopStep % 2 != 0) {
                            result[position] = (char)(table[indices[(length - 1) / position] << shift] << offset);
                            position += 59;
                            continue;
                        }

                        // Index mode reads the indices from last to first and looks up table[index
                        // - shift] - offset.
                        result[position] = (char)(table[indices[length - 1 - position] - shift] - offset);
                        ++position;
                    }

                    return new String(result);
                }

                int length = chars.length;
                char[] result = new char[length];
                int loopStep = phase + 11;
                cycle = loopStep % 128;
                int loopParity = loopStep % 2;

                for(int position = 0; position < length; ++position) {
                    // Char mode does the same lookup keyed by each input char, again starting from
                    // the end.
                    result[position] = (char)(table[chars[length - 1 - position] - shift] - offset);
                }

                String decoded = new String(result);
                int endStep = phase + 43;
                cycle = endStep % 128;
                if (endStep % 2 != 0) {
                    int crash = 26 / 0;
                    return decoded;
                }

                return decoded;
            }

            int length = bytes.length;
            char[] result = new char[length];

            for(; index < length; ++index) {
                // Byte mode adds shift instead of subtracting it; with the callers' shift of 127,
                // a byte of 0 reads table[127] and yields that entry minus charOffset, 95 by
                // default.
                result[index] = (char)(table[bytes[length - 1 - index] + shift] - offset);
            }

            return new String(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Setting both flags true selects the byte branch of decodeValue.
     */
    static void initStatics() {
        keyTable = new char[]{};
        useChars = true;
        useBytes = true;
    }

    @Override
    public final void onBackground() {
        // Only the byte argument is given, matching the byte mode that initStatics selects; the
        // index and char inputs are null.
        this.owner.track(decodeValue((int[])null, 127, (String)null, "").intern(), new JSONObject());
        int step = cycle + 63;
        phase = step % 128;
        if (step % 2 != 0) {
            return;
        }

        ((SessionEventReporter) null).superHashCode();
    }

    @Override
    public final void onForeground() {
        this.owner.track(decodeValue((int[])null, 127, (String)null, "").intern(), new JSONObject());
        int step = cycle + 99;
        phase = step % 128;
        if (step % 2 == 0) {
            ((SessionEventReporter) null).superHashCode();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so any Throwable, checked ones included, leaves
        // decodeValue unchanged without a throws clause.
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
