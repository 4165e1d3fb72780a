package com.dralatec.traceback.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecThreadBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventTracker {

    TaskLoader appState;
    private boolean started;
    Handler handler;
    CredentialStore settings;
    ServerTimeSync throttle;
    private DeviceIdProvider taskRunner;

    // Counters that drive the opaque parity checks throughout this class.
    static int sequenceCounter = 1;
    static int stateCounter;
    private boolean paused;
    private boolean resumeSend;
    ItemStore eventSender;
    private EventDispatcher session;
    private Context context;
    private ReadyListener lifecycleListener;
    private ActivityWatcher scheduler;
    List<EventObserver> listeners = new ArrayList<EventObserver>();
    List<CompletionListener> callbacks = new ArrayList<CompletionListener>();
    private Thread.UncaughtExceptionHandler defaultHandler;


    public EventTracker(Context context, ConfigEntry config, CredentialStore credentials, boolean initiallyPaused) {

        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        final EventTracker self = this;

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            private static int handlerState;
            private static int handlerSequence = 1;
            private static int charShift = 137;

            static {
                Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/w$1;-><clinit>()V");
                if (DexBridge.isSDKEnabled("com.dralatec")) {
                    StartTimeStats instance = StartTimeStats.getInstance();
                    instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/w$1;-><clinit>()V");
                    initHandlerStatics();
                    instance.stopMeasure("Lcom/dralatec/traceback/i/w$1;-><clinit>()V");
                }
            }

            @Override
            public final void uncaughtException(Thread t, Throwable e) {
                int i1 = handlerState + 55;
                handlerSequence = i1 % 128;
                int i2 = i1 % 2;
                TraceLogger.logErrorWithContext(decodeMessage(226, 16, true, 1, "").intern(),
                        decodeMessage(239, 18, false, 2, "").intern(),
                        decodeMessage(236, 9, true, 1, "").intern(),
                        e);
                self.pause();
                EventTracker.defaultHandlerOf(self).uncaughtException(t, e);
                int i3 = handlerSequence + 77;
                handlerState = i3 % 128;
                if (i3 % 2 == 0) {
                    return;
                }
                Object[] objArr = (Object[]) null;
                int length = objArr.length;
            }

            // Shifts each char, optionally rotates the result and optionally reverses it.
            private static String decodeMessage(int shift, int length, boolean reverse, int rotation, String source) {
                if ("".equals(source)) return ""; // the text was blanked: nothing to decode
                char[] chars = null;
                if (source != null) {
                    int i4 = handlerState + 119;
                    handlerSequence = i4 % 128;
                    int i5 = i4 % 2;
                    chars = source.toCharArray();
                }
                char[] result = new char[length];
                for (int i = 0; i < length; i++) {
                    int i5 = handlerSequence + 103;
                    handlerState = i5 % 128;
                    int i6 = i5 % 2;
                    result[i] = (char) (chars[i] + shift);
                    result[i] -= charShift;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(result, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, result, split, rotation);
                    System.arraycopy(copy, rotation, result, 0, split);
                }
                char[] output;
                if (!reverse) {
                    output = result;
                } else {
                    output = new char[length];
                    for (int i = 0; i < length; i++) {
                        output[i] = result[length - i - 1];
                    }
                }
                return new String(output);
            }

            static void initHandlerStatics() {}
        });
        settings = credentials;
        this.context = context;
        taskRunner = new DeviceIdProvider(context);

        CacheStore userState = new CacheStore(
                context, decodeString(25, '\0', 0).intern(),
                decodeString(24, '\0', 25).intern()
        );

        eventSender = new ItemStore(decodeString(8, '\u16f2', 49).intern(),
                decodeString(6, '\uefdf', 57).intern(),
                userState);

        int launchCount = 1;
        String storedCount = userState.getNonEncryptedValue(decodeString(10, '\uc8f7', 305).intern());
        if (!TextUtils.isEmpty(storedCount)) {
            launchCount = Integer.parseInt(storedCount) + 1;
        }
        userState.putNonEncryptedValue(decodeString(10, '\uc8f7', 305).intern(),
                String.valueOf(launchCount));

        String installId = userState.getNonEncryptedValue(decodeString(16, '\u9bb6', 315).intern());
        if (TextUtils.isEmpty(installId)) {
            installId = UUID.randomUUID().toString();
            userState.putNonEncryptedValue(decodeString(16, '\u9bb6', 315).intern(),
                    installId);
        }

        session = new EventDispatcher(context, config, launchCount, installId);
        appState = new TaskLoader(context);
        started = false;

        HandlerThread workerThread = new HandlerThread(decodeString(14, '\0', 63).intern());
        DralatecThreadBridge.threadStart(workerThread);

        Looper workerLooper = workerThread.getLooper();
        handler = new Handler(workerLooper);

        throttle = new ServerTimeSync(context, launchCount);

        resumeSend = !initiallyPaused;

        refresh(true);

        lifecycleListener = new ReadyListener() {
            @Override
            public final void onReady() {
                EventTracker.onStoreReady(self);
            }
        };

        appState.getStore().addListener(lifecycleListener);
        ActivityEventLogger logger = new ActivityEventLogger(self);
        scheduler = new ActivityWatcher(logger);
        LifecycleTracker.getInstance().addListener(new AppStateListener() {
            @Override
            public final void onAppSentToBackground(Activity activity) {
                self.pause();
            }

            @Override
            public final void onAppReturnedToForeground(Activity activity) {
                EventTracker.onForeground(self);
            }
        });

        Settings2.getInstance().addTask(new com.dralatec.traceback.ads.Callback2() {
            @Override
            public final void onDone() {
                EventTracker.runStart(self);
            }
        });

        LifecycleTracker.getInstance().setListener(new SessionEventReporter(self));
    }

    static TaskLoader appStateOf(EventTracker tracker) {
        int i = sequenceCounter + 43;
        stateCounter = i % 128;
        int i1 = i % 2;
        TaskLoader loader = tracker.appState;
        int i2 = sequenceCounter + 125;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
        return loader;
    }

    static List callbacksOf(EventTracker tracker) {
        int i = stateCounter + 41;
        sequenceCounter = i % 128;
        List<CompletionListener> list;
        if (i % 2 == 0) {
            list = tracker.callbacks;
            ((EventTracker) null).hashCode();
        } else {
            list = tracker.callbacks;
        }
        return list;
    }

    static CredentialStore settingsOf(EventTracker tracker) {
        int i = stateCounter + 71;
        sequenceCounter = i % 128;
        CredentialStore store;
        if (i % 2 != 0) {
            store = tracker.settings;
        } else {
            store = tracker.settings;
            int i1 = 0 / 0;
        }
        return store;
    }

    static EventDispatcher sessionOf(EventTracker tracker) {
        int i = stateCounter + 95;
        sequenceCounter = i % 128;
        int i1 = i % 2;
        EventDispatcher dispatcher = tracker.session;
        int i2 = stateCounter + 15;
        sequenceCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return dispatcher;
        }
        int i3 = 9 / 0;
        return dispatcher;
    }

    static ItemStore eventSenderOf(EventTracker tracker) {
        int i = stateCounter + 55;
        sequenceCounter = i % 128;
        ItemStore store;
        if (i % 2 == 0) {
            store = tracker.eventSender;
            Object[] objArr = (Object[]) null;
            int length = objArr.length;
        } else {
            store = tracker.eventSender;
        }
        return store;
    }

    static void runSync(EventTracker tracker) {
        int i = stateCounter + 123;
        sequenceCounter = i % 128;
        if (i % 2 == 0) {
            tracker.syncEvents();
            int i1 = 90 / 0;
        } else {
            tracker.syncEvents();
        }
    }

    static void runStart(EventTracker tracker) {
        int i = sequenceCounter + 81;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            tracker.start();
        } else {
            tracker.start();
            Object[] objArr = (Object[]) null;
            int length = objArr.length;
        }
    }

    static Handler handlerOf(EventTracker tracker) {
        int i = stateCounter + 51;
        sequenceCounter = i % 128;
        Handler trackerHandler;
        if (i % 2 == 0) {
            trackerHandler = tracker.handler;
            Object[] objArr = (Object[]) null;
            int length = objArr.length;
        } else {
            trackerHandler = tracker.handler;
        }
        return trackerHandler;
    }

    static void resetPaused(EventTracker tracker) {
        int i = sequenceCounter + 1;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            tracker.setPaused(true);
        } else {
            tracker.setPaused(false);
        }
        int i1 = sequenceCounter + 93;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
    }

    static Thread.UncaughtExceptionHandler defaultHandlerOf(EventTracker tracker) {
        int i = stateCounter + 97;
        sequenceCounter = i % 128;
        Thread.UncaughtExceptionHandler exceptionHandler;
        if (i % 2 != 0) {
            exceptionHandler = tracker.defaultHandler;
        } else {
            exceptionHandler = tracker.defaultHandler;
            Object[] objArr = (Object[]) null;
            int length = objArr.length;
        }
        return exceptionHandler;
    }

    static void refreshNow(EventTracker tracker) {
        int i = stateCounter + 37;
        sequenceCounter = i % 128;
        tracker.refresh(false);
        int i1 = stateCounter + 25;
        sequenceCounter = i1 % 128;
        int i2 = i1 % 2;
    }

    static ServerTimeSync throttleOf(EventTracker tracker) {
        int i = stateCounter + 25;
        sequenceCounter = i % 128;
        int i1 = i % 2;
        ServerTimeSync sync = tracker.throttle;
        int i2 = sequenceCounter + 5;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
        return sync;
    }

    public final synchronized void stop() {

        started = false;

        if (handler != null) {
            int i = stateCounter + 7;
            sequenceCounter = i % 128;
            int remainder = i % 2;
            handler.removeCallbacksAndMessages(null);
            int counter = stateCounter + 87;
            sequenceCounter = counter % 128;
            int counterRemainder = counter % 2;
        }

        appState.stop();

        if (lifecycleListener != null) {
            int counter = stateCounter + 69;
            sequenceCounter = counter % 128;
            if (counter % 2 == 0) {
                appState.getStore().removeListener(lifecycleListener);
                ((EventTracker) null).hashCode();
            } else {
                appState.getStore().removeListener(lifecycleListener);
            }
        }

        scheduler.stop();
        scheduler = null;
    }

    private synchronized void start() {
        int i = sequenceCounter + 23;
        stateCounter = i % 128;
        int remainder = i % 2;
        started = true;
        refresh(true);
        int i2 = stateCounter + 87;
        sequenceCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    public final synchronized void addListener(EventObserver listener) {
        int i = sequenceCounter + 5;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            listeners.add(listener);
        } else {
            listeners.add(listener);
            int l = 77 / 0;
        }
        int i2 = stateCounter + 121;
        sequenceCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int l = 37 / 0;
        }
    }

    public final synchronized void addCallback(CompletionListener callback) {
        int i = sequenceCounter + 75;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            callbacks.add(callback);
        } else {
            callbacks.add(callback);
            ((EventTracker) null).hashCode();
        }
    }

    public final void flush() {
        ObjectEventSender sendEvents = new ObjectEventSender(this);
        taskRunner.queryApplications(new InstalledAppsReporter(this, sendEvents));
        int i = sequenceCounter + 5;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            return;
        }
        ((EventTracker) null).hashCode();
    }

    public final void sendQueued() {
        ObjectEventForwarder forwardEvents = new ObjectEventForwarder(this);
        taskRunner.queryApplications(new InstalledAppsReporter(this, forwardEvents));
        int i = sequenceCounter + 99;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            return;
        }
        Object[] objArr = (Object[]) null;
        int length = objArr.length;
    }

    public final void pause() {
        try {
            resumeSend = true;
            ObjectEventSender sendEvents = new ObjectEventSender(this);
            taskRunner.queryApplications(new InstalledAppsReporter(this, sendEvents));

            synchronized (this) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                refresh(true);
            }
        } catch (Exception e) {
            TraceLogger.logError(decodeString(16, '\ud7c9', 77).intern(),
                    decodeString(26, '\u61ef', 93).intern(),
                    e, false);
        }
    }

    public static JSONObject buildEventObject(String id, String user, String timestamp, String label, JSONObject json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decodeString(5, '\ude48', 119).intern(), id);
            jsonObject.put(decodeString(5, '\u54fd', 124).intern(), user);
            jsonObject.put(decodeString(6, '\0', 129).intern(), timestamp);
            if (!TextUtils.isEmpty(label)) {
                int i = sequenceCounter + 81;
                stateCounter = i % 128;
                int remainder = i % 2;
                jsonObject.put(decodeString(5, '\u4f39', 135).intern(), label);
            }
            if (json != null) {
                int i = sequenceCounter + 57;
                stateCounter = i % 128;
                int remainder = i % 2;
                JsonUtils.mergeJson(jsonObject, json);
                if (remainder != 0) {
                    ((EventTracker) null).hashCode();
                }
            }
        } catch (JSONException e) {
            LogUtils.LogError(decodeString(16, '\ud7c9', 77).intern(),
                    decodeString(26, '\u4f91', 140).intern(),
                    e);
            return jsonObject;
        }
        int i2 = stateCounter + 123;
        sequenceCounter = i2 % 128;
        int remainder = i2 % 2;
        return jsonObject;
    }

    public final void track(String id, JSONObject json) {
        int i = sequenceCounter + 109;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            enqueueEvent(id, json, null);
            int l = 79 / 0;
        } else {
            enqueueEvent(id, json, null);
        }
        int i2 = sequenceCounter + 97;
        stateCounter = i2 % 128;
        if (i2 % 2 == 0) {
            return;
        }
        int l = 69 / 0;
    }

    public final void enqueueEvent(String name, JSONObject params, JSONObject override) {
        String TAG = decodeString(16, '\ud7c9', 77).intern();
        LogUtils.LogDebug(TAG,
                decodeString(22, '\0', 166).intern() + name + decodeString(17, '\0', 188).intern(),
                params);
        try {
            if (getUserState().getBlacklist().contains(name)) {
                LogUtils.LogDebug(decodeString(16, '\ud7c9', 77).intern(),
                        decodeString(29, '\u4c83', 205).intern() + name + decodeString(21, '\0', 234).intern());
                int i = sequenceCounter + 61;
                stateCounter = i % 128;
                int remainder = i % 2;
                return;
            }

            LogUtils.LogDebug(decodeString(16, '\ud7c9', 77).intern(),
                    decodeString(32, '\0', 255).intern() + name);
            session.dispatchEvent(name, params, override, this.appState.getStore().isConnected(), new ResetEventListener(this));
        } catch (Exception e) {
            TraceLogger.logError(decodeString(16, '\ud7c9', 77).intern(), decodeString(18, '\0', 287).intern(), e, false);
            return;
        }

        int i2 = stateCounter + 113;
        sequenceCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        Object[] objArr = (Object[]) null;
        int length = objArr.length;
    }

    private synchronized boolean isPaused() {
        boolean z;
        int i = stateCounter + 71;
        sequenceCounter = i % 128;
        if (i % 2 != 0) {
            z = paused;
        } else {
            z = paused;
            Object[] objArr = (Object[]) null;
            int length = objArr.length;
        }
        int i2 = sequenceCounter + 119;
        stateCounter = i2 % 128;
        if (i2 % 2 == 0) {
            return z;
        }
        Object[] objArr2 = (Object[]) null;
        int length2 = objArr2.length;
        return z;
    }

    final synchronized void setPaused(boolean z) {
        int i = stateCounter + 93;
        sequenceCounter = i % 128;
        if (i % 2 != 0) {
            paused = z;
        } else {
            paused = z;
            int l = 74 / 0;
        }
        int i2 = stateCounter + 85;
        sequenceCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        Object[] objArr = (Object[]) null;
        int length = objArr.length;
    }

    final synchronized CrashConfig getUserState() {
        CrashConfig valueStore;
        int i = stateCounter + 67;
        sequenceCounter = i % 128;
        int remainder = i % 2;
        valueStore = Settings2.getInstance().getValueStore();
        int i2 = sequenceCounter + 9;
        stateCounter = i2 % 128;
        if (i2 % 2 == 0) {
            return valueStore;
        }
        int l = 94 / 0;
        return valueStore;
    }

    private synchronized boolean isStarted() {
        boolean z;
        int i = stateCounter + 83;
        sequenceCounter = i % 128;
        int remainder = i % 2;
        z = started;
        int i2 = stateCounter + 65;
        sequenceCounter = i2 % 128;
        int i3 = i2 % 2;
        return z;
    }

    private synchronized void refresh(boolean delayed) {

        eventSender.fetchCount(new DelayedRetryCallback(this, delayed));

        int i = stateCounter + 81;
        sequenceCounter = i % 128;
        if (i % 2 == 0) {
            int l = 6 / 0;
        }
    }

    final synchronized void syncEvents() {
        int i = stateCounter + 115;
        sequenceCounter = i % 128;
        int remainder = i % 2;

        if (isStarted() && !TextUtils.isEmpty(session.getSourceInfo().getName())) {
            int i2 = stateCounter + 75;
            sequenceCounter = i2 % 128;
            if (i2 % 2 == 0) {
                boolean isPaused = isPaused();
                Object[] objArr = (Object[]) null;
                int length = objArr.length;
                if (isPaused) {
                    return;
                }
            } else if (isPaused()) {
                return;
            }
            setPaused(true);
            LogUtils.LogDebug(decodeString(16, '\ud7c9', 77).intern(), decodeString(25, '\ueebe', 331).intern());

            class SendCallback implements TrackedEventListener, ItemStore.ItemsCallback {
                private EventTracker owner;

                SendCallback(EventTracker tracker) {
                    this.owner = tracker;
                }

                @Override
                public final void onItems(List<JsonHolder> backing) {
                    try {
                        if (backing != null && !backing.isEmpty()) {

                            Queue<TimedRecord> records = new PriorityQueue<TimedRecord>();

                            for (JsonHolder event : backing) {
                                records.add(new TimedRecord(event));
                            }

                            List<TimedRecord> outgoing = new ArrayList<TimedRecord>();
                            for (TimedRecord item = records.poll(); item != null; item = records.poll()) {

                                if (EventTracker.isAllowed(this.owner, item)) {
                                    if (TextUtils.isEmpty(item.getLabel())) {
                                        item.setLabel(EventTracker.sessionOf(this.owner).getSourceInfo().getName());
                                    }
                                    outgoing.add(item);
                                } else {
                                    EventTracker.eventSenderOf(this.owner).removeItem(item.getBacking());
                                }
                            }

                            if (!outgoing.isEmpty()) {
                                EventTracker.sendRecords(this.owner, outgoing, this);
                                return;
                            }
                        }
                        EventTracker.resetPaused(this.owner);
                    } catch (Exception e) {
                        EventTracker.resetPaused(this.owner);
                    }
                }

                @Override
                public final void onEvent(TrackedEvent event) {
                    EventTracker.resetPaused(this.owner);
                    EventTracker.refreshNow(this.owner);
                }

                @Override
                public final void onEventError(TrackedEvent trackedEvent, String s) {
                    EventTracker.resetPaused(this.owner);
                }
            }

            eventSender.fetchItems(getUserState().getRetryLimit(), new SendCallback(this));

            int i3 = sequenceCounter + 3;
            stateCounter = i3 % 128;
            int i4 = i3 % 2;
        }
    }

    static void storeAndNotify(EventTracker tracker, JSONObject event, SafeRunnable runnable) {
        for (String key : tracker.getUserState().getWhitelist()) {
            event.remove(key);
        }
        TimedRecord record = new TimedRecord(ItemStore.fromJson(event));
        record.setIndex(tracker.getUserState().getPort());
        tracker.eventSender.saveItem(record.getBacking(), runnable);
        JSONObject json = record.getJson();
        ArrayList list;
        synchronized (tracker) {
            list = new ArrayList<EventObserver>(tracker.listeners);
        }
        MainHandler.postToWorker(new EventDispatchRunnable(tracker, list, json));
        MainHandler.postToWorker(runnable);
    }

    static void onStoreReady(EventTracker tracker) {
        int i = stateCounter + 57;
        sequenceCounter = i % 128;
        tracker.refresh(false);
        int i1 = stateCounter + 67;
        sequenceCounter = i1 % 128;
        if (i1 % 2 != 0) {
            return;
        }
        ((EventTracker) null).hashCode();
    }

    static void onForeground(EventTracker tracker) {
        int i = stateCounter + 103;
        sequenceCounter = i % 128;
        int i1 = i % 2;
        if (tracker.resumeSend) {
            ObjectEventForwarder task = new ObjectEventForwarder(tracker);
            tracker.taskRunner.queryApplications(new InstalledAppsReporter(tracker, task));
        }
        tracker.resumeSend = false;
        int i2 = sequenceCounter + 115;
        stateCounter = i2 % 128;
        if (i2 % 2 == 0) {
            return;
        }
        int l = 55 / 0;
    }

    static boolean reachedRetryLimit(EventTracker tracker, int count) {
        int i1 = sequenceCounter + 9;
        stateCounter = i1 % 128;
        if (i1 % 2 != 0) {
            int limit = tracker.getUserState().getRetryLimit();
            int l = 25 / 0;
            if (count < limit) {
                return false;
            }
        } else if (count < tracker.getUserState().getRetryLimit()) {
            return false;
        }
        int i2 = stateCounter + 89;
        sequenceCounter = i2 % 128;
        int i3 = i2 % 2;
        return true;
    }

    static int samplingRateOf(EventTracker tracker) {
        int i = sequenceCounter + 59;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            CrashConfig config = tracker.getUserState();
            ((EventTracker) null).hashCode();
            if (config == null) {
                return 100;
            }
        } else if (tracker.getUserState() == null) {
            return 100;
        }
        if (!Settings2.getInstance().isVerbose()) {
            int i1 = stateCounter + 51;
            sequenceCounter = i1 % 128;
            if (i1 % 2 != 0) {
                return tracker.getUserState().getSampleRate();
            }
            int rate = tracker.getUserState().getSampleRate();
            Object[] objArr = (Object[]) null;
            int length = objArr.length;
            return rate;
        }
        return 100;
    }

    static boolean isAllowed(EventTracker tracker, TimedRecord record) {
        int i = sequenceCounter + 37;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            if (!tracker.getUserState().getTags().contains(record.getKind())) {
                return true;
            }
        } else {
            boolean contains = tracker.getUserState().getTags().contains(record.getKind());
            int l = 14 / 0;
            if (!contains) {
                return true;
            }
        }
        int i1 = sequenceCounter + 75;
        stateCounter = i1 % 128;
        if (i1 % 2 != 0) {
            Object[] objArr = (Object[]) null;
            int length = objArr.length;
            return false;
        }
        return false;
    }

    static void sendRecords(EventTracker tracker, List list, TrackedEventListener listener) {
        JSONArray payload = new JSONArray();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            TimedRecord item = (TimedRecord) iterator.next();
            JSONObject json = item.getJson();
            if (!json.has(decodeString(3, '\0', 356).intern())) {
                int i1 = sequenceCounter + 101;
                stateCounter = i1 % 128;
                int i2 = i1 % 2;
                try {
                    json.put(decodeString(3, '\0', 356).intern(), json.optLong(EventFields.TIMESTAMP));
                } catch (JSONException ignored) {
                }
            }
            if (tracker.throttle.applySyncResponse(json)) {
                int i1 = stateCounter + 83;
                sequenceCounter = i1 % 128;
                if (i1 % 2 != 0) {
                    tracker.eventSender.saveItem(item.getBacking(), null);
                } else {
                    tracker.eventSender.saveItem(item.getBacking(), null);
                    Object[] objArr = (Object[]) null;
                    int length = objArr.length;
                }
            }
            payload.put(json);
        }
        tracker.session.dispatchEvents(payload,
                tracker.appState.getStore().isConnected(),
                new ReportingEventListener(tracker, payload, list, listener));
    }

    static String activeValueOf(EventTracker tracker) {
        int i = stateCounter + 69;
        sequenceCounter = i % 128;
        int i1 = i % 2;
        if (i1 == 0) {
            boolean overrideEnabled = Settings2.getInstance().isVerbose();
            Object[] objArr = (Object[]) null;
            int length = objArr.length;
            if (overrideEnabled) {
                return tracker.getUserState().getUrl();
            }
        } else if (Settings2.getInstance().isVerbose()) {
            return tracker.getUserState().getUrl();
        }
        int i3 = sequenceCounter + 11;
        stateCounter = i3 % 128;
        String value;
        if (i3 % 2 == 0) {
            value = tracker.getUserState().getFallbackUrl();
        } else {
            value = tracker.getUserState().getFallbackUrl();
            int l = 22 / 0;
        }
        return value;
    }

    private static long decodeKeyLong;
    private static char[] decodeCharTable;

    // XORs a slice of the char table with a position-dependent key.
    private static String decodeString(int length, char key, int offset) {
        if (decodeCharTable.length == 0) return ""; // the table was blanked: nothing to decode
        int i2 = sequenceCounter + 45;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
        char[] cArr = new char[length];
        int i4 = stateCounter + 93;
        sequenceCounter = i4 % 128;
        for (int i = 0; i < length; i++) {
            int i6 = sequenceCounter + 11;
            stateCounter = i6 % 128;
            int i7 = i6 % 2;
            cArr[i] = (char) (int) (decodeCharTable[offset + i] ^ i * decodeKeyLong ^ key);
        }
        return new String(cArr);
    }

    static void initStaticFields() {
        decodeCharTable = new char[]{};
        decodeKeyLong = 8487340698254309660L;
    }

    interface ResultCallback {
        void onComplete(JSONObject jSONObject);
    }

    /** Gets the installed-apps json (InstalledAppsReporter). */
    interface JsonCallback extends ResultCallback {
    }

    /** Sends or forwards the installed-apps json with the queued events. */
    interface Callback2 extends JsonCallback {
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/w;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/w;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/w;-><clinit>()V");
        }
    }
}
