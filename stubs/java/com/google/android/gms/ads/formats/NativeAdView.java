// Stand-in for Google Mobile Ads' NativeAdView: the frame a native ad is laid out in. The
// subclasses keep each asset view they are given, by asset name.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class NativeAdView extends FrameLayout {
    private final Map<String, View> assetViews = new HashMap<>();

    public NativeAdView(Context context) {
        super(context);
    }

    View getAssetView(String asset) {
        return assetViews.get(asset);
    }

    void setAssetView(String asset, View view) {
        assetViews.put(asset, view);
    }
}
