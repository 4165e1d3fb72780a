// Stand-in for the ironSource mediation SDK (com.ironsource): the controller web view; it keeps the video events listener it is given.
package com.ironsource.sdk.controller;

import android.content.Context;
import android.webkit.WebView;

public class IronSourceWebView extends WebView {
    private VideoEventsListener videoEventsListener;

    public IronSourceWebView(Context context) {
        super(context);
    }

    public void setVideoEventsListener(VideoEventsListener listener) {
        this.videoEventsListener = listener;
    }
}
