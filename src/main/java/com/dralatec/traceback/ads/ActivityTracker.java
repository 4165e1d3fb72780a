/*
 * Each tracker registers with LifecycleTracker as soon as it is built and turns every lifecycle
 * callback into a task posted to the main thread. The tasks read and set its flags through the
 * static accessors below. They act only when isTracked holds, and they reach the state listeners
 * through fanOut. startTracking and clearActivity keep shownActivities, keyed by identity hash, so
 * each shown report pairs with at most one hidden report per activity instance. The definition is
 * guarded by its own monitor, while the state listeners and the json provider are guarded by the
 * tracker's monitor.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Watches the activities a definition names (by class name, among its values). When such an
 * activity comes up it is reported shown to the attached listener (onItemChecked, with the
 * activity's first web view), and hidden (onItemFetched) when it finishes, with the json its
 * provider gives (else the definition); a restart for a configuration change is not reported
 * again. Every lifecycle call for such an activity is passed on to the state listeners. The
 * lifecycle calls are handled on the main thread (AppReturnedToForegroundTask,
 * AppSentToBackgroundTask, ActivityCreatedTask, ActivityStartedTask, ActivityResumedTask,
 * ActivityPausedTask, ActivityStoppedTask, ActivitySaveInstanceStateTask, ActivityDestroyedTask).
 */
final class ActivityTracker implements EventCallbacks {

    /** The bundle key that carries the changing-configurations flag; hidden, not kept. */
    private static String changingConfigKey;

    /**
     * Merged from every definition given. Its values at any depth are searched for activity class
     * names, and a copy of it is the default event json.
     */
    private final JSONObject definition = new JSONObject();
    /**
     * Starts as a plain WebViewBridgeListener so reports have a receiver before attach is called;
     * attach never sets it back to null.
     */
    private WebViewBridgeListener listener = new WebViewBridgeListener();
    private final List<AppStateListener> stateListeners = new ArrayList<AppStateListener>();
    private ActivityJsonProvider jsonProvider;
    /**
     * Keyed by the identity hash of the activity instance. The value is the first web view found,
     * or null, so the hidden report carries the same view as the shown one.
     */
    private final Map<Integer, WebView> shownActivities = new HashMap<Integer, WebView>();

    private boolean configChanging;
    private boolean changingConfigs;
    private boolean active;
    private boolean inBackground;
    /**
     * Set by clearActivity and cleared by startTracking. While it is set, ActivityResumedTask
     * reports the activity again even during a configuration change.
     */
    private boolean pendingResume;
    /**
     * Set and cleared directly by the resume and pause callbacks, before their tasks are queued;
     * ActivityStoppedTask reads it.
     */
    private boolean resumed;
    private final boolean backgroundTracking = true;

    /** Passes each lifecycle call on to every state listener. */
    private final EventCallbacks fanOut = new EventCallbacks() {
        @Override
        public void onAppReturnedToForeground(Activity activity) {
            // Iterates a snapshot from listeners(), so adding a listener during the loop cannot
            // disturb the iteration, and the lock is not held while listeners run.
            for (AppStateListener l : listeners()) l.onAppReturnedToForeground(activity);
        }

        @Override
        public void onAppSentToBackground(Activity activity) {
            for (AppStateListener l : listeners()) l.onAppSentToBackground(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (AppStateListener l : listeners()) l.onActivityCreated(activity, savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (AppStateListener l : listeners()) l.onActivityStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (AppStateListener l : listeners()) l.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (AppStateListener l : listeners()) l.onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (AppStateListener l : listeners()) l.onActivityStopped(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (AppStateListener l : listeners()) l.onActivitySaveInstanceState(activity, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (AppStateListener l : listeners()) l.onActivityDestroyed(activity);
        }
    };

    ActivityTracker(JSONObject definition) {
        // The definition is merged before registration, so isTracked already works when the first
        // callback arrives; callbacks can come as soon as addListener returns.
        merge(definition);
        LifecycleTracker.getInstance().addListener(this);
    }

    /** Takes the entries of another definition of the same activity. */
    void merge(JSONObject other) {
        if (other == null) return;
        // A later definition overwrites an earlier value under the same key; other keys are kept.
        synchronized (definition) {
            Iterator<String> keys = other.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    definition.put(key, other.opt(key));
                } catch (JSONException ignored) {
                    // a null key cannot come out of keys()
                }
            }
        }
    }

    void attach(WebViewBridgeListener listener) {
        if (listener != null) this.listener = listener;
    }

    synchronized void addStateListener(AppStateListener stateListener) {
        // A listener equal to one already held is ignored, so each listener is called once per
        // event.
        if (stateListener != null && !stateListeners.contains(stateListener)) stateListeners.add(stateListener);
    }

    /** Takes the provider of the json reported with the activity (the definition by default). */
    synchronized void addStateListener(ActivityJsonProvider provider) {
        // Only the last non-null provider is kept; null leaves the current one in place.
        if (provider != null) jsonProvider = provider;
    }

    private synchronized List<AppStateListener> listeners() {
        // A copy taken under the lock, so callers can iterate it without holding the lock.
        return new ArrayList<AppStateListener>(stateListeners);
    }

    /**
     * Reads the provider under the tracker lock but calls it outside that lock. Without a
     * provider, it returns a deep copy made by reparsing definition.toString(), so a receiver can
     * change the result without touching the definition. If the reparse fails, it returns an empty
     * object.
     */
    private JSONObject eventJson(Activity activity) {
        ActivityJsonProvider provider;
        synchronized (this) {
            provider = jsonProvider;
        }
        if (provider != null) return provider.getJson(activity);
        synchronized (definition) {
            try {
                return new JSONObject(definition.toString());
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }

    /** Reports the activity shown (with its first web view, if any), once per activity instance. */
    void startTracking(Activity activity, int activityId) {
        // Cleared even when the instance was already shown, so any call uses up a pending resume.
        pendingResume = false;
        if (shownActivities.containsKey(activityId)) return;
        List<WebView> webViews = new ArrayList<WebView>();
        // Collects the WebView instances in the activity's views; only the first one found is
        // reported.
        ViewUtils.collectViewsInActivity(activity, WebView.class, -1, null, true, true, null, webViews);
        WebView webView = webViews.isEmpty() ? null : webViews.get(0);
        // Recorded before the listener is told, so a nested startTracking for the same instance
        // returns at the check above instead of reporting twice.
        shownActivities.put(activityId, webView);
        listener.onItemChecked(eventJson(activity), webView, activity);
    }

    /** Reports the activity hidden if it was reported shown. */
    void clearActivity(Activity activity) {
        int activityId = getActivityId(activity);
        if (!shownActivities.containsKey(activityId)) return;
        // remove returns the view stored at show time, which is null when the activity had no web
        // view.
        WebView webView = shownActivities.remove(activityId);
        // Lets the next ActivityResumedTask report the activity again even while a configuration
        // change is in progress.
        pendingResume = true;
        listener.onItemFetched(eventJson(activity), webView, activity);
    }

    // The state the lifecycle tasks read and set.

    static boolean isTracked(ActivityTracker tracker, Activity activity) {
        // A null activity is never tracked, so every lifecycle task does nothing for it.
        if (activity == null) return false;
        String name = activity.getClass().getName();
        synchronized (tracker.definition) {
            // The full class name is compared with every string value in the definition, not with
            // keys. For example, {"screens":["a.B"]} and an activity of class a.B: the object's
            // value is the array, whose element "a.B" equals the name, so the result is true.
            return containsValue(tracker.definition, name);
        }
    }

    static boolean containsValue(Object value, String name) {
        // Numbers, booleans and other non-string values never match, whatever their text.
        if (value instanceof String) return name.equals(value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                if (containsValue(array.opt(i), name)) return true;
            }
        } else if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                if (containsValue(object.opt(keys.next()), name)) return true;
            }
        }
        return false;
    }

    static EventCallbacks getListener(ActivityTracker tracker) {
        return tracker.fanOut;
    }

    /**
     * Leaves resumed and shownActivities untouched; only the five lifecycle flags are reset.
     */
    static void resetFlags(ActivityTracker tracker) {
        tracker.configChanging = false;
        tracker.changingConfigs = false;
        tracker.active = false;
        tracker.inBackground = false;
        tracker.pendingResume = false;
    }

    static void setConfigChanging(ActivityTracker tracker, boolean value) {
        tracker.configChanging = value;
    }

    static boolean isConfigChanging(ActivityTracker tracker) {
        return tracker.configChanging;
    }

    static String getChangingConfigKey() {
        return changingConfigKey;
    }

    static void setChangingConfigs(ActivityTracker tracker, boolean value) {
        tracker.changingConfigs = value;
    }

    static boolean isChangingConfigs(ActivityTracker tracker) {
        return tracker.changingConfigs;
    }

    static void setActive(ActivityTracker tracker, boolean value) {
        tracker.active = value;
    }

    static void setInBackground(ActivityTracker tracker, boolean value) {
        tracker.inBackground = value;
    }

    static boolean isPendingResume(ActivityTracker tracker) {
        return tracker.pendingResume;
    }

    static int getActivityId(Activity activity) {
        // Uses the identity hash instead of hashCode, so two instances of the same activity class
        // get separate keys.
        return System.identityHashCode(activity);
    }

    static boolean isBackgroundTracking(ActivityTracker tracker) {
        return tracker.backgroundTracking;
    }

    static boolean isResumed(ActivityTracker tracker) {
        return tracker.resumed;
    }

    // Lifecycle calls, handled on the main thread.

    @Override
    public void onAppReturnedToForeground(Activity activity) {
        MainHandler.runOnMainThread(new AppReturnedToForegroundTask(this, activity));
    }

    @Override
    public void onAppSentToBackground(Activity activity) {
        MainHandler.runOnMainThread(new AppSentToBackgroundTask(this, activity));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        MainHandler.runOnMainThread(new ActivityCreatedTask(this, activity, savedInstanceState));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        MainHandler.runOnMainThread(new ActivityStartedTask(this, activity));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set here on the calling thread rather than inside the task, so it follows the latest
        // resume or pause call even before the queued tasks run.
        resumed = true;
        MainHandler.runOnMainThread(new ActivityResumedTask(this, activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed = false;
        MainHandler.runOnMainThread(new ActivityPausedTask(this, activity));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        MainHandler.runOnMainThread(new ActivityStoppedTask(this, activity));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        MainHandler.runOnMainThread(new ActivitySaveInstanceStateTask(this, activity, outState));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        MainHandler.runOnMainThread(new ActivityDestroyedTask(this, activity));
    }
}
