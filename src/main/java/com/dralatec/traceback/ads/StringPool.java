/*
 * Interns strings through a HashMap that maps the first instance seen of each value to itself.
 * Later equal strings get back that first instance instead of their own.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public final class StringPool {

    /**
     * Created only by initStatics, which the static block runs only when the com.dralatec SDK is
     * enabled; intern requires it to exist.
     */
    private static Map<String, String> pool;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/dq;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/dq;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/dq;-><clinit>()V");
        }
    }

    static void initStatics() {
        pool = new HashMap<>();
    }

    /**
     * Calling intern twice with two distinct "ab" objects returns the first object both times. A
     * null s is stored as a null key, and null comes back.
     */
    public static String intern(String s) {
        String existing = pool.get(s);
        if (existing == null) {
            pool.put(s, s);
            return s;
        }
        return existing;
    }

}
