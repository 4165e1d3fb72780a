/*
 * Receives load events from tracked web views. Every call names its WebView, so one implementation
 * can serve several views.
 */
package com.dralatec.traceback.ads;

import android.webkit.WebView;

/** What a tracked web view reports: page start and finish, url loads, errors. */
public interface WebViewCallbacks {
    void onReceivedError(WebView webView, String prefix, String message);

    void onUrlLoading(WebView webView, String url, boolean isRedirect);

    void onPageFinished2(WebView webView);

    void onPageStarted2(WebView webView, String message);
}
