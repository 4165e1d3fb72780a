/*
 * Background task that asks an AdsManager to load one network. It forwards its stored context,
 * items, name, value, request and tag to AdsManager.loadNetwork, together with a string built by
 * decodeString. The parity of the shared static counters decides which set of decoding arguments
 * is used, and both run and decodeString update those counters. decodeString builds its string
 * from the static byte or short table, taking the length either from the call or from the table.
 */
package com.dralatec.traceback.ads;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

import java.util.List;

final class SendTask extends SafeRunnable
{
    /**
     * Shared counters kept in the range 0 to 127 by every modulo-128 update; their parity selects
     * branches in run and decodeString.
     */
    private static int seed;
    private static int index = 1;
    private static int offset;
    private static int mask;
    /**
     * Step values walked by decodeString; byteTable is used whenever it is non-null, and
     * shortTable only otherwise.
     */
    private static short[] shortTable;
    private static int base;
    private static byte[] byteTable;
    private AdsManager owner;
    private Context context;
    private List items;
    private String name;
    private String value;
    private NetworkInfo2 request;
    private String tag;
    
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ap$11;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            final StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ap$11;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ap$11;-><clinit>()V");
        }
    }
    
    SendTask(final AdsManager owner, final Context context, final List items, final String name, final String value, final NetworkInfo2 request, final String tag) {
        super();
        this.owner = owner;
        this.context = context;
        this.items = items;
        this.name = name;
        this.value = value;
        this.request = request;
        this.tag = tag;
    }
    
    @Override
    public final void safeRun() {
        if ((SendTask.index = (SendTask.seed + 21) % 128) % 2 != 0) {
            AdsManager.loadNetwork(owner, context, items, name, value, request, tag, decodeString(-967832936, 1973091126, (byte) 0, (short) (-86), -53).intern());
        }
        else {
            AdsManager.loadNetwork(owner, context, items, name, value, request, tag, decodeString(-967832936, 1973091126, (byte) 1, (short) 49, 94).intern());
        }
        if ((SendTask.seed = (SendTask.index + 75) % 128) % 2 != 0) {
            final Object[] array = null;
            final int length = array.length;
            return;
        }
    }
    
    // Decodes an obfuscated string constant from the byte or short table.
    private static String decodeString(final int tableIndex, final int firstChar, final byte xorKey, final short delta, final int lengthBias) {
        final StringBuilder sb = new StringBuilder();
        // The length is lengthBias plus offset, so lengthBias 3 with offset 2 gives 5 chars; a sum
        // of exactly -1 means the length is read from the table at base + tableIndex instead.
        int count = lengthBias + SendTask.offset;
        int extra = 0;
        int i = 1;
        final boolean fromTable = count == -1;
        if (fromTable) {
            if (SendTask.byteTable != null) {
                count = (byte)(SendTask.byteTable[SendTask.base + tableIndex] + SendTask.offset);
            }
            else {
                count = (short)(SendTask.shortTable[SendTask.base + tableIndex] + SendTask.offset);
            }
        }
        // A length of zero or less returns an empty string without touching either table.
        if (count > 0) {
            final int counter = SendTask.seed + 117;
            SendTask.index = counter % 128;
            int position;
            // The parity of the updated counter picks the formula for the starting position; on
            // the table path, an odd follow-up counter moves the start one place further.
            pick: {
                if (counter % 2 == 0) {
                    position = (tableIndex + count) % 2 % SendTask.base;
                    if (!fromTable) {
                        break pick;
                    }
                }
                else {
                    position = tableIndex + count - 2 + SendTask.base;
                    if (!fromTable) {
                        break pick;
                    }
                }
                final int next = SendTask.seed + 19;
                SendTask.index = next % 128;
                if (next % 2 != 0) {
                    extra = 1;
                }
            }
            int cursor = position + extra;
            // The first char is firstChar plus mask, cast to char; every later char builds on it.
            char c = (char)(firstChar + SendTask.mask);
            sb.append(c);
            for (; i < count; ++i) {
                if (SendTask.byteTable != null) {
                    // Each later char adds to the previous char the table entry plus delta,
                    // narrowed to byte or short and then XORed with xorKey, reading the table
                    // backwards; for example, previous 'a' (97), entry 3, delta 1 and key 0 give
                    // 'e' (101).
                    c += (byte)(SendTask.byteTable[cursor] + delta) ^ xorKey;
                }
                else {
                    c += (short)(SendTask.shortTable[cursor] + delta) ^ xorKey;
                }
                cursor--;
                sb.append(c);
            }
        }
        return sb.toString();
    }
    
    static void initStatics() {
        // Called from the static initialiser only when DexBridge reports the SDK enabled; if it is
        // not, the tables stay null and these numeric fields stay 0.
        SendTask.byteTable = new byte[0];
        SendTask.mask = -1973091027;
        SendTask.offset = 52;
        SendTask.base = 967832936;
    }
}
