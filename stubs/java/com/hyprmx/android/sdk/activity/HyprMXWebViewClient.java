// Stand-in for the HyprMX SDK (com.hyprmx.android): the web view client (named only as X.class) and its listener.
package com.hyprmx.android.sdk.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;

public class HyprMXWebViewClient {
    public interface HyprMXWebViewClientListener {
        void onWebViewClientReceivedError(WebView webView, int errorCode, String description, String failingUrl);

        boolean shouldOverrideUrlLoading(WebView webView, String url);

        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onWebViewClientPageFinished(WebView webView, String url);
    }
}
