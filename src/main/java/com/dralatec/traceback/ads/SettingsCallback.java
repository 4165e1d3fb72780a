package com.dralatec.traceback.ads;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

final class SettingsCallback implements TrackedEventListener {
    private static char keyChar;
    private static int keyInt;
    private static long keyLong = 3120547595937221901L;
    final Settings2.DefaultSettings outer;
    final Context context;
    final ConfigEntry config;

    static {
        Logger.d("");
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            initStaticFields();
            instance.stopMeasure("");
        }
    }

    SettingsCallback(Settings2.DefaultSettings defaultSettings, Context context, ConfigEntry logConfig) {
        this.outer = defaultSettings;
        this.context = context;
        this.config = logConfig;
    }

    @Override
    public final void onEvent(TrackedEvent event) {
        try {
            int statusCode = event.getDetail().getCode();
            String body = event.getDetail().getLabel();
            if (statusCode < 200 || statusCode > 299) {
                onEventError(event, body);
                return;
            }
            JSONObject jSONObject = event.toJsonObject();
            LogUtils.LogDebug(decodeString(-327321834, '\u59fa', "", "", "").intern(), decodeString(720484952, '\u1386', "", "", "").intern(), jSONObject);
            JSONObject copyJson = JsonUtils.copyJson(jSONObject);
            copyJson.remove(decodeString(-2059914163, '\ua4be', "", "", "").intern());
            this.outer.store.putTimestampedAsync(decodeString(-2119516145, '\ucb2d', "", "", "").intern(), copyJson.toString());
            jSONObject.put(decodeString(0, '\ua4a1', "", "", "").intern(), Timestamps.getCurrentTimeMillis());
            jSONObject.put(decodeString(0, '\ua98c', "", "", "").intern(), Timestamps.getElapsedRealtime());
            Settings2.DefaultSettings.adjustTimestamp(jSONObject, event.getTimestamp());
            this.outer.setData(jSONObject);
        } catch (Exception e2) {
            TraceLogger.logError(decodeString(-327321834, '\u59fa', "", "", "").intern(), decodeString(0, '\u5b2a', "", "", "").intern(), e2, false);
        }
        this.outer.flushTasks();
        scheduleRetry(this.outer.getRefreshInterval());
    }

    @Override
    public final void onEventError(TrackedEvent jsonResponse, String body) {
        int statusCode = jsonResponse != null ? jsonResponse.getDetail().getCode() : -1;
        LogUtils.LogError(decodeString(-327321834, '\u59fa', "", "", "").intern(), new StringBuilder(decodeString(0, '\u0000', "", "", "").intern()).append(statusCode).toString());
        if (statusCode != 403) {
            scheduleRetry(this.outer.getRetryDelay());
        }
    }

    private void scheduleRetry(int delay) {
        synchronized (this.outer) {
            if (this.outer.handler != null) {
                MainHandler.postToWorkerDelayed(new SafeRunnable() {
                    @Override
                    public final void safeRun() {
                        SettingsCallback.this.outer.fetchSettings(SettingsCallback.this.context, SettingsCallback.this.config);
                    }
                }, (long) delay);
            }
        }
    }

    private static String decodeString(int offset, char seed, String key, String iv, String encoded) {
        if ("".equals(encoded)) return ""; // the text was blanked: nothing to decode
        char[] data = encoded != null ? encoded.toCharArray() : null;
        char[] ivChars = iv != null ? iv.toCharArray() : null;
        char[] state = (key != null ? key.toCharArray() : null).clone();
        char[] counter = ivChars.clone();
        state[0] = (char) (seed ^ state[0]);
        counter[2] += (char) offset;
        int length = data.length;
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            KeyMixer.mix(state, counter, i);
            result[i] = (char) (int) (data[i] ^ state[(i + 3) % 4] ^ keyLong ^ keyInt ^ keyChar);
        }
        return new String(result);
    }

    static void initStaticFields() {
    }
}
