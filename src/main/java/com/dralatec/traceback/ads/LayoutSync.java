/*
 * Keeps a single WebViewReloader reference for later calls; the nested interface takes a whole
 * list of web views in one call.
 */
package com.dralatec.traceback.ads;

import android.webkit.WebView;

import java.util.List;

/**
 * Holds the owner that ReloadRunnable asks to reload its web views. Nothing in the tree constructs
 * it or ReloadRunnable.
 */
final class LayoutSync {

    final WebViewReloader outer;

    LayoutSync(WebViewReloader outer) {
        this.outer = outer;
    }

    interface WebViewReloader {
        void reloadWebViews(List<WebView> webViews);
    }
}
