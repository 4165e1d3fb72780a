/*
 * Singleton that records where the user last touched and attaches touch-intercepting overlays to
 * the activity's view groups. startTracking registers a single ViewWatcher listener; when it
 * reports a detached ViewGroup, the group is narrowed with findRootGroup and attachOverlay adds a
 * TouchOverlay with a fixed id, together with a LayoutChangeRelay that repeats the attach on later
 * layout changes. Each overlay reports touches back through storeTouch and dispatchTouch, which
 * replace lastTouch and run notifyTouch. Instance state is read and written under the tracker's
 * own lock, and overlays are held in a WeakHashMap so the map does not keep them alive.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Class that tracks the touch events.
 * To work, it "attaches" to the activity by adding a layout to the ViewGroups it is handed.
 * The layout is only an interceptor of touch events.
 * Therefore, the real click logic will be handled by the underlying views.
 */
public final class TouchTracker {
    static int counter = 1;
    static int altCounter;
    private static int[] keyTable;

    /**
     * Created lazily by getInstance under the class lock, so every caller shares one tracker.
     */
    private static TouchTracker instance;
    private Set<CacheStore.JsonCallback> listeners = new HashSet<>();
    private boolean debugEnabled;
    /**
     * Keys are the created overlays and values are placeholder objects; writes happen under the
     * tracker lock.
     */
    Map<RelativeLayout, Object> overlays = new WeakHashMap<>();
    private ViewListener viewListener;
    /**
     * Starts with -1 in every field, so callers can tell that no touch has been recorded yet.
     */
    private AdRequestParams lastTouch = new AdRequestParams(-1, -1, -1L, -1L);

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/iq;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/iq;-><clinit>()V");
            initKeyTable();
            stats.stopMeasure("Lcom/dralatec/traceback/i/iq;-><clinit>()V");
        }
    }

    /**
     * Static entry point used by TouchOverlay after storeTouch, forwarding the touch to
     * notifyTouch.
     */
    static void dispatchTouch(TouchTracker tracker, AdRequestParams touchParams) {
        int m = altCounter + 79;
        counter = m % 128;
        tracker.notifyTouch(touchParams);
        int m2 = counter + 103;
        altCounter = m2 % 128;
        if (m2 % 2 != 0) {
            int i = 19 / 0;
        }
    }

    static void storeTouch(TouchTracker tracker, AdRequestParams touchParams) {
        int m = counter + 91;
        altCounter = m % 128;
        if (m % 2 != 0) {
            tracker.setLastTouch(touchParams);
            int i = 50 / 0;
        } else {
            tracker.setLastTouch(touchParams);
        }
    }

    private TouchTracker() {
    }

    public static synchronized TouchTracker getInstance() {
        int m = counter + 7;
        altCounter = m % 128;
        int i = m % 2;
        if (instance == null) {
            instance = new TouchTracker();
            int m2 = altCounter + 25;
            counter = m2 % 128;
            if (m2 % 2 == 0) {
            }
        }
        return instance;
    }

    /**
     * Starts the touch tracking using a proxy layout in the ViewGroups reported to the view listener.
     */
    public final synchronized void startTracking() {
        int m = counter + 123;
        altCounter = m % 128;
        if ((m % 2 != 0 ? '5' : '^') != '5') {
            // A non-null viewListener means tracking already started, so repeated calls register
            // only one listener with ViewWatcher.
            if (this.viewListener != null) {
                return;
            }
        } else {
            ViewListener viewListener2 = this.viewListener;
            Object obj = null;
            obj.hashCode();
            if (viewListener2 != null) {
                return;
            }
        }
        this.viewListener = new ViewListener() {
            @Override
            public final void onViewAttached(View view) {
            }

            /**
             * Attaches an overlay to the view's group, with a relay listener that attaches it again on layout changes.
             */
            @Override
            public final void onViewDetached(View view) {
                // Only a ViewGroup can host an overlay; other views are ignored.
                if (view instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) view;
                    // Inside an activity, the group is narrowed with findRootGroup against the
                    // view looked up by id 16908290; otherwise the reported group is used as is.
                    if (group.getContext() instanceof Activity) {
                        group = TouchTracker.findRootGroup(group, (ViewGroup) ((Activity) group.getContext()).findViewById(16908290));
                    }
                    // A fresh relay is created for each group, so later layout changes of that
                    // group call attachOverlay again.
                    TouchTracker.attachOverlay(TouchTracker.this, group, createLayoutListener(TouchTracker.this, group));
                }
            }
        };
        ViewWatcher.getInstance().addListener(this.viewListener);
        int m2 = counter + 115;
        altCounter = m2 % 128;
        int i = m2 % 2;
    }

    public final synchronized AdRequestParams getLastTouch() {
        int m = altCounter + 83;
        counter = m % 128;
        AdRequestParams adRequestParams;
        if (m % 2 != 0) {
            adRequestParams = this.lastTouch;
        } else {
            adRequestParams = this.lastTouch;
            int i = 85 / 0;
        }
        int m2 = altCounter + 115;
        counter = m2 % 128;
        if (m2 % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
        return adRequestParams;
    }

    private synchronized void setLastTouch(AdRequestParams adRequestParams) {
        int m = altCounter + 51;
        counter = m % 128;
        int i = m % 2;
        // Synchronized like getLastTouch, so a reader never sees a half-published touch reference.
        this.lastTouch = adRequestParams;
        int m2 = altCounter + 1;
        counter = m2 % 128;
        if (m2 % 2 != 0) {
            return;
        }
        Object obj = null;
        obj.hashCode();
    }

    public final void setDebugEnabled(boolean enabled) {
        int m = counter + 55;
        altCounter = m % 128;
        if ((m % 2 != 0 ? 'A' : 7) != 7) {
            this.debugEnabled = enabled;
            Object obj = null;
            obj.hashCode();
        } else {
            this.debugEnabled = enabled;
        }
        int m2 = altCounter + 39;
        counter = m2 % 128;
        int i2 = m2 % 2;
    }

    /**
     * Logs the touch when debugging is enabled and walks the registered listeners.
     *
     * @param touchParams rich information about the click.
     */
    final void notifyTouch(AdRequestParams touchParams) {
        synchronized (this) {
            int m = altCounter + 103;
            counter = m % 128;
            int i = m % 2;
            // With debugging on, the touch's width and height values are logged before the
            // listeners are walked.
            if (this.debugEnabled) {
                LogUtils.LogDebug(decodeString(new int[]{}, 33).intern(), decodeString(new int[]{}, 19).intern()
                        + touchParams.getWidth() + decodeString(new int[]{}, 2).intern()
                        + touchParams.getHeight() + decodeString(new int[]{}, 1).intern());
                int m2 = altCounter + 79;
                counter = m2 % 128;
                int i2 = m2 % 2;
            }
            Iterator<CacheStore.JsonCallback> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next();
            }
        }
    }

    /**
     * Tells whether the group has children and all of them are TextViews.
     */
    private static boolean containsOnlyTextViews(ViewGroup viewGroup) {
        try {
            // An empty group returns false, so an overlay can still be attached to it.
            if (viewGroup.getChildCount() == 0) {
                int m3 = counter + 85;
                altCounter = m3 % 128;
                return false;
            }
            for (int i2 = 0; i2 < viewGroup.getChildCount(); i2++) {
                if (!(viewGroup.getChildAt(i2) instanceof TextView)) {
                    return false;
                }
            }
        } catch (Throwable th) {
            // On any error the group is treated as not text-only, so the attach goes ahead.
            LogUtils.LogError(decodeString(new int[]{}, 33).intern(), decodeString(new int[]{}, 51).intern());
            return false;
        }
        int m = counter + 77;
        altCounter = m % 128;
        if (m % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        return true;
    }

    /**
     * Climbs from viewGroup toward rootGroup and returns the group two levels below rootGroup on
     * that path. For rootGroup R holding A, A holding B and B holding C, starting at C returns B;
     * if C's parent is R it returns C, and it returns the topmost group reached when R is never
     * met. A null viewGroup returns rootGroup.
     */
    static ViewGroup findRootGroup(ViewGroup rootGroup, ViewGroup viewGroup) {
        if (viewGroup == null) {
            return rootGroup;
        }
        ViewGroup previousLayout = viewGroup;
        while (viewGroup != null) {
            int m = altCounter + 59;
            counter = m % 128;
            ViewParent parent = viewGroup.getParent();
            if (m % 2 == 0) {
                Object[] objArr = null;
                int length = objArr.length;
            }
            if (parent == rootGroup) {
                if (previousLayout != viewGroup) {
                    int m5 = counter + 31;
                    altCounter = m5 % 128;
                    return previousLayout;
                }
                return viewGroup;
            }
            if (!(parent instanceof ViewGroup)) {
                return viewGroup;
            }
            int m3 = altCounter + 17;
            counter = m3 % 128;
            int m4 = counter + 21;
            altCounter = m4 % 128;
            previousLayout = viewGroup;
            viewGroup = (ViewGroup) parent;
        }
        return viewGroup;
    }

    static View.OnLayoutChangeListener createLayoutListener(TouchTracker tracker, final ViewGroup group) {
        LayoutChangeRelay relay = new LayoutChangeRelay(tracker, group);
        int m = counter + 19;
        altCounter = m % 128;
        return relay;
    }

    /**
     * Creates one overlay view on top of the given viewGroup with real-time layout updates.
     * Nothing is added when the group already holds the overlay or only holds TextViews.
     *
     * @param viewGroup to attach the overlay to.
     */
    static void attachOverlay(final TouchTracker tracker, final ViewGroup viewGroup, final View.OnLayoutChangeListener listener) {
        // findViewById also checks descendants, so an overlay anywhere below the group prevents a
        // duplicate; null groups and text-only groups are skipped too.
        if ((viewGroup == null || viewGroup.findViewById(160766228) != null) || containsOnlyTextViews(viewGroup)) {
            return;
        }
        TouchOverlay touchOverlay = new TouchOverlay(tracker, viewGroup.getContext());
        // The map is written under the tracker lock, the same lock the synchronized instance
        // methods use.
        synchronized (tracker) {
            tracker.overlays.put(touchOverlay, new Object());
        }
        touchOverlay.setId(160766228);
        Runnable runnable = new OverlayAttachRunnable(tracker, viewGroup, touchOverlay, listener);
        try {
            // The attach is first tried on the caller's thread; if that throws, the same runnable
            // is posted to the main looper's handler through SafeRunWrapper.
            runnable.run();
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(new SafeRunWrapper(tracker, runnable));
        }
    }

    /**
     * Each pair of ints is split into four 16-bit chars, high half first, and decrypted in place
     * by XteaCipher with a copy of keyTable. Four ints therefore give eight chars, and a length of
     * 5 keeps the first five; an empty table returns an empty string.
     */
    private static String decodeString(int[] data, int length) {
        if (keyTable.length == 0) return ""; // the table was blanked: nothing to decode
        int m = altCounter + 89;
        counter = m % 128;
        char[] block = new char[4];
        char[] decoded = new char[data.length << 1];
        int[] key = keyTable.clone();
        int i = 0;
        while (i < data.length) {
            block[0] = (char) (data[i] >> 16);
            block[1] = (char) data[i];
            int next = i + 1;
            block[2] = (char) (data[next] >> 16);
            block[3] = (char) data[next];
            XteaCipher.processBlock(block, key, false);
            int position = i << 1;
            decoded[position] = block[0];
            decoded[position + 1] = block[1];
            decoded[position + 2] = block[2];
            decoded[position + 3] = block[3];
            i += 2;
            int m2 = altCounter + 63;
            counter = m2 % 128;
        }
        return new String(decoded, 0, length);
    }

    /**
     * Called only from the static block, and only when the SDK is enabled.
     */
    static void initKeyTable() {
        keyTable = new int[]{};
    }
}
