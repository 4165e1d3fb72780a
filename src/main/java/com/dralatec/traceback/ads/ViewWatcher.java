/*
 * Keeps a single shared record of views, attachedViews, and tells registered ViewListeners when
 * the set returned by ListenerReflector.getChildViews changes. The first listener hooks the
 * diffing callback into FrameTicker, and removing the last listener unhooks it. Views newly
 * present are reported through onViewDetached and views no longer present through onViewAttached.
 * Changes to the listener list and all notifications hold the instance lock.
 */
package com.dralatec.traceback.ads;

import android.view.View;

import androidx.annotation.MainThread;

import com.dralatec.traceback.SafeRunnable;

import java.util.ArrayList;
import java.util.List;

public final class ViewWatcher {
    private static ViewWatcher instance;
    private List<View> attachedViews = new ArrayList<>();
    private List<ViewListener> listeners = new ArrayList<>();
    private List<View> scratchViews = new ArrayList<>();

    /**
     * Diffs the current child views against attachedViews: with attachedViews [A, B] and results
     * [B, C], C is added and reported with onViewDetached, A is dropped and reported with
     * onViewAttached, leaving [B, C].
     */
    private Callback3 callback = new Callback3() {
        @Override
        public final void onComplete() {
            final List<View> results = ListenerReflector.getChildViews();
            ViewWatcher.this.scratchViews.clear();
            // scratchViews starts as every tracked view; each one still found in results is struck
            // off, so what remains has disappeared.
            ViewWatcher.this.scratchViews.addAll(attachedViews);
            int i;
            View view;
            for(i = 0; i < results.size(); ++i) {
                view = results.get(i);
                ViewWatcher.this.scratchViews.remove(view);
                // Only views not yet tracked are added and reported, so a view seen on every pass
                // is announced once.
                if(!ViewWatcher.this.attachedViews.contains(view)) {
                    ViewWatcher.this.attachedViews.add(view);
                    notifyViewDetached(view);
                }
            }

            for(i = 0; i < ViewWatcher.this.scratchViews.size(); ++i) {
                view = ViewWatcher.this.scratchViews.get(i);
                ViewWatcher.this.attachedViews.remove(view);
                notifyViewAttached(view);
            }

            ViewWatcher.this.scratchViews.clear();
        }
    };
    private ViewWatcher() {
    }

    /**
     * Synchronized so that concurrent first calls create one shared instance.
     */
    public static synchronized ViewWatcher getInstance() {
        if(instance == null) {
            instance = new ViewWatcher();
        }

        return instance;
    }

    /**
     * The callback is handed to FrameTicker on every call, whether or not it was added before.
     */
    public final void addListener(final ViewListener listener) {
        synchronized(this) {
            listeners.add(listener);
        }

        FrameTicker.getInstance().addListener(callback);
        SafeRunnable sr = new SafeRunnable() {
            @Override
            public final void safeRun() {
                // A new listener is immediately told about every view already tracked, using the
                // same onViewDetached call as the callback uses for new views.
                for (View view : attachedViews) {
                    listener.onViewDetached(view);
                }
            }
        };
        MainHandler.runOnMainThread(sr);
    }

    public final void removeListener(ViewListener listener) {
        synchronized(this) {
            this.listeners.remove(listener);
            // The callback stays with FrameTicker as long as any listener remains.
            if(this.listeners.size() == 0) {
                FrameTicker.getInstance().removeListener(this.callback);
            }
        }
    }

    @MainThread
    private void notifyViewDetached(View view) {
        synchronized(this) {
            for (ViewListener viewListener : listeners) {
                viewListener.onViewDetached(view);
            }
        }
    }

    @MainThread
    private void notifyViewAttached(View view) {
        synchronized(this) {
            for (ViewListener viewListener : listeners) {
                viewListener.onViewAttached(view);
            }
        }
    }
}
