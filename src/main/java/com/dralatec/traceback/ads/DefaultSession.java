/*
 * Supplies, as a session's state for a WebView, the Activity that ViewUtils finds for it.
 */
package com.dralatec.traceback.ads;

import android.webkit.WebView;

final class DefaultSession extends WebViewBridge2 {

    DefaultSession() {
    }

    @Override
    final Object createState(WebView webView) {
        return ViewUtils.getActivity(webView);
    }
}
