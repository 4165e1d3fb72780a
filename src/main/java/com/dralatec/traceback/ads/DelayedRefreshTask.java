/*
 * Runnable posted by DelayedRetryCallback that asks the EventTracker reached through that callback
 * to send its queued items, and on any throwable logs an error with the exception and flushes the
 * tracker instead. Its static tables and offsets are filled by initStatics, which the static block
 * runs only when DexBridge reports the package enabled, timed with StartTimeStats. decodeName
 * builds the two log texts from those tables.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

final class DelayedRefreshTask extends SafeRunnable {
    private static int cycle;
    private static int phase = 1;
    private static short[] shortTable;
    private static int indexOffset;
    private static int lengthOffset;
    private static byte[] byteTable;
    private static int charOffset;
    private DelayedRetryCallback owner;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/w$2$2;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/w$2$2;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/w$2$2;-><clinit>()V");
        }
    }

    DelayedRefreshTask(DelayedRetryCallback callback) {
        this.owner = callback;
    }

    // Decodes an obfuscated string from the byte or short table.
    private static String decodeName(int lengthSeed, short addend, int firstChar, byte xorKey, int tableIndex) {
        if (byteTable.length == 0) return ""; // the table was blanked: nothing to decode
        StringBuilder builder = new StringBuilder();
        // The seed is biased by lengthOffset, and a sum of -1 means the length is read from the
        // table instead; the calls in safeRun pass -51, and -51 + 50 = -1, so they take that path.
        int length = lengthSeed + lengthOffset;
        int usesTable;
        if (length == -1) {
            int step = cycle + 113;
            phase = step % 128;
            int parity = step % 2;
            usesTable = 1;
        } else {
            usesTable = 0;
        }

        if (usesTable != 0) {
            if (byteTable == null) {
                length = (short)(shortTable[indexOffset + tableIndex] + lengthOffset);
            } else {
                int step = phase + 93;
                cycle = step % 128;
                length = (byte)(step % 2 != 0 ? byteTable[tableIndex % indexOffset] >> lengthOffset : byteTable[indexOffset + tableIndex] + lengthOffset);
            }
        }

        if (length > 0) {
            int step = phase + 65;
            cycle = step % 128;
            int parity = step % 2;
            // Reading starts at the far end of the entry and walks backward, one slot further
            // along when the first slot held the length.
            int index = tableIndex + length - 2 + indexOffset + (usesTable != 0 ? 1 : 0);
            // The first character comes straight from firstChar plus charOffset; each later one
            // adds (entry + addend) XOR xorKey to the previous character, so every character after
            // the first is a running sum.
            char current = (char)(firstChar + charOffset);
            builder.append(current);

            for(int position = 1; position < length; ++position) {
                byte[] bytes = byteTable;
                if (bytes != null) {
                    current += (byte)(bytes[index] + addend) ^ xorKey;
                    --index;
                } else {
                    current += (short)(shortTable[index] + addend) ^ xorKey;
                    --index;
                }

                builder.append(current);
            }
        }

        return builder.toString();
    }

    @Override
    public final void safeRun() {
        int step = phase + 35;
        cycle = step % 128;
        int parity = step % 2;

        try {
            // Any throwable from sending, checked or not, is logged together with the exception
            // and answered by flushing the tracker; the return skips the trailing counter step.
            this.owner.owner.sendQueued();
        } catch (Throwable e) {
            LogUtils.LogError(decodeName(-51, (short)0, -379117831, (byte)-114, 989364675).intern(), decodeName(-51, (short)0, -379117845, (byte)-82, 989364691).intern(), e);
            this.owner.owner.flush();
            return;
        }

        int endStep = cycle + 33;
        phase = endStep % 128;
        if (endStep % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Runs from the static block; until it does, the tables stay null and the offsets zero.
     */
    static void initStatics() {
        byteTable = new byte[]{};
        charOffset = 379117914;
        lengthOffset = 50;
        indexOffset = -989364675;
    }
}
