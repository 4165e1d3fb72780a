package com.dralatec.traceback.ads;

import android.app.Activity;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ActivityEventLogger implements ActivityCallbacks {
    private static char[] decodeTable;
    private static int cycle;
    private static int phase = 1;
    private EventTracker owner;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/w$14;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/w$14;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/w$14;-><clinit>()V");
        }
    }

    ActivityEventLogger(EventTracker tracker) {
        this.owner = tracker;
    }

    // Decodes an obfuscated string literal from the shared table.
    private static String decodeText(int[] params, boolean reverse, String mask) {
        if (decodeTable.length == 0) return ""; // the table was blanked: nothing to decode
        try {
            Object maskData = mask;
            if (mask != null) {
                int step = cycle + 101;
                phase = step % 128;
                if (step % 2 != 0) {
                    maskData = mask.getBytes("ISO-8859-1");
                } else {
                    maskData = mask.getBytes("ISO-8859-1");
                    int crash = 60 / 0;
                }
            }

            byte[] maskBytes = (byte[])maskData;
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = decodeTable;
            char[] chars = new char[length];
            System.arraycopy(table, offset, chars, 0, length);
            if (maskBytes != null) {
                int step = phase + 115;
                cycle = step % 128;
                char[] decoded;
                char previous;
                int index;
                if (step % 2 != 0) {
                    decoded = new char[length];
                    previous = '\u0001';
                    index = 1;
                } else {
                    decoded = new char[length];
                    previous = '\0';
                    index = 0;
                }

                while (index < length) {
                    if (maskBytes[index] == 1) {
                        decoded[index] = (char)((chars[index] << 1) + 1 - previous);
                    } else {
                        decoded[index] = (char)((chars[index] << 1) - previous);
                    }

                    previous = decoded[index];
                    ++index;
                    int loopStep = cycle + 55;
                    phase = loopStep % 128;
                    int loopParity = loopStep % 2;
                }

                chars = decoded;
            }

            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                System.arraycopy(copy, 0, chars, length - rotation, rotation);
                System.arraycopy(copy, rotation, chars, 0, length - rotation);
            }

            char[] result;
            if (reverse) {
                result = new char[length];

                for(int index = 0; index < length; ++index) {
                    result[index] = chars[length - index - 1];
                }
            } else {
                result = chars;
            }

            if (shift > 0) {
                int index = 0;
                while (index < length) {
                    int step = phase + 43;
                    cycle = step % 128;
                    if (step % 2 != 0) {
                        result[index] >>>= params[3];
                        index += 52;
                        continue;
                    }

                    result[index] -= params[2];
                    ++index;
                }
            }

            return new String(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static JSONObject buildActivityJson(Activity activity) {
        JSONObject json = new JSONObject();

        try {
            json.put(decodeText(new int[]{}, true, "").intern(), activity.getClass().getName());
        } catch (JSONException e) {
            LogUtils.LogError(decodeText(new int[]{}, false, "").intern(), decodeText(new int[]{}, false, "").intern());
        }

        int step = phase + 17;
        cycle = step % 128;
        int parity = step % 2;
        return json;
    }

    static void initStatics() {
        decodeTable = new char[]{};
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        int step = cycle + 79;
        phase = step % 128;
        int parity = step % 2;
        this.owner.track(decodeText(new int[]{}, false, "").intern(), buildActivityJson(activity));
        int endStep = cycle + 69;
        phase = endStep % 128;
        if (endStep % 2 == 0) {
            ((ActivityEventLogger) null).superHashCode();
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        int step = cycle + 89;
        phase = step % 128;
        int parity = step % 2;
        this.owner.track(decodeText(new int[]{}, true, "").intern(), buildActivityJson(activity));
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
