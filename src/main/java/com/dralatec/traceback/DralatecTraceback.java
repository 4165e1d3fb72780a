/*
 * Abstract entry point that lists the SDK's operations without implementing any. Startup comes in
 * four initialize overloads, from an Application or an Activity, with or without a DralatecConfig,
 * each given an auth domain. shutdown ends it. The remaining calls cover consent, user ids, tags,
 * a country override, listeners and custom data. They also report events: purchases,
 * cross-promotion ad views, and ad displays, clicks, video completions and closes, each tagged
 * with an Advertising.AdType.
 */
package com.dralatec.traceback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/** The SDK's public face; its implementation is ads.TracebackImpl. */
public abstract class DralatecTraceback {

    public abstract void initialize(Application app, String authDomain);

    public abstract void initialize(Application app, String authDomain, DralatecConfig config);

    public abstract void initialize(Activity activity, String authDomain);

    public abstract void initialize(Activity activity, String authDomain, DralatecConfig config);

    public abstract void shutdown();

    public abstract void setUserConsent(boolean consent);

    /**
     * Asynchronous: the id comes back through the callback rather than as a return value.
     */
    public abstract void getGAIDWithFallbackAsync(Context context, UidReadyCallback callback);

    public abstract void changeUserId(String userId);

    public abstract void addExtraUserId(String userId);

    public abstract void setAdListener(AdListener listener);

    public abstract void overrideCountryCode(String countryCode);

    public abstract void addTags(List<String> tags);

    public abstract void removeTags(List<String> tags);

    public abstract void setConnectorStatusListener(ConnectorStatusListener listener);

    public abstract void setAdsCustomData(DralatecAdsCustomData data);

    /**
     * The price is given as a US-dollar double, and the details as a free-form string.
     */
    public abstract void onInAppPurchaseCompleted(String productId, double priceUsd, String details);

    /**
     * Cross-promotion events take the ad's view as a plain Object, while the onAd* events below
     * identify the ad by its id string.
     */
    public abstract void onCrossPromotionAdDisplayed(Object nativeAdView, Advertising.AdType adType, String details);

    public abstract void onCrossPromotionAdClicked(Object nativeAdView, Advertising.AdType adType, String details);

    public abstract void onCrossPromotionAdClosed(Object nativeAdView, Advertising.AdType adType, String details);

    public abstract void onAdDisplayed(String adId, Advertising.AdType adType, JSONObject customDetails);

    public abstract void onAdClicked(String adId, Advertising.AdType adType, JSONObject customDetails);

    public abstract void onVideoCompleted(String adId, Advertising.AdType adType, JSONObject customDetails);

    public abstract void onAdClosed(String adId, Advertising.AdType adType, JSONObject customDetails);
}
