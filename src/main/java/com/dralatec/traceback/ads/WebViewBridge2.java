/*
 * Tracks one or more WebViews and turns their events into JSON payloads passed along the
 * JsonListenerChain. track wraps each view in a WebViewWrapper with its own BridgeCallbacks,
 * injects scripts and listens for layout changes; layout changes and bridge commands then
 * re-inject scripts. configure sets the flags, prefix list and script loader that injectScripts
 * and BridgeCallbacks read. release undoes every track call, and subclasses supply per-view state
 * through createState, which is called again for each event.
 */
package com.dralatec.traceback.ads;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebViewBridge2<T> extends JsonListenerChain implements View.OnLayoutChangeListener {

    /**
     * Weak keys let a view that is dropped elsewhere be collected even if release is never called.
     */
    private Map<WebView, WebViewWrapper> wrappers = new WeakHashMap<WebView, WebViewWrapper>();
    /**
     * One listener per tracked view, kept so that release can detach them.
     */
    private List<WebViewCallbacks> listeners = new ArrayList<WebViewCallbacks>();

    /**
     * Wrapper of the first tracked view; getWebView and the client wrapper passed with events come
     * from it.
     */
    WebViewWrapper wrapper;

    boolean shouldProcess;
    List<String> allowedPrefixes;

    private WebViewScript scriptLoader;
    private boolean filterEnabled;
    private boolean debugEnabled;

    abstract T createState(WebView key);

    private String bridgeName;

    /**
     * Adds whether the web view is attached to a window to the values.
     */
    @Override
    public final void onItemChecked(JSONObject values, Object key, Object state) {
        putWindowAttached(values, (WebView) key, (T) state);
    }

    /**
     * Removes the excluded key from the payload before passing it on.
     */
    @Override
    public final void onItemAdded(JSONObject payload, Object key, Object state) {
        payload.remove(JsonKeys.excludedKey);
        super.onItemAdded(payload, (WebView) key, (T) state);
    }


    /**
     * fp goes to WebViewScript, and js gates injection. debug affects only wrappers created by
     * later track calls, and active and whites are read by BridgeCallbacks.onUrlLoading.
     */
    final void configure(String fp, List<String> whites, boolean js, boolean debug, boolean active) {
        filterEnabled = js;
        debugEnabled = debug;
        scriptLoader = new WebViewScript(fp);
        shouldProcess = active;
        allowedPrefixes = whites;
    }

    /**
     * Removes every stored listener from every wrapper and this object's layout listener from
     * every view, then clears all state, so getWebView returns null until the next track call.
     */
    public final void release() {
        for (WebView webView: wrappers.keySet()) {
            webView.removeOnLayoutChangeListener(this);
            WebViewWrapper wrapper = wrappers.get(webView);
            for (WebViewCallbacks listener: listeners) {
                wrapper.removeListener(listener);
            }
        }
        listeners.clear();
        wrapper = null;
        wrappers.clear();
    }


    public final WebView getWebView() {
        return wrapper != null ? wrapper.getWebView() : null;
    }

    /**
     * A null view or an already tracked view is ignored, so repeated calls never add a second
     * listener. The first view tracked becomes wrapper, and scripts are injected at once as well
     * as on later layout changes.
     */
    public final void track(WebView key) {
        if (key != null) {
            if (!wrappers.containsKey(key)) {
                WebViewWrapper delegate = WebViewWrapper.getInstance(key, decodeString("", "", "", -1195324772, '\0').intern(), debugEnabled);
                if (wrapper == null) {
                    wrapper = delegate;

                }
                wrappers.put(key, delegate);
                WebViewCallbacks listener = new BridgeCallbacks(this);
                listeners.add(listener);
                delegate.addListener(listener);
                injectScripts(key);
                key.addOnLayoutChangeListener(this);
            }
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Failures are logged rather than thrown so that they do not escape into the view's layout
        // pass.
        try {
            if (!(v instanceof WebView)) {
                return;
            }
            WebView key = (WebView) v;
            if (!wrappers.containsKey(key)) {
                return;
            }
            injectScripts(key);
        } catch (Throwable t) {
            TraceLogger.logError(decodeString("", "", "", 1475517496, '\0').intern(), decodeString("", "", "", 1557515445, '\0').intern(), t, false);
        }
    }
    /**
     * A null list is ignored, and duplicates are skipped by track.
     */
    public final void trackAll(List<WebView> keys) {
        if (keys != null) {
            for (WebView key: keys) {
                track(key);
            }
        }
    }

    /**
     * Runs the script only when filtering is enabled and the view's wrapper reports that its
     * client is attached. The view must already be tracked for the wrapper lookup.
     */
    void injectScripts(WebView view) {
        WebViewWrapper wrapper = wrappers.get(view);
        if (filterEnabled && wrapper.isClientAttached()) {
            scriptLoader.runScript(view);
        }

    }

    /**
     * The flag is true exactly when the view has a window token. A null view skips the flag, and a
     * JSON failure is ignored; in every case the payload continues down the chain.
     */
    public final void putWindowAttached(JSONObject payload, WebView key, T state) {
        if (key == null) {
            super.onItemChecked(payload, key, state);
            return;
        }
        try {
            boolean availability = false;
            if (key.getWindowToken() != null) {
                availability = true;
            }
            payload.put(JsonKeys.windowAttachedKey, availability);
        }
        catch (JSONException e) {

        }
        super.onItemChecked(payload, key, state);
    }


    /**
     * The payload must start with the decoded prefix. Its first character is dropped, and the rest
     * is URL-decoded with the decoded charset name and then parsed. A missing prefix, an empty
     * decoded result or any exception yields an empty JSONObject, so callers never receive null.
     */
    static JSONObject parseMessage(String data) {
        try {
            if (data.startsWith(decodeString("", "", "", 111407020, '\uacb7').intern())) {
                String deresult = URLDecoder.decode(data.substring(1), decodeString("", "", "", 1865063870, '\u1a94').intern());
                if (!TextUtils.isEmpty(deresult)) {
                    return new JSONObject(deresult);
                }
            }
        }
        catch (Exception ex) {
            LogUtils.LogError(decodeString("", "", "", 1475517496, '\0').intern(), decodeString("", "", "", 0, '\u0b2b').intern(), ex);
        }
        return new JSONObject();
    }



    public final void setBridgeName(String name) {
        bridgeName = name;
    }

    @Override
    public final String getIdentifier(Object key) {
        // Returns the same name for every key, and null until setBridgeName has been called.
        return bridgeName;
    }

	/**
	 * Mixed into every character by decodeString; the char and int keys stay 0 unless they are
	 * assigned.
	 */
	private static char xorKeyChar;
    private static int xorKeyInt;
    private static long xorKeyLong = 4530147349122646464L;
    
    /**
     * safedkStaticInit is empty here, so this block only logs and measures.
     */
    static
    {
        Logger.d("");
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            safedkStaticInit();
            instance.stopMeasure("");
        }
    }

    static void safedkStaticInit() {}

    /**
     * Copies str and key1, XORs the first character of str with key3 and adds key2 to the third
     * character of key1. Then, for each character of str1, it calls CharMixer.mix on both copies
     * and XORs that character with testStr[(i + 3) % 4] and the three static keys. The output has
     * the same length as str1; i = 0 reads testStr[3] and i = 1 reads testStr[0].
     */
    private static String decodeString(String str, String key1, String str1, int key2, char key3)
    {
        char[] strChars = (str1 == null? (char[]) null : str1.toCharArray());
        char[] testStr = (str == null? (char[]) null : str.toCharArray()).clone();
        char[] key3Bytes = (key1 == null? (char[]) null : key1.toCharArray()).clone();
        testStr[0] = ((char)(testStr[0] ^ key3));
        key3Bytes[2] = ((char)(key3Bytes[2] + key2));
        char[] newStr = new char[strChars.length];
        for (int i = 0; i < newStr.length; ) {
        	CharMixer.mix(testStr, key3Bytes, i);
        	newStr[i] = ((char)(strChars[i] ^ testStr[((i + 3) % 4)] ^ xorKeyLong ^ xorKeyInt ^ xorKeyChar));
        	i++;
        }
        str = new String(newStr);
        return str;
    }
}
