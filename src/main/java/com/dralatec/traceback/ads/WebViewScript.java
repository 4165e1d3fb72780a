/*
 * Holds one JavaScript string and runs it in a given WebView.
 */
package com.dralatec.traceback.ads;

import android.text.TextUtils;
import android.webkit.WebView;

/** A script run in each tracked web view (again after each layout). */
final class WebViewScript {

    private final String script;

    WebViewScript(String script) {
        this.script = script;
    }

    void runScript(WebView webView) {
        // A null web view or an empty script makes this call do nothing.
        if (webView == null || TextUtils.isEmpty(script)) return;
        // The null callback discards the script's result.
        webView.evaluateJavascript(script, null);
    }
}
