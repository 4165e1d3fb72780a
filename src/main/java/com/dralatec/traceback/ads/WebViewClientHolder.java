/*
 * Keeps a WebView weakly and installs wrapper clients on it. attachWebViewClient builds a
 * WebViewClientProxy from the client WebViewHelper reports for the WebView plus the given client,
 * and attachWebChromeClient does the same with a DelegatingWebChromeClient. Each attach sets the
 * wrapper on the WebView, keeps it only through a weak reference and records success in a flag.
 * getClientWrapper hands back the stored proxy, and isAttached reports the web view client flag
 * only. Nothing is installed until an attach method is called, and once the WebView has been
 * collected both only clear their flag.
 */
package com.dralatec.traceback.ads;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;

public final class WebViewClientHolder {
    private static int hashIv = 1;
    private static int hashOffset = 156;
    private static int hashPos;
    /**
     * Holds the DelegatingWebChromeClient from the last successful attachWebChromeClient; typed as
     * Object, so this class only stores it.
     */
    private WeakReference<Object> chromeClientRef;
    /**
     * True only after the most recent attachWebViewClient installed its proxy; a skipped or failed
     * attempt sets it back to false.
     */
    private boolean webViewClientAttached;
    /**
     * Stays null until an attachWebViewClient reaches the assignment below; a later attempt that
     * fails before it leaves the earlier proxy in place, so this may refer to a proxy while
     * webViewClientAttached is false.
     */
    private WeakReference<WebViewClientProvider> webViewClientRef;
    private boolean chromeClientAttached;
    /**
     * Weak, so the holder does not keep the WebView alive; get() yields null once it has been
     * collected, which the attach methods check and getWebView passes on to its caller.
     */
    private WeakReference<WebView> webViewRef;

    public WebViewClientHolder(WebView webView) {
        this.webViewRef = new WeakReference<>(webView);
    }

    /**
     * Returns the WebView, or null once it has been garbage-collected.
     */
    public final WebView getWebView() {
        int counter = hashIv + 51;
        hashPos = counter % 128;
        WebView webView;
        if (counter % 2 != 0) {
            webView = this.webViewRef.get();
            int length = ((Object[]) null).length;
        } else {
            webView = this.webViewRef.get();
        }
        int nextCounter = hashPos + 13;
        hashIv = nextCounter % 128;
        if (nextCounter % 2 == 0) {
            int trap = 89 / 0;
            return webView;
        }
        return webView;
    }

    /**
     * Returns null when no web view client was ever attached, and also when the stored proxy has
     * since been collected.
     */
    public final WebViewClientProvider getClientWrapper() {
        if (this.webViewClientRef == null) {
            int counter = hashPos + 113;
            hashIv = counter % 128;
            int parity = counter % 2;
            return null;
        }
        int counter = hashPos + 119;
        hashIv = counter % 128;
        if (counter % 2 == 0) {
            WebViewClientProvider provider = this.webViewClientRef.get();
            int length = ((Object[]) null).length;
            return provider;
        }
        return this.webViewClientRef.get();
    }

    /**
     * Wraps the given client together with the one WebViewHelper finds on the WebView, installs
     * the wrapper and remembers it; calling again replaces it.
     */
    public final void attachWebViewClient(WebViewClient webViewClient) {
        int counter = hashPos + 125;
        hashIv = counter % 128;
        WebView webView;
        if (counter % 2 != 0) {
            webView = this.webViewRef.get();
        } else {
            webView = this.webViewRef.get();
            int length = ((Object[]) null).length;
        }
        // When the WebView is gone nothing is installed and control falls through to clear the
        // flag.
        if (webView != null) {
            try {
                WebViewClient hookedWebViewClient = WebViewHelper.getHookedWebViewClient(webView);
                WebViewClientProxy webViewClientProxy = new WebViewClientProxy(hookedWebViewClient, webViewClient);
                // Stored before setWebViewClient, so if that call throws, getClientWrapper still
                // returns this proxy while the flag ends false.
                this.webViewClientRef = new WeakReference<>(webViewClientProxy);
                webView.setWebViewClient(webViewClientProxy);
                this.webViewClientAttached = true;
                return;
            } catch (Exception e) {
                // Any exception from the lookup, the proxy or the install is logged without
                // rethrowing, and the method ends with the attached flag false.
                TraceLogger.logError(decodeText("",
                        true, 4, 23, 249).intern(), decodeText("",
                        true, 12, 27, 253).intern(), e, false);
            }
        }
        this.webViewClientAttached = false;
        int nextCounter = hashPos + 55;
        hashIv = nextCounter % 128;
        int parity = nextCounter % 2;
    }

    public final void attachWebChromeClient(WebChromeClient webChromeClient) {
        int counter = hashPos + 59;
        hashIv = counter % 128;
        WebView webView;
        if (counter % 2 == 0) {
            webView = this.webViewRef.get();
            int length = ((Object[]) null).length;
        } else {
            webView = this.webViewRef.get();
        }
        // A collected WebView clears the chrome flag and returns without touching chromeClientRef.
        if (webView == null) {
            this.chromeClientAttached = false;
            return;
        }
        try {
            WebChromeClient hookedChromeClient = WebViewHelper.getHookedChromeClient(webView);
            DelegatingWebChromeClient delegatingWebChromeClient = new DelegatingWebChromeClient(hookedChromeClient, webChromeClient);
            this.chromeClientRef = new WeakReference<>(delegatingWebChromeClient);
            webView.setWebChromeClient(delegatingWebChromeClient);
            this.chromeClientAttached = true;
        } catch (Exception e) {
            // Failure is logged and clears chromeClientAttached; the caller gets no exception.
            TraceLogger.logError(decodeText("",
                    true, 4, 23, 249).intern(), decodeText("",
                    true, 2, 29, 253).intern(), e, false);
            this.chromeClientAttached = false;
            return;
        }
        int nextCounter = hashIv + 79;
        hashPos = nextCounter % 128;
        int parity = nextCounter % 2;
    }

    /**
     * Reports only whether the web view client is attached; the chrome client's state does not
     * affect the result.
     */
    public final boolean isAttached() {
        int counter = hashPos + 75;
        hashIv = counter % 128;
        int parity = counter % 2;
        boolean attached = this.webViewClientAttached;
        int nextCounter = hashIv + 77;
        hashPos = nextCounter % 128;
        if (nextCounter % 2 != 0) {
            int length = ((Object[]) null).length;
            return attached;
        }
        return attached;
    }

    // Decodes an obfuscated string: shifts each character, then optionally rotates and reverses the result.
    private static String decodeText(String encoded, boolean reverse, int rotation, int length, int shift) {
        if ("".equals(encoded)) return ""; // the text was blanked: nothing to decode
        char[] charArray = null;
        int counter = hashPos + 39;
        hashIv = counter % 128;
        if (counter % 2 == 0) {
            int trap = 42 / 0;
            if (encoded != null) {
                charArray = encoded.toCharArray();
            }
        } else if (encoded != null) {
            charArray = encoded.toCharArray();
        }
        // Each of the first length characters becomes encoded char plus shift minus hashOffset
        // (156), wrapped to 16 bits by the char cast; for example 'A' (65) with shift 249 gives 65
        // + 249 - 156 = 158. encoded needs at least length characters.
        char[] cArr = new char[length];
        int loopCounter = hashPos + 41;
        hashIv = loopCounter % 128;
        int loopParity = loopCounter % 2;
        for (int index = 0; index < length; index++) {
            int stepCounter = hashIv + 71;
            hashPos = stepCounter % 128;
            int stepParity = stepCounter % 2;
            cArr[index] = (char) (charArray[index] + shift);
            cArr[index] = (char) (cArr[index] - hashOffset);
        }
        // Rotates left by rotation places: with length 5 and rotation 2, abcde becomes cdeab.
        // rotation must not exceed length, or split goes negative and arraycopy throws.
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(cArr, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, cArr, split, rotation);
            System.arraycopy(copy, rotation, cArr, 0, split);
        }
        char[] result;
        // Reversal comes after rotation, so the example above ends as baedc.
        if (reverse) {
            int reverseCounter = hashIv + 21;
            hashPos = reverseCounter % 128;
            int reverseParity = reverseCounter % 2;
            result = new char[length];
            for (int index = 0; index < length; index++) {
                result[index] = cArr[length - index - 1];
            }
        } else {
            result = cArr;
        }
        return new String(result);
    }

    /**
     * Nothing to set up here; the static block below calls it only when DexBridge reports the
     * package enabled, timed through StartTimeStats.
     */
    static void initStatics() {}

    static {
        // The log line is written on every class load, before the enabled check.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/jj;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            String sdkPackage = "com.dralatec";
            String measureKey = "Lcom/dralatec/traceback/i/jj;-><clinit>()V";
            instance.startMeasure(sdkPackage, measureKey);
            initStatics();
            instance.stopMeasure(measureKey);
        }
    }
}
