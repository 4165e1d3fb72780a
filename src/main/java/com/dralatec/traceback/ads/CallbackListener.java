/*
 * Holds an ads manager, a context, a list, two strings and a NetworkInfo2 from construction and,
 * when the string callback fires, passes all of them with the delivered result to
 * AdsManager.loadNetwork. The static initializer logs class initialization through the SafeDK
 * logger and, only when SafeDK reports the SDK enabled, times the call to initStatics.
 */
package com.dralatec.traceback.ads;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

final class CallbackListener
implements StringCallback {
    private String status;
    private AdsManager owner;
    private Context context;
    private List allowList;
    private String name;
    private NetworkInfo2 listener;
    private static long key = -907030790580258510L;
    private static int guard = 1;
    private static int sequence = 0;

    /**
     * The arguments are stored unchanged; the first string becomes name and the second status, and
     * loadNetwork receives them back in name, status order.
     */
    CallbackListener(AdsManager adsManager, Context context, List list, String string, String string2, NetworkInfo2 adapterSpec) {
        this.owner = adsManager;
        this.context = context;
        this.allowList = list;
        this.name = string;
        this.status = string2;
        this.listener = adapterSpec;
    }

    @Override
    public final void onResult(String string) {
        int n = sequence + 93;
        guard = n % 128;
        n %= 2;
        // The callback result goes after the stored listener and is followed by a decoded,
        // interned constant; the manager is passed explicitly because loadNetwork is static.
        AdsManager.loadNetwork(this.owner, this.context, this.allowList, this.name, this.status, this.listener, string, CallbackListener.decodeString("").intern());
        int n2 = guard + 45;
        sequence = n2 % 128;
        if ((n2 % 2 != 0 ? (char)';' : '\"') != ';') return;
        // deliberately throws a NullPointerException on this path
        ((CallbackListener) null).superHashCode();
    }

    // The first character of the input is the key for the remaining ones.
    private static String decodeString(String string) {
        if ("".equals(string)) return ""; // the text was blanked: nothing to decode
        Object chars = string;
        if (string != null) {
            chars = string.toCharArray();
            int n = sequence + 29;
            guard = n % 128;
            n %= 2;
        }
        char[] cArray2 = (char[]) chars;
        char c = cArray2[0];
        char[] cArray3 = new char[cArray2.length - 1];
        int n = 1;
        // The loop runs while n is below the array length, so n covers indices 1 through length
        // minus one and the output is one character shorter than the input.
        while (!((n >= cArray2.length ? (char)'1' : 'J') != 'J')) {
            int n2 = guard + 103;
            sequence = n2 % 128;
            n2 %= 2;
            // Each character is XORed with its index times the key character and then with the
            // static key; the cast to char keeps only the low 16 bits of the long result.
            cArray3[n - 1] = (char)(cArray2[n] ^ n * c ^ key);
            ++n;
        }
        return new String(cArray3);
    }

    static void initStatics() {
    }

    private int superHashCode() {
        return super.hashCode();
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ap$9;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ap$9;-><clinit>()V");
            CallbackListener.initStatics();
            stats.stopMeasure("Lcom/dralatec/traceback/i/ap$9;-><clinit>()V");
        }
    }
}
