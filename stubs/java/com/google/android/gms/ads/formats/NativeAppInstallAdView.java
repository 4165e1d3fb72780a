// Stand-in for Google Mobile Ads' NativeAppInstallAdView (app install ad): keeps the asset views it is given.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public final class NativeAppInstallAdView extends NativeAdView {
    public NativeAppInstallAdView(Context context) {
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

    public View getIconView() {
        return getAssetView("IconView");
    }

    public void setIconView(View view) {
        setAssetView("IconView", view);
    }

    public View getImageView() {
        return getAssetView("ImageView");
    }

    public void setImageView(View view) {
        setAssetView("ImageView", view);
    }

    public MediaView getMediaView() {
        return (MediaView) getAssetView("MediaView");
    }

    public void setMediaView(MediaView view) {
        setAssetView("MediaView", view);
    }

    public View getPriceView() {
        return getAssetView("PriceView");
    }

    public void setPriceView(View view) {
        setAssetView("PriceView", view);
    }

    public View getStoreView() {
        return getAssetView("StoreView");
    }

    public void setStoreView(View view) {
        setAssetView("StoreView", view);
    }

    public View getStarRatingView() {
        return getAssetView("StarRatingView");
    }

    public void setStarRatingView(View view) {
        setAssetView("StarRatingView", view);
    }
}
