package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private static int shift = 183;
    private static int sequence = 0;
    private static int cursor = 1;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/hm;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/hm;-><clinit>()V");
            initStaticData();
            instance.stopMeasure("Lcom/dralatec/traceback/i/hm;-><clinit>()V");
        }
    }

    public static void sendJson(String name, EventTracker eventTracker) {
        JSONObject data = new JSONObject();
        try {
            data.put(transformText("", false, 1, 4, 293).intern(), name);
            eventTracker.track(transformText("", false, 2, 7, 285).intern(), data);
        } catch (JSONException e) {
            LogUtils.LogError(
                    transformText("", false, 8, 27, 277).intern(),
                    transformText("", false, 3, 29, 279).intern(),
                    e);
        }
    }

    private static String transformText(String text, boolean reverse, int i, int n, int seed) {
        Object chars;
        int seq = sequence + 103;
        cursor = seq % 128;
        if (seq % 2 == 0) {
            chars = (text != null) ? text.toCharArray() : text;
        } else {
            chars = (text != null) ? text.toCharArray() : text;
        }
        char[] source = (char[]) chars;

        char[] chars2 = new char[n];

        for(int index = 0; index < n; ++index) {
            int step = cursor + 105;
            sequence = step % 128;
            chars2[index] = (char)(source[index] + seed);
            chars2[index] -= shift;
        }

        if (i > 0) {
            char[] ending = new char[n];
            System.arraycopy(chars2, 0, ending, 0, n);
            System.arraycopy(ending, 0, chars2, n - i, i);
            System.arraycopy(ending, i, chars2, 0, n - i);
        }

        char[] reversed;
        if (!reverse) {
            reversed = chars2;
        } else {
            seq = sequence + 1;
            cursor = seq % 128;
            if (seq % 2 == 0) {
                reversed = new char[n];
                seq = 1;
            } else {
                reversed = new char[n];
                seq = 0;
            }

            for(; seq < n; ++seq) {
                reversed[seq] = chars2[n - seq - 1];
            }
        }

        return new String(reversed);
    }

    static void initStaticData() {}
}
