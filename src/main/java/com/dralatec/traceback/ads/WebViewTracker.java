/*
 * Tracks the WebViews inside a host view of type T through WebViewBridge2 sessions. Sessions are
 * held either one per host, weakly keyed, or as a single shared one. trackPage gets or creates the
 * session, reconfigures it from Options, asks the subclass for the host's WebViews, and sends the
 * first one up the JsonListenerChain as a checked event, either directly or through a main-thread
 * post. When no WebView is found, or reloadOnLayout is set, it registers a TrackLayoutListener on
 * the host's root view. Subclasses supply the root view, the listener, the WebView search and the
 * session factory.
 */
package com.dralatec.traceback.ads;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public abstract class WebViewTracker<T> extends JsonListenerChain {

    /**
     * Weak keys: an entry disappears once its host is no longer strongly reachable, and later
     * lookups for that host return null.
     */
    private Map<T, WebViewBridge2> sessionsByView;
    private WebViewBridge2 sharedSession;
    Options options;

    public WebViewTracker() {
        sessionsByView = new WeakHashMap<T, WebViewBridge2>();
        options = new Options();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onItemChecked(JSONObject details, Object webView, Object state) {
        // An incoming checked event is passed up the chain as an added event.
        super.onItemAdded(details, (WebView) webView, (T) state);
    }

    final void setOptions(Options opt) {
        options = opt;
    }

    void trackView(T view, String bridgeTag) {
        trackPage(new JSONObject(), view, bridgeTag);
    }

    final void trackPage(JSONObject details, final T view, String bridgeTag) {
        // Using the page name requires both requireTag and a non-empty tag.
        final boolean usePageName = options.requireTag && !TextUtils.isEmpty(options.tag);
        WebViewBridge2 session = options.perViewSessions ? sessionsByView.get(view) : sharedSession;
        // The first call for a host, or for the shared slot, creates and stores the session and
        // attaches the listener once; later calls reuse that session.
        if (session == null) {
            session = createSession();
            if (options.perViewSessions) {
                sessionsByView.put(view, session);
            } else {
                sharedSession = session;
            }
            session.setNextListener(createListener());
        }
        // Every call releases and reconfigures the session, even a reused one, before any WebView
        // search.
        session.release();
        session.configure(options.tag, options.urls, usePageName, options.clearOnLoad, options.retainSession);
        session.setBridgeName(bridgeTag);
        // When tracking is disabled, the chain still gets a checked event with a null WebView, and
        // no search happens.
        if (!options.enabled) {
            super.onItemChecked(details, null, view);
            return;
        }
        List<WebView> webViews = new ArrayList<WebView>();
        collectWebViews(view, webViews);
        // Each qualifying call adds another layout listener to the root. With no WebViews found,
        // the chain then gets a checked event with a null WebView.
        if (webViews.size() == 0 || options.reloadOnLayout) {
            View root = findView(view);
            if (root != null) {
                root.addOnLayoutChangeListener(new TrackLayoutListener(this, view));
            }
            if (webViews.size() == 0) {
                super.onItemChecked(details, null, view);
                return;
            }
        }
        // On the synchronous path the session receives the whole list, and only the first WebView
        // goes up the chain. With postAsync, PendingTrackRunnable takes the same inputs and runs
        // later on the main thread.
        if (!options.postAsync) {
            setWebViews(view, webViews);
            super.onItemChecked(details, webViews.get(0), view);
        } else {
            MainHandler.getMainHandler().post(new PendingTrackRunnable(this, view, webViews, details));
        }
    }

    final void passChecked(JSONObject details, WebView webView, T view) {
        super.onItemChecked(details, webView, view);
    }

    void finishView(T state) {
        JSONObject data = new JSONObject();
        // Requires trackPage to have already created the session for state, or the shared one.
        onItemFetched(data, (options.perViewSessions ? sessionsByView.get(state) : sharedSession)
                .getWebView(), state);
    }

    final void setWebViews(T view, List<WebView> webViews) {
        (options.perViewSessions ? sessionsByView.get(view) : sharedSession).trackAll(webViews);
        // With includeHash, the bridge name set in trackPage is replaced by the first WebView's
        // hashCode in hex, for example 1a2b for hash 6699.
        if (options.includeHash) {
            (options.perViewSessions ? sessionsByView.get(view) : sharedSession).setBridgeName(Integer
                    .toHexString(webViews.get(0).hashCode()));
        }
    }

    @Override
    final protected String getIdentifier(Object source) {
        // Picks the session by the same per-view or shared rule, so in per-view mode the source
        // must be a host that has already been tracked.
        return (options.perViewSessions ? sessionsByView.get(source) : sharedSession).getIdentifier(source);
    }

    abstract View findView(T view);

    abstract CacheStore.JsonCallback<WebView, T> createListener();

    abstract void collectWebViews(T view, List<WebView> result);

    abstract WebViewBridge2 createSession();

    /**
     * Fluent settings that trackPage reads. Every flag defaults to false, and tag and urls default
     * to null.
     */
    public class Options {

        private String tag;
        private List<String> urls;
        private boolean includeHash;
        private boolean clearOnLoad;
        private boolean requireTag;
        boolean reloadOnLayout;
        private boolean enabled;
        private boolean perViewSessions;
        private boolean postAsync;
        private boolean retainSession;
        private WebViewTracker owner;

        public Options() {
        }

        public Options(WebViewTracker owc) {
            owner = owc;
        }

        public final Options setTag(String value) {
            tag = value;
            return this;
        }

        public final Options setUrls(List<String> value) {
            urls = value;
            return this;
        }

        public final Options setIncludeHash(boolean value) {
            includeHash = value;
            return this;
        }

        public final Options setClearOnLoad(boolean value) {
            clearOnLoad = value;
            return this;
        }

        public final Options setRequireTag(boolean value) {
            requireTag = value;
            return this;
        }

        public final Options setReloadOnLayout(boolean value) {
            reloadOnLayout = value;
            return this;
        }

        public final Options setEnabled(boolean value) {
            enabled = value;
            return this;
        }

        public final Options setRetainSession(boolean value) {
            retainSession = value;
            return this;
        }

        public final Options setPerViewSessions(boolean value) {
            perViewSessions = value;
            return this;
        }

        public final Options setPostAsync(boolean value) {
            postAsync = value;
            return this;
        }
    }
}
