// Stand-in for Google Mobile Ads' NativeContentAdView (content ad): keeps the asset views it is given.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public final class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context) {
        super(context);
    }

    public View getCallToActionView() {
        return getAssetView("CallToActionView");
    }

    public void setCallToActionView(View view) {
        setAssetView("CallToActionView", view);
    }

    public View getBodyView() {
        return getAssetView("BodyView");
    }

    public void setBodyView(View view) {
        setAssetView("BodyView", view);
    }

    public View getHeadlineView() {
        return getAssetView("HeadlineView");
    }

    public void setHeadlineView(View view) {
        setAssetView("HeadlineView", view);
    }

    public View getLogoView() {
        return getAssetView("LogoView");
    }

    public void setLogoView(View view) {
        setAssetView("LogoView", view);
    }

    public View getImageView() {
        return getAssetView("ImageView");
    }

    public void setImageView(View view) {
        setAssetView("ImageView", view);
    }

    public View getAdvertiserView() {
        return getAssetView("AdvertiserView");
    }

    public void setAdvertiserView(View view) {
        setAssetView("AdvertiserView", view);
    }

    public MediaView getMediaView() {
        return (MediaView) getAssetView("MediaView");
    }

    public void setMediaView(MediaView view) {
        setAssetView("MediaView", view);
    }
}
