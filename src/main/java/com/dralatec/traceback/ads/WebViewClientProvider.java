/*
 * Lets code holding the proxy reach the app's own client, which may be null.
 */
package com.dralatec.traceback.ads;

import android.webkit.WebViewClient;

/** Gives the web view client the app itself had set. */
public interface WebViewClientProvider extends IWebViewWrapper {
    WebViewClient getWebViewClient();
}
