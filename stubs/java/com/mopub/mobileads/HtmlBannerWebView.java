// Stand-in for the MoPub SDK (com.mopub): the HTML banner web view (named only as X.class).
package com.mopub.mobileads;

import android.content.Context;

public class HtmlBannerWebView extends BaseHtmlWebView {
    public HtmlBannerWebView(Context context) {
        super(context);
    }
}
