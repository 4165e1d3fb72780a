/*
 * Walks up from a WebView through each parent that is a View and returns the topmost one as its
 * state.
 */
package com.dralatec.traceback.ads;

import android.view.View;
import android.webkit.WebView;

final class RootViewFinder extends WebViewBridge2 {

    @Override
    final Object createState(WebView view) {
        View parent = view;
        while (parent.getParent() instanceof View) {
            parent = (View) parent.getParent();
        }
        return parent;
    }
}
