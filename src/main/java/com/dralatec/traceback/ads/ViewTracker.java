/*
 * Matches attached window views against a merged JSON definition and reports them to a
 * WebViewBridge. A matching attach sends onItemChecked once, and the later detach sends
 * onItemFetched with the same web view. ViewRegistry drives both calls, and the constructor
 * registers the tracker there after merging the definition.
 */
package com.dralatec.traceback.ads;

import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Watches the window views a definition names (by class name, among its values). When such a
 * view is attached it is reported shown to the listener (onItemChecked, with its first web view),
 * and hidden (onItemFetched) when it is detached.
 */
final class ViewTracker {

    private final JSONObject definition = new JSONObject();
    private WebViewBridge listener = new WebViewBridge();
    /**
     * Weak keys let a view be collected even if no detach arrives. The value is null when the view
     * contained no WebView.
     */
    private final Map<View, WebView> shownViews = new WeakHashMap<View, WebView>();

    ViewTracker(JSONObject definition) {
        update(definition);
        ViewRegistry.getInstance().add(this);
    }

    /** Takes the entries of another definition of the same view. */
    void update(JSONObject other) {
        // Keys in other overwrite existing ones, and keys missing from other stay. For example,
        // {"a":1,"b":2} merged with {"b":3,"c":4} gives {"a":1,"b":3,"c":4}.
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

    void update(WebViewBridge listener) {
        if (listener != null) this.listener = listener;
    }

    private JSONObject eventJson() {
        synchronized (definition) {
            try {
                // The string round trip builds a separate copy, so the listener cannot change the
                // stored definition.
                return new JSONObject(definition.toString());
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }

    private boolean matches(View view) {
        synchronized (definition) {
            return ActivityTracker.containsValue(definition, view.getClass().getName());
        }
    }

    void onViewAttached(View view) {
        // Checking shownViews first prevents a second onItemChecked for a view that was already
        // reported.
        if (view == null || shownViews.containsKey(view) || !matches(view)) return;
        List<WebView> webViews = new ArrayList<WebView>();
        ViewUtils.collectViewsFrom(view, WebView.class, true, true, null, webViews);
        WebView webView = webViews.isEmpty() ? null : webViews.get(0);
        shownViews.put(view, webView);
        listener.onItemChecked(eventJson(), webView, view);
    }

    void onViewDetached(View view) {
        // containsKey is used instead of a null check, because a shown view may map to a null web
        // view.
        if (view == null || !shownViews.containsKey(view)) return;
        WebView webView = shownViews.remove(view);
        listener.onItemFetched(eventJson(), webView, view);
    }
}
