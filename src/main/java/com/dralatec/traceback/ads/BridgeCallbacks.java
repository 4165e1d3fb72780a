/*
 * Receives events from a tracked WebView's wrapper and passes them on to the owning
 * WebViewBridge2. A message arriving through onReceivedError is split at its first '?' into a
 * command and a payload, and the command selects which bridge handler receives the parsed JSON.
 * URL loads go through the bridge's on/off switch and prefix list before being sent as page
 * events. Page starts are sent as a nested start message, and page finishes re-run script
 * injection. The strings used as commands, keys and log text are built at run time by decodeString
 * from a static table that the static initializer fills in.
 */
package com.dralatec.traceback.ads;

import android.webkit.WebView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class BridgeCallbacks implements WebViewCallbacks {
    /**
     * Table that decodeString reads from, starting at its key2 offset; assigned only by
     * safedkStaticInit.
     */
    private static char[] keyChars;
    /**
     * Mixed into every decoded character after being multiplied by that character's position.
     */
    private static long xorKeyLong;

    /**
     * Owning bridge. Its handlers, its shouldProcess flag and its prefix list are read on every
     * call, so later changes made by configure take effect without creating a new callbacks
     * object.
     */
    private WebViewBridge2 outer;

    /**
     * safedkStaticInit runs only when DexBridge.isSDKEnabled returns true, and its run time is
     * measured; otherwise both static fields keep their default values.
     */
    static
    {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/r$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/r$1;-><clinit>()V");
            safedkStaticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/r$1;-><clinit>()V");
        }
    }

    BridgeCallbacks(WebViewBridge2 wrapper) {
        outer = wrapper;
    }

    /**
     * The url argument carries a bridge message rather than describing a failure. The command is
     * compared in turn with six-character strings decoded from offsets 0, 6, 12, 18 and 24 of the
     * table, and a command that matches none of them is ignored.
     */
    @Override
    public final void onReceivedError(WebView key, String error, String url) {
        // a message with no data has no '?': all of it is the command
        int query = url.indexOf('?');
        String e = query < 0 ? url : url.substring(0, query);
        // query + 1 skips the '?' itself: for "ab?cd", query is 2, e is "ab" and data is "cd".
        String data = query < 0 ? "" : url.substring(query + 1);
        
        // First command: only re-runs script injection; no payload is parsed.
        if (e.equals(decodeString(6, '\u24ef', 0).intern())) {
            outer.injectScripts(key);

            return;
        }
        // A match on the second command lands in the final else branch, which adds the
        // window-attached flag.
        if (!e.equals(decodeString(6, '\u48c2', 6).intern())) {
            if (!e.equals(decodeString(6, '\ud8bf', 12).intern())) {
                if (!e.equals(decodeString(6, '\0', 18).intern())) {
                    if (e.equals(decodeString(6, '\0', 24).intern())) {
                        // Fifth command: the four fields are read with optString, so missing
                        // fields are passed on as empty strings.
                        JSONObject jsonData = WebViewBridge2.parseMessage(data);
                        TraceLogger.logAndNotify(jsonData.optString(decodeString(6, '\uf88b', 30).intern()), 
                                jsonData.optString(decodeString(6, '\0', 36).intern()), 
                                jsonData.optString(decodeString(6, '\u59ad', 42).intern()), 
                                jsonData.optString(decodeString(6, '\u93bb', 48).intern()));

                    }
                } else {
                    JSONObject json = WebViewBridge2.parseMessage(data);
                    // The excluded key is stripped before the update, as
                    // WebViewBridge2.onItemAdded also does.
                    json.remove(JsonKeys.excludedKey);
                    outer.onItemUpdated(json, key, outer.createState(key));

                }
            } else {
                JSONObject json = WebViewBridge2.parseMessage(data);
                
                // Passes the client wrapper of the first tracked view, or null while no view is
                // tracked.
                outer.onItemCheckedWithExtra(
                        json,
                        key,
                        (outer.wrapper == null? (IWebViewWrapper) null : outer.wrapper.getClientWrapper()),
                        outer.createState(key));

            }
        } else {
            WebViewBridge2 client = outer;
            JSONObject res = WebViewBridge2.parseMessage(data);
            client.putWindowAttached(res, key, client.createState(key));
            
        }
    }

    @Override
    public final void onUrlLoading(WebView webView, String url, boolean isMainFrame) {
        // When shouldProcess is false nothing is reported. A null prefix list and an empty one
        // both report every URL; a non-empty list reports a URL only if it matches, e.g. prefix
        // "abc" passes "abcdef" but not "xabc".
        if (outer.shouldProcess) {
            if (outer.allowedPrefixes != null) {
                if (outer.allowedPrefixes.isEmpty()) {
                    sendPageEvent(webView, url, isMainFrame);
                    return;
                }
                // Only URLs starting with one of the allowed prefixes are reported
                Iterator<String> iterator = outer.allowedPrefixes.iterator();
                while (iterator.hasNext()) {
                    if (url.startsWith(iterator.next())) {
                        sendPageEvent(webView, url, isMainFrame);
                        return;
                    }
                }
                // No prefix matched, so the URL is dropped.
                return;
            }
            sendPageEvent(webView, url, isMainFrame);
        }
    }

    @Override
    public final void onPageFinished2(WebView key) {
        outer.injectScripts(key);
    }

    
    /**
     * Builds the page event: the URL, a three-character type string and the view's original URL.
     * The main-frame key is added only when true, so for other frames it is absent rather than
     * false.
     */
    private void sendPageEvent(WebView key, String url, boolean isMainFrame) {
        JSONObject extras = new JSONObject();
        try {
            extras.put(JsonKeys.urlKey, url);
            extras.put(JsonKeys.typeKey, decodeString(3, '\ucea6', 54).intern());
            extras.put(JsonKeys.originalUrlKey, key.getOriginalUrl());
            if (isMainFrame) {
                extras.put(JsonKeys.mainFrameKey, true);
                
            }
            
            outer.onItemRemovedWithExtra(extras, key, outer.wrapper == null? (IWebViewWrapper) null : outer.wrapper.getClientWrapper(), outer.createState(key));
            
        } catch (JSONException e) {
            // After logging, the event is still sent with whatever fields were put before the
            // failure.
            LogUtils.LogError(decodeString(23, '\0', 57).intern(), decodeString(27, '\u1D4b', 80).intern() + e.getLocalizedMessage());
            outer.onItemRemovedWithExtra(extras, key, outer.wrapper == null? (IWebViewWrapper) null : outer.wrapper.getClientWrapper(), outer.createState(key));
            
        }
    }

    @Override
    public final void onPageStarted2(WebView key, String startUrl) {
        try {
            JSONObject msgContent = new JSONObject();
            msgContent.put(JsonKeys.startUrlKey, startUrl);
            msgContent.put(JsonKeys.eventKey, JsonKeys.eventValue);
            
            JSONObject msg = new JSONObject();
            msg.put(JsonKeys.dataKey, msgContent);
            outer.onItemAddedWithExtra(msg, key, this, outer.createState(key));
        } catch (Exception e) {
            TraceLogger.logError(decodeString(23, '\0', 57).intern(), decodeString(29, '\0', 107).intern(), e ,false);
        }
    }

    
    /**
     * Builds size characters, each from keyChars[key2 + i] XOR (i * xorKeyLong) XOR key1, cut to
     * 16 bits. For example, size 6 with key2 6 reads table indices 6 through 11, so the table must
     * reach at least key2 + size.
     */
    private static String decodeString(int size, char key1, int key2)
    {
        if (keyChars.length == 0) return ""; // the table was blanked: nothing to decode
        char[] data = new char[size];
        int i = 0;
        for (; i < data.length; i++) {
            char local = (char)(keyChars[(i + key2)] ^ i * xorKeyLong ^ key1);
            data[i] = local;
        }
        String ret = new String(data);
        return ret;
    }
    
    static void safedkStaticInit()
    {
        // Called only from the static initializer.
        keyChars = new char[] {  };
        xorKeyLong = 8303308612361714283L;
    }
}
