package com.dralatec.traceback.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import org.json.JSONObject;

/** Runs event loading tasks in the background. */
public final class TaskLoader {
    private static char keyChar;
    static String logTag;
    private static char[] keyTable;
    private boolean stopped = false;
    private Context context;
    NetworkChangeReceiver store;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ih;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ih;-><clinit>()V");
            staticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ih;-><clinit>()V");
        }
    }

    static void staticInit() {
        initKeyTable();
        logTag = decodeString((byte) 121, 21, "").intern();
    }

    public TaskLoader(Context context) {
        this.context = context.getApplicationContext();
        store = new NetworkChangeReceiver(context.getApplicationContext());
    }

    public final NetworkChangeReceiver getStore() {
        return store;
    }

    /** Unregisters the store; no further loads are started afterwards. */
    public final void stop() {
        store.unregister();
        stopped = true;
    }

    @TargetApi(3)
    public final void load(final String url, final JSONObject json, final TrackedEventListener callback) {
        if (!TextUtils.isEmpty(url)) {
            execute(callback, new Getter() {
                @Override
                public final TrackedEvent get() {
                    return HttpHelper.postJson(json, url);
                }
            });
            return;
        }
        LogUtils.LogError(logTag, decodeString((byte) 45, 77, "").intern());
    }

    /**
     * Execute the loading task with the given callback and request getter,
     * unless this loader has been stopped.
     *
     * @param callback the Callback to notify once the request executed.
     * @param getter the Getter to use to retrieve the Request
     */
    final void execute(TrackedEventListener callback, Getter getter) {
        if (stopped) {
            LogUtils.LogError(logTag, decodeString((byte) 37, 63, "").intern());
            return;
        }
        Timestamps.executeAsyncTask(new LoadTask2(this), callback, getter);
    }

    // Decodes a string literal pairwise through the key table.
    private static String decodeString(byte shift, int length, String text) {
        if (keyTable.length == 0) return ""; // the table was blanked: nothing to decode
        char[] chars = text != null ? text.toCharArray() : null;
        char[] table = keyTable;
        char width = keyChar;
        char[] out = new char[length];
        if (length % 2 != 0) {
            length--;
            out[length] = (char) (chars[length] - shift);
        }
        if (length > 1) {
            for (int m = 0; m < length; m += 2) {
                char first = chars[m];
                char second = chars[m + 1];
                if (first == second) {
                    out[m] = (char) (first - shift);
                    out[m + 1] = (char) (second - shift);
                    continue;
                }
                int row1 = IndexMath.divide(first, width);
                int col1 = IndexMath.remainder(first, width);
                int row2 = IndexMath.divide(second, width);
                int col2 = IndexMath.remainder(second, width);
                if (col1 == col2) {
                    int prevRow1 = IndexMath.previousIndex(row1, width);
                    int prevRow2 = IndexMath.previousIndex(row2, width);
                    int index1 = IndexMath.linearIndex(prevRow1, col1, width);
                    int index2 = IndexMath.linearIndex(prevRow2, col2, width);
                    out[m] = table[index1];
                    out[m + 1] = table[index2];
                } else if (row1 == row2) {
                    int prevCol1 = IndexMath.previousIndex(col1, width);
                    int prevCol2 = IndexMath.previousIndex(col2, width);
                    int index1 = IndexMath.linearIndex(row1, prevCol1, width);
                    int index2 = IndexMath.linearIndex(row2, prevCol2, width);
                    out[m] = table[index1];
                    out[m + 1] = table[index2];
                } else {
                    int index1 = IndexMath.linearIndex(row1, col2, width);
                    int index2 = IndexMath.linearIndex(row2, col1, width);
                    out[m] = table[index1];
                    out[m + 1] = table[index2];
                }
            }
        }
        return new String(out);
    }

    static void initKeyTable() {
        keyChar = '\u0006';
        keyTable = new char[]{};
    }

    interface Getter {
        TrackedEvent get();
    }
}
