/*
 * The constructor merges in the definition, adds a lifecycle listener and watches the current
 * activity. watch puts a LayoutChangeListener on the activity's decor view, bound to the one
 * LayoutWatcher. After each layout, that watcher diffs the matching, shown views against
 * shownViews. unwatch removes the listener and reports every remembered view hidden. The
 * definition is guarded by its own lock and the receiver list by this object's lock. shownViews,
 * watchedRoot and watchedActivity are read and written by watch, unwatch and the watcher without a
 * lock.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Watches the views of the resumed activity that a request filter takes (its view filter, or else
 * a class name among the definition's values): after each layout a newly found view is reported
 * shown to the registered receivers (onItemChecked) and a view gone from the layout (or from a
 * paused activity) is reported hidden (onItemFetched). The view events a delegating handler
 * passes in are relayed to the receivers as they came.
 */
final class RequestTracker {

    /**
     * Only update merges into this object, and eventJson copies it for each event. Every access
     * synchronizes on the object itself.
     */
    private final JSONObject definition = new JSONObject();
    private ViewFilter viewFilter;
    private final List<ViewEventAdapter> receivers = new ArrayList<ViewEventAdapter>();
    private final LayoutWatcher watcher = new LayoutWatcher();
    /**
     * Weak keys let a view that is no longer referenced drop out without an unwatch. The stored
     * activity is the one the view was reported shown with, so the hidden event names the same
     * activity.
     */
    private final Map<View, Activity> shownViews = new WeakHashMap<View, Activity>();
    private View watchedRoot;
    private View.OnLayoutChangeListener layoutListener;
    private Activity watchedActivity;

    private final AppStateListener lifecycleListener = new AppStateListener() {
        @Override
        public void onActivityResumed(Activity activity) {
            watch(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only a pause of the watched activity ends the watch; a pause of any other activity
            // leaves it in place.
            if (activity == watchedActivity) unwatch();
        }
    };

    RequestTracker(JSONObject definition, ViewFilter viewFilter) {
        // update runs before the first watch, so the first layout pass already matches against
        // this definition and filter.
        update(definition, viewFilter);
        LifecycleTracker.getInstance().addListener(lifecycleListener);
        // This catches an activity that was resumed before the listener was added. If
        // getCurrentActivity gives null, watch ignores it.
        watch(LifecycleTracker.getInstance().getCurrentActivity());
    }

    /** Takes the entries of another definition of the same request, and its view filter if given. */
    void update(JSONObject other, ViewFilter filter) {
        // A null filter keeps the previous one, and a null definition still allows a filter
        // change. Keys already present are overwritten and the rest are kept, so {a:1,b:2} merged
        // with {b:3} gives {a:1,b:3}.
        if (filter != null) viewFilter = filter;
        if (other == null) return;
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

    synchronized void register(ViewEventAdapter receiver) {
        // Null and duplicate receivers are ignored, so each receiver is told of an event once.
        if (receiver != null && !receivers.contains(receiver)) receivers.add(receiver);
    }

    /** Stops watching and forgets the receivers. */
    void reset() {
        // Removing the listener first stops a later resume from starting a new watch. unwatch then
        // reports the shown views hidden to the receivers that are still registered, which is why
        // the list is cleared last.
        LifecycleTracker.getInstance().removeListener(lifecycleListener);
        unwatch();
        synchronized (this) {
            receivers.clear();
        }
    }

    private synchronized List<ViewEventAdapter> receivers() {
        // The copy lets a notification loop run without this lock, while receivers may be
        // registered or cleared during it.
        return new ArrayList<ViewEventAdapter>(receivers);
    }

    private JSONObject eventJson() {
        synchronized (definition) {
            try {
                // Round-tripping through toString gives each receiver its own copy, so a receiver
                // that edits its JSON changes neither the definition nor another receiver's copy.
                // A parse failure yields an empty object.
                return new JSONObject(definition.toString());
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }

    private void watch(Activity activity) {
        // Resuming the activity already watched does nothing. Any other activity first ends the
        // old watch, which reports the old views hidden.
        if (activity == null || activity == watchedActivity) return;
        unwatch();
        View root = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        // With no window or decor view, nothing is watched, because unwatch has already cleared
        // every field.
        if (root == null) return;
        watchedActivity = activity;
        watchedRoot = root;
        layoutListener = new LayoutChangeListener(watcher);
        root.addOnLayoutChangeListener(layoutListener);
        // This first pass reports views already on screen without waiting for a layout change.
        watcher.handleLayout(root);
    }

    /** Reports the shown views hidden; the layout listener is removed from the old root. */
    private void unwatch() {
        if (watchedRoot != null && layoutListener != null) watchedRoot.removeOnLayoutChangeListener(layoutListener);
        layoutListener = null;
        watchedRoot = null;
        // The loop iterates a copy of the keys, because each entry is removed inside it. Every
        // receiver gets a fresh eventJson for every view.
        for (View view : new ArrayList<View>(shownViews.keySet())) {
            Activity activity = shownViews.remove(view);
            for (ViewEventAdapter receiver : receivers()) receiver.onItemFetched(eventJson(), view, activity);
        }
        watchedActivity = null;
    }

    private boolean matches(View view) {
        // A set filter alone decides. The definition's values are consulted only when there is no
        // filter, and then with the view's runtime class name.
        if (viewFilter != null) return viewFilter.matches(view);
        synchronized (definition) {
            return ActivityTracker.containsValue(definition, view.getClass().getName());
        }
    }

    /** Looks again at the watched layout after each layout change. */
    final class LayoutWatcher {

        void handleLayout(View view) {
            // Layout calls arrive only from the listener on watchedRoot and from watch. The check
            // drops calls made after unwatch, and calls for a view in another window.
            if (watchedRoot == null || view.getRootView() != watchedRoot.getRootView()) return;
            List<View> found = new ArrayList<View>();
            ViewUtils.collectViewsFrom(watchedRoot, View.class, false, true, null, found);
            List<View> matching = new ArrayList<View>();
            for (View candidate : found) {
                // A view must be shown, not just attached. A view that turns invisible is reported
                // hidden at the next layout even though it is still in the tree.
                if (candidate.isShown() && matches(candidate)) matching.add(candidate);
            }
            // Hidden views are reported before new ones. With shownViews {A,B} and matching [B,C],
            // A is reported hidden (onItemFetched), C is reported shown (onItemChecked) and B
            // produces no event.
            for (View shown : new ArrayList<View>(shownViews.keySet())) {
                if (!matching.contains(shown)) {
                    Activity activity = shownViews.remove(shown);
                    for (ViewEventAdapter receiver : receivers()) receiver.onItemFetched(eventJson(), shown, activity);
                }
            }
            for (View match : matching) {
                if (shownViews.containsKey(match)) continue;
                // The activity is recorded when the view is first shown, for use in its later
                // hidden event.
                shownViews.put(match, watchedActivity);
                for (ViewEventAdapter receiver : receivers()) receiver.onItemChecked(eventJson(), match, watchedActivity);
            }
        }
    }

    // Relays of the view events a DelegatingEventHandler passes in.

    void onClick(JSONObject details, View view, Activity activity) {
        // These relays pass the caller's details as given, not a copy of the definition, and
        // rename the callback: a click becomes onItemAdded.
        for (ViewEventAdapter receiver : receivers()) receiver.onItemAdded(details, view, activity);
    }

    void onClickWithExtra(JSONObject details, View view, Object extra, Activity activity) {
        for (ViewEventAdapter receiver : receivers()) receiver.onItemAddedWithExtra(details, view, extra, activity);
    }

    void onTouch(JSONObject details, View view, Activity activity) {
        for (ViewEventAdapter receiver : receivers()) receiver.onItemUpdated(details, view, activity);
    }

    void onScroll(JSONObject details, View view, Activity activity) {
        for (ViewEventAdapter receiver : receivers()) receiver.onItemRemoved(details, view, activity);
    }

    void onScrollWithExtra(JSONObject details, View view, Object extra, Activity activity) {
        for (ViewEventAdapter receiver : receivers()) receiver.onItemRemovedWithExtra(details, view, extra, activity);
    }

    void onLayout(JSONObject details, View view, Activity activity) {
        // A relayed layout uses onItemFetched, the same callback the watcher uses for a view that
        // is hidden. Receivers cannot tell the two apart by the callback alone.
        for (ViewEventAdapter receiver : receivers()) receiver.onItemFetched(details, view, activity);
    }

    void onFocus(JSONObject details, View view, Activity activity) {
        // A relayed focus uses onItemChecked, the same callback the watcher uses for a newly shown
        // view.
        for (ViewEventAdapter receiver : receivers()) receiver.onItemChecked(details, view, activity);
    }

    void onFocusWithExtra(JSONObject details, View view, Object extra, Activity activity) {
        for (ViewEventAdapter receiver : receivers()) receiver.onItemCheckedWithExtra(details, view, extra, activity);
    }
}
