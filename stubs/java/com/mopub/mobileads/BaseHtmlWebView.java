// Stand-in for the MoPub SDK (com.mopub): the HTML ad web view; it tells whether it was clicked, as it was told.
package com.mopub.mobileads;

import android.content.Context;
import android.webkit.WebView;

public class BaseHtmlWebView extends WebView {
    private boolean clicked;

    public BaseHtmlWebView(Context context) {
        super(context);
    }

    public boolean wasClicked() {
        // Changes here only through setClicked, whereas MoPub sets it from user touches on the
        // view.
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
