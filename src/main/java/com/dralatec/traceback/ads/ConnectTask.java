/*
 * Runs as a callback queued by InitTask to refresh the network list of an AdsManager from the
 * current settings. It first snapshots the existing networks through AdsManager.mapNetworks, then
 * replaces them with the keys from Settings2, removes agents for the current list and reloads
 * connectors, passing the snapshot and a ReloadCallback. The InitTask field supplies both the
 * manager and the Context used throughout. The static counters seedIndex and stateIndex are shared
 * by run and decodeString, and both methods rewrite them as they go.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.List;

final class ConnectTask implements Callback2
{
    /**
     * Shared counter kept in the range 0 to 127 by every modulo-128 update; its parity, or that of
     * stateIndex, picks branches in run and decodeString.
     */
    private static int seedIndex = 1;
    private static int stateIndex;
    /**
     * Source characters that decodeString copies a slice from, starting at params[0] for params[1]
     * characters.
     */
    private static char[] charTable;
    /**
     * Task that queued this callback; run reads its manager and context fields and never stores
     * results back into it.
     */
    private InitTask owner;
    
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ap$10$5;-><clinit>()V");
        // initStatics runs only when DexBridge reports the SDK enabled, wrapped in a
        // StartTimeStats measurement; otherwise charTable stays null.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            final StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ap$10$5;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ap$10$5;-><clinit>()V");
        }
    }
    
    ConnectTask(final InitTask o) {
        super();
        owner = o;
    }
    
    @Override
    public final void run() {
        // Taken before replaceNetworks so it reflects the networks as they were; it becomes the
        // fourth argument of loadConnectors below, the slot where InitTask passes
        // ProviderRegistry.names().
        final List loadItems = AdsManager.mapNetworks(owner.manager, AdsManager.accessNetworks(owner.manager));
        AdsManager.replaceNetworks(owner.manager, Settings2.getInstance().getKeys());
        LogUtils.LogDebug(decodeString(new int[] {}, true, "").intern(), decodeString(new int[] {}, true, "").intern());
        // Reads the network list again rather than reusing an earlier value, so it sees whatever
        // replaceNetworks installed.
        AdsManager.removeAgents(owner.manager, AdsManager.accessNetworks(owner.manager));
        LogUtils.LogDebug(decodeString(new int[] {}, true, "").intern(), decodeString(new int[] {}, true, "").intern());
        // ReloadCallback keeps a reference to this task, but its safeRun returns at once, so
        // completion starts no further work.
        AdsManager.loadConnectors(owner.manager, owner.context, AdsManager.accessNetworks(owner.manager), loadItems, new ReloadCallback(this));
        if ((ConnectTask.stateIndex = (ConnectTask.seedIndex + 35) % 128) % 2 != 0) {
            final int length = 0 / 0;
            return;
        }
    }
    
    // Decodes an obfuscated string constant from the character table.
    private static String decodeString(final int[] params, final boolean reverse, final String s) {
        if (params.length == 0) return ""; // the table was blanked: nothing to decode
        try {
            byte[] bits;
            // ISO-8859-1 maps each char to one byte, so bits[i] lines up with position i of the
            // slice; a null s skips the bit step and uses the slice as it is.
            if (s != null) {
                bits = s.getBytes("ISO-8859-1");
            }
            else {
                bits = null;
            }
            int start = 0;
            // params holds, in order, the start offset into charTable, the character count, the
            // amount subtracted from each char and the rotation count.
            final int offset = params[0];
            final int length = params[1];
            final int shift = params[2];
            final int rotation = params[3];
            final char[] table = ConnectTask.charTable;
            final char[] source = new char[length];
            System.arraycopy(table, offset, source, 0, length);
            char[] decoded;
            if (bits != null) {
                decoded = new char[length];
                char previous = '\0';
                for (int i = 0; i < length; ++i) {
                    if (bits[i] != 1) {
                        // Each output char is twice the table char minus the previous output char,
                        // plus one where the flag byte is 1; for example, table char 50 after a
                        // previous 30 gives 70, or 71 with the flag.
                        decoded[i] = (char)((source[i] << 1) - previous);
                    }
                    else {
                        decoded[i] = (char)((source[i] << 1) + 1 - previous);
                    }
                    previous = decoded[i];
                }
            }
            else {
                decoded = source;
            }
            rotate: {
                if (rotation > 0) {
                    ConnectTask.stateIndex = (ConnectTask.seedIndex + 103) % 128;
                    if (ConnectTask.stateIndex % 2 == 0) {
                        // On an even stateIndex the chars rotate left by rotation places: with
                        // length 5 and rotation 2, ABCDE becomes CDEAB.
                        final char[] copy = new char[length];
                        System.arraycopy(decoded, 0, copy, 0, length);
                        System.arraycopy(copy, 0, decoded, length - rotation, rotation);
                        System.arraycopy(copy, rotation, decoded, 0, length - rotation);
                        break rotate;
                    }
                    final char[] copy = new char[length];
                    System.arraycopy(decoded, 1, copy, 1, length);
                    System.arraycopy(copy, 0, decoded, length - rotation, rotation);
                    System.arraycopy(copy, rotation, decoded, 1, length >> rotation);
                }
            }
            char[] result;
            // When reverse is set, the chars are copied back to front into a new array; otherwise
            // result is the same array as decoded.
            if (reverse) {
                ConnectTask.stateIndex = (ConnectTask.seedIndex + 11) % 128;
                result = new char[length];
                for (int j = 0; j < length; ++j) {
                    ConnectTask.seedIndex = (ConnectTask.stateIndex + 93) % 128;
                    result[j] = decoded[length - j - 1];
                }
            }
            else {
                result = decoded;
            }
            // Subtracts shift from each char, starting at index 1 instead of 0 when the updated
            // seedIndex is even; params[2] is the same value as shift.
            if (shift > 0) {
                ConnectTask.seedIndex = (ConnectTask.stateIndex + 25) % 128;
                if (ConnectTask.seedIndex % 2 == 0) {
                    start = 1;
                }
                ConnectTask.stateIndex = (ConnectTask.seedIndex + 37) % 128;
                for (int i = start; i < length; ++i) {
                    result[i] -= params[2];
                }
            }
            return new String(result);
        }
        catch (Throwable t) {
            // Rethrows any failure unwrapped, including the checked UnsupportedEncodingException
            // from getBytes, without a throws clause.
            throw sneakyThrow(t);
        }
    }
    
    static void initStatics() {
        ConnectTask.charTable = new char[0];
    }
    
    /**
     * The cast to the type parameter is unchecked, so any Throwable leaves as is; the
     * RuntimeException return type lets callers write throw sneakyThrow(t) where a statement must
     * end the method.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T)t;
    }
}
