/*
 * Keeps three maps of activity, view and request trackers, keyed by a string built from fields of
 * the JSON object each was registered with, and lets callers add to or empty them. Every add and
 * clear method here does its map work inside a SafeRunnable handed to MainHandler.runOnMainThread,
 * so none of them changes a map before it returns. Adding under a key that is already present
 * reuses that tracker and updates it, then attaches the new listener. Clearing copies the trackers
 * out, empties the map, then detaches or resets each one. The static block fills the table and
 * flags that unscrambleText reads, and keyOf gets its field names from unscrambleText.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the activity, view and request trackers, keyed by the filter they were
 * registered with, and clears them on request.
 */
public final class SessionRegistry {
    private final Map<String, ActivityTracker> activities = new HashMap();
    private final Map<String, ViewTracker> views = new HashMap();
    /**
     * Package-private, unlike the other two maps, so other classes in this package can reach the
     * request trackers directly.
     */
    final Map<String, RequestTracker> requests = new HashMap();

    // Helpers
    private static String keyOf(final JSONObject object) {
        // Joins the values of four looked-up fields, with a separator after the first; optString
        // gives an empty value for a missing field instead of throwing, so two objects that agree
        // on these four fields share one tracker.
        return object.optString(unscrambleText(null, 127, null, "").intern()) +
                unscrambleText(null, 127, null, "").intern() +
                object.optString(unscrambleText(null, 127, null, "").intern()) +
                object.optString(unscrambleText(null, 127, null, "").intern()) +
                object.optString(unscrambleText(null, 127, null, "").intern());
    }

    public final void trackActivity(final JSONObject activity,
                                    final WebViewBridgeListener activityListener,
                                    final ActivityJsonProvider appStateListener) {
        final SafeRunnable task = new SafeRunnable() {
            @Override
            public final void safeRun() {
                // The key is computed when the task runs, so it reflects the JSON object as it
                // stands then, not as it was when trackActivity was called.
                final String key = keyOf(activity);
                ActivityTracker tracker = activities.get(key);
                if (tracker == null) {
                    tracker = new ActivityTracker(activity);
                    activities.put(key, tracker);
                } else {
                    // Reusing the stored tracker keeps the map at one tracker per key.
                    tracker.merge(activity);
                }

                // Runs for both new and reused trackers, so every call attaches its listeners.
                tracker.attach(activityListener);
                tracker.addStateListener(appStateListener);
            }
        };

        MainHandler.runOnMainThread(task);
    }

    public final void clearActivities() {
        final SafeRunnable task = new SafeRunnable() {
            @Override
            public final void safeRun() {
                // Copying before clearing lets the loop walk a snapshot while the map is already
                // empty.
                final List<ActivityTracker> list = new ArrayList(activities.values());
                activities.clear();

                // Remove all references
                for (final ActivityTracker tracker : list) {
                    // Drops each tracker from the LifecycleTracker singleton so it stops holding
                    // it as a listener.
                    LifecycleTracker.getInstance().removeListener(tracker);
                }
            }
        };

        MainHandler.runOnMainThread(task);
    }

    public final void trackView(final JSONObject view, final WebViewBridge viewListener) {
        final SafeRunnable task = new SafeRunnable() {
            @Override
            public void safeRun() {
                final String key = keyOf(view);
                ViewTracker tracker = views.get(key);
                if (tracker == null) {
                    tracker = new ViewTracker(view);
                    views.put(key, tracker);
                } else {
                    tracker.update(view);
                }

                // This update overload takes the WebViewBridge listener, not the JSON object
                // passed to the update call above.
                tracker.update(viewListener);
            }
        };

        MainHandler.runOnMainThread(task);
    }

    public final void clearViews() {
        final SafeRunnable task = new SafeRunnable() {
            @Override
            public final void safeRun() {
                final List<ViewTracker> trackers = new ArrayList(views.values());
                views.clear();

                // Remove all references
                for (final ViewTracker tracker : trackers) {
                    ViewRegistry.getInstance().remove(tracker);
                }
            }
        };

        MainHandler.runOnMainThread(task);
    }

    public final void trackRequest(final JSONObject requestFilter, final ViewEventAdapter requestReceiver, final ViewFilter navigationFilter) {
        final SafeRunnable task = new SafeRunnable() {
            @Override
            public void safeRun() {
                final String key = keyOf(requestFilter);
                RequestTracker requestMgr = requests.get(key);

                if (requestMgr == null) {
                    requestMgr = new RequestTracker(requestFilter, navigationFilter);
                    requests.put(key, requestMgr);
                } else {
                    // The tracker keeps its identity; only its filter and navigation filter are
                    // replaced.
                    requestMgr.update(requestFilter, navigationFilter);
                }

                requestMgr.register(requestReceiver);
            }
        };

        MainHandler.runOnMainThread(task);
    }

    public final void clearRequests() {
        final SafeRunnable task = new SafeRunnable() {
            @Override
            public final void safeRun() {
                final List<RequestTracker> manager = new ArrayList(requests.values());
                requests.clear();

                // Remove all references
                for (final RequestTracker request : manager) {
                    // Trackers are reset after the map is emptied, so nothing looked up from the
                    // map can reach them afterwards.
                    request.reset();
                }
            }
        };

        MainHandler.runOnMainThread(task);
    }

    /**
     * Works like trackRequest but passes null wherever trackRequest passes the navigation filter,
     * both on creation and on update.
     */
    public final void recordRequest(final JSONObject requestFilter, final ViewEventAdapter requestReceiver) {
        final SafeRunnable task = new SafeRunnable() {
            @Override
            public void safeRun() {
                final String key = keyOf(requestFilter);
                RequestTracker requestMgr = requests.get(key);
                if (requestMgr == null) {
                    requestMgr = new RequestTracker(requestFilter, null);
                    requests.put(key, requestMgr);
                } else {
                    requestMgr.update(requestFilter, null);
                }

                requestMgr.register(requestReceiver);
            }
        };

        MainHandler.runOnMainThread(task);
    }

    private static boolean bytesMode;
    private static char[] alphabet;
    private static boolean charsMode;
    /**
     * Subtracted from each table entry by unscrambleText; initStatics leaves it at 8.
     */
    private static int shiftKey = 8;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/m;-><clinit>()V");
        // The table and flags are set only when DexBridge reports the SDK enabled; otherwise
        // alphabet stays null.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            // Times initStatics between the matching start and stop calls.
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/m;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/m;-><clinit>()V");
        }
    }

    // Decodes an obfuscated string by reading its codes backwards through the lookup table
    static String unscrambleText(int[] codes, int offset, String chars, String bytes) {
        if (alphabet.length == 0) return ""; // the table was blanked: nothing to decode
        try {
            char[] charArray = chars != null ? chars.toCharArray() : null;
            // ISO-8859-1 maps each char to exactly one byte, so the byte array has the same length
            // as the string.
            byte[] byteArray = bytes != null ? bytes.getBytes("ISO-8859-1") : null;
            char[] alphabet1 = SessionRegistry.alphabet;
            int key = SessionRegistry.shiftKey;
            // Checked before charsMode, so when both flags are true, as initStatics sets them, the
            // bytes path is taken.
            if (bytesMode) {
                int length = byteArray.length;
                char[] result = new char[length];
                for (int n = 0; n < length; n++) {
                    // Reads the input back to front and indexes the table at code plus offset,
                    // then subtracts shiftKey; with offset 10, a byte of 5 reads table slot 15.
                    result[n] = (char) (alphabet1[byteArray[length - 1 - n] + offset] - key);
                }
                return new String(result);
            }
            if (charsMode) {
                int length = charArray.length;
                char[] result = new char[length];
                for (int n = 0; n < length; n++) {
                    // The char and int paths subtract the offset instead of adding it.
                    result[n] = (char) (alphabet1[charArray[length - 1 - n] - offset] - key);
                }
                return new String(result);
            }
            int length = codes.length;
            char[] result = new char[length];
            for (int n = 0; n < length; n++) {
                result[n] = (char) (alphabet1[codes[length - 1 - n] - offset] - key);
            }
            return new String(result);
        } catch (Throwable thrown) {
            // Lets a checked exception such as UnsupportedEncodingException escape without a
            // throws clause.
            throw rethrowUnchecked(thrown);
        }
    }

    static void initStatics() {
        alphabet = new char[]{};
        charsMode = true;
        bytesMode = true;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
