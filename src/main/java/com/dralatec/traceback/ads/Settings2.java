package com.dralatec.traceback.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Settings2 extends JsonEntity {
    private static Settings2 instance;

    public static synchronized Settings2 getInstance() {
        if (instance == null) {
            instance = new DefaultSettings();
        }
        return instance;
    }

    private Settings2() {
    }

    public abstract List<String> getKeys();

    public abstract double getDoubleSetting();

    public abstract boolean isEnabled();

    public abstract boolean isCacheEnabled();

    public abstract int getSessionTtl();

    public abstract boolean isVerbose();

    public abstract JsonSettings getStats();

    public abstract SessionId getTracker();

    public abstract CrashConfig getValueStore();

    public abstract boolean isBusy();

    public abstract void init(Context context, TaskLoader taskLoader, CredentialStore credentialStore, boolean z);

    public abstract void fetchSettings(Context context, ConfigEntry logConfig);

    public abstract void addTask(Callback2 task);

    public abstract void addRequest(ResourceLoader response);

    static final class DefaultSettings extends Settings2 {
        private static char[] encodedChars;
        private static long charKey;
        private final boolean allowed = true;
        private final double defaultThreshold = 5.0d;
        private final int refreshInterval = ((int) TimeUnit.HOURS.toMillis(12));
        private final int retryDelay = ((int) TimeUnit.SECONDS.toMillis(5));
        private final int sessionTtl = ((int) TimeUnit.HOURS.toMillis(24));
        private final boolean verbose = false;
        private boolean busy;
        private CredentialStore credentials;
        Handler handler;
        private List<Callback2> pendingTasks;
        private List<Callback2> queuedTasks;
        private TaskLoader requester;
        CacheStore store;
        private JsonSettings stats;
        private SessionId tracker;
        private CrashConfig valueStore;
        private boolean verboseMode;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/an$a;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/an$a;-><clinit>()V");
                initStaticFields();
                instance.stopMeasure("Lcom/dralatec/traceback/i/an$a;-><clinit>()V");
            }
        }

        public DefaultSettings() {
        }

        @Override
        public final void init(Context context, TaskLoader requester, CredentialStore credentialStore, boolean verboseMode) {
            this.store = new CacheStore(context, decodeString(0, 28, '\u0000').intern(), decodeString(28, 20, '\uf244').intern());
            this.requester = requester;
            this.busy = false;
            this.verboseMode = verboseMode;
            this.credentials = credentialStore;
            this.handler = new Handler(Looper.getMainLooper());
            JsonSettings2 jsonEntity = new JsonSettings2();
            this.stats = new JsonSettings(jsonEntity);
            this.valueStore = new CrashConfig(jsonEntity);
            this.tracker = new SessionId(jsonEntity);
            setData(loadStoredJson());
            setSource(jsonEntity);
            this.pendingTasks = new ArrayList<>();
            this.queuedTasks = new ArrayList<>();
        }

        @Override
        public final CrashConfig getValueStore() {
            return this.valueStore;
        }

        @Override
        public final JsonSettings getStats() {
            return this.stats;
        }

        @Override
        public final SessionId getTracker() {
            return this.tracker;
        }

        @Override
        public final boolean isVerbose() {
            return this.verboseMode;
        }

        @Override
        public final synchronized void setData(JSONObject data) {
            super.setData(data);
            this.stats.setData(data);
            this.valueStore.setData(data);
            this.tracker.setData(data);
        }

        public final synchronized void setBusy(boolean busy) {
            this.busy = busy;
        }

        @Override
        public final synchronized boolean isBusy() {
            return this.busy;
        }

        @Override
        public final void addRequest(ResourceLoader data) {
            getSource().loadFromResponse(data);
        }

        private JSONObject loadStoredJson() {
            String stored = this.store.getNonEncryptedValue(decodeString(48, 13, '\u0000').intern());
            if (stored != null) {
                try {
                    return new JSONObject(stored);
                } catch (JSONException e) {
                    // unparsable stored settings fall back to an empty object
                }
            }
            return new JSONObject();
        }

        @Override
        public final void fetchSettings(Context context, ConfigEntry options) {
            setBusy(false);
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject = new InfoReportBuilder(context, options).buildReport(new JSONObject(), this.requester.getStore().isConnected(), true, false);
            } catch (JSONException e) {
                LogUtils.LogError(decodeString(61, 19, '\u6938').intern(), decodeString(80, 25, '\ue394').intern(), e);
            }
            this.requester.load(this.credentials.joinWith(decodeString(105, 6, '\u0000').intern()), jSONObject, new SettingsCallback(this, context, options));
        }

        final synchronized void flushTasks() {
            if (this.handler != null) {
                this.handler.post(new SafeRunnable() {
                    @Override
                    public final void safeRun() {
                        DefaultSettings.this.setBusy(true);
                        for (Callback2 onReady : DefaultSettings.this.pendingTasks) {
                            onReady.onReady();
                        }
                        DefaultSettings.this.pendingTasks.clear();
                        for (Callback2 onReady2 : DefaultSettings.this.queuedTasks) {
                            onReady2.onReady();
                        }
                    }
                });
            }
        }

        @Override
        public final void addTask(final Callback2 task) {
            if (this.handler == null) {
                return;
            }
            this.handler.post(new SafeRunnable() {
                @Override
                public final void safeRun() {
                    DefaultSettings.this.queuedTasks.add(task);
                    if (DefaultSettings.this.isBusy()) {
                        task.onReady();
                    }
                }
            });
        }

        @Override
        public final boolean isEnabled() {
            return getData().optBoolean(decodeString(111, 3, '\u0000').intern(), false);
        }

        @Override
        public final double getDoubleSetting() {
            return getData().optDouble(decodeString(114, 3, '\u0000').intern(), this.defaultThreshold);
        }

        @Override
        public final boolean isCacheEnabled() {
            return getData().optBoolean(decodeString(117, 3, '\u0000').intern(), true);
        }

        @Override
        public final int getSessionTtl() {
            return getData().optInt(decodeString(120, 3, '\u2869').intern(), this.sessionTtl);
        }

        public final int getRetryDelay() {
            return getData().optInt(decodeString(123, 3, '\u0000').intern(), this.retryDelay);
        }

        public final int getRefreshInterval() {
            return getData().optInt(decodeString(126, 3, '\u0000').intern(), this.refreshInterval);
        }

        @Override
        public final List<String> getKeys() {
            return new ArrayList<>();
        }

        // Adds half of the given value to the stored entry, if that entry is present.
        static void adjustTimestamp(JSONObject object, long timestamp) {
            if (object.has(decodeString(129, 3, '\ub539').intern())) {
                try {
                    object.put(decodeString(129, 3, '\ub539').intern(), object.optLong(decodeString(129, 3, '\ub539').intern()) + timestamp / 2L);
                } catch (JSONException e) {
                    return;
                }
            }
        }

        static String decodeString(int start, int size, char key) {
            if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
            char[] cArr = new char[size];
            for (int i = 0; i < size; i++) {
                cArr[i] = (char) (int) (encodedChars[start + i] ^ i * charKey ^ key);
            }
            return new String(cArr);
        }

        static void initStaticFields() {
            encodedChars = new char[]{};
            charKey = -5997525406944532642L;
        }
    }
}
