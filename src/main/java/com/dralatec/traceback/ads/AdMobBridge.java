/*
 * Exposes Google Mobile Ads classes and calls to a WebBridge-based message bridge. findSystemClass
 * turns an incoming class name into one of the SDK classes, or into one of this file's two
 * listener wrappers. createHandlers builds a table of keyed handlers that each pull typed
 * arguments out of a message list and make one SDK call. The two listener wrappers forward every
 * ad callback to the bridge's dispatch and the handling MessageSink, then to any wrapped listener.
 * Every lookup key and name is produced by decodeString2 from decodeTable and decodeKey, which the
 * class's static initializer fills only when DexBridge.isSDKEnabled reports the SDK as enabled.
 */
package com.dralatec.traceback.ads;

import android.content.Context;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.Correlator;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.SoomlaBridge;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.CustomRenderedAd;
import com.google.android.gms.ads.doubleclick.OnCustomRenderedAdLoadedListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.AdChoicesView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAdViewHolder;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.android.gms.ads.formats.OnPublisherAdViewLoadedListener;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdAssetNames;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides WebBridge's findSystemClass and createHandlers, and adds getVersion. All three compare
 * against, or key by, strings from decodeString2, so they rely on the static decode data having
 * been set up.
 */
public final class AdMobBridge extends WebBridge {
    /**
     * Passes the bridge name and agent straight to WebBridge and keeps no state of its own beyond
     * what the superclass holds.
     */
    public AdMobBridge(String name, IAgent agent) {
        super(name, agent);
    }

    /**
     * Map an encoded class name to a bridged class, or null if none.
     * @param name class name.
     * @return a class matching given name, if any. Else, null.
     */
    @Override
    final Class findSystemClass(String name) {
        // Remains -1 when no case matches, or when the hash matches but equals fails, so the
        // second switch falls to its default and returns null.
        int index = -1;
        // First narrows by String.hashCode and then confirms with equals inside each case, because
        // two different names can share a hash code and must not map to the wrong class.
        switch (name.hashCode()) {
            case -2053609852:
                // Each decodeString2 call reads byteCount chars starting at shift, and the slices
                // used here sit back to back in the table: 10 chars at 0, 37 at 10, 10 at 47, 8 at
                // 57, 9 at 65, 6 at 74, 6 at 80, 33 at 86, 10 at 119, and so on. A name whose hash
                // is 1955824356 and which equals the 6-char slice at 74 sets index 5, which the
                // second switch turns into AdSize.class.
                if (name.equals(decodeString2(15, '\0', 286).intern()))
                    index = 21;
                break;
            case -1844074954:
                if (name.equals(decodeString2(8, '\0', 57).intern()))
                    index = 3;
                break;
            case -1836618638:
                if (name.equals(decodeString2(10, '\u0d4e', 0).intern()))
                    index = 0;
                break;
            case -1833847803:
                if (name.equals(decodeString2(15, '\u5f65', 428).intern()))
                    index = 27;
                break;
            case -1802090343:
                if (name.equals(decodeString2(22, '\u9808', 349).intern()))
                    index = 25;
                break;
            case -1714595807:
                if (name.equals(decodeString2(32, '\ubd38', 736).intern()))
                    index = 39;
                break;
            case -1666698098:
                if (name.equals(decodeString2(9, '\ud82a', 153).intern()))
                    index = 11;
                break;
            case -1585374524:
                if (name.equals(decodeString2(23, '\0', 223).intern()))
                    index = 16;
                break;
            case -1560815060:
                if (name.equals(decodeString2(15, '\u333d', 591).intern()))
                    index = 33;
                break;
            case -1516937499:
                if (name.equals(decodeString2(22, '\u362c', 516).intern()))
                    index = 30;
                break;
            case -1423359538:
                if (name.equals(decodeString2(33, '\0', 86).intern()))
                    index = 7;
                break;
            case -1361464557:
                if (name.equals(decodeString2(23, '\0', 890).intern()))
                    index = 45;
                break;
            case -1232310845:
                if (name.equals(decodeString2(12, '\ua8d5', 196).intern()))
                    index = 14;
                break;
            case -1204391573:
                if (name.equals(decodeString2(23, '\uad6b', 855).intern()))
                    index = 43;
                break;
            case -1155082166:
                if (name.equals(decodeString2(19, '\u2bcc', 443).intern()))
                    index = 28;
                break;
            case -1138076343:
                if (name.equals(decodeString2(10, '\u16eb', 129).intern()))
                    index = 9;
                break;
            case -838208757:
                if (name.equals(decodeString2(18, '\u6cd7', 313).intern()))
                    index = 23;
                break;
            case -750705548:
                if (name.equals(decodeString2(13, '\u55c1', 256).intern()))
                    index = 18;
                break;
            case -613689744:
                if (name.equals(decodeString2(18, '\ua6aa', 768).intern()))
                    index = 40;
                break;
            case -610604286:
                if (name.equals(decodeString2(10, '\0', 246).intern()))
                    index = 17;
                break;
            case -572702516:
                if (name.equals(decodeString2(9, '\0', 65).intern()))
                    index = 4;
                break;
            case -473979458:
                if (name.equals(decodeString2(31, '\u5511', 538).intern()))
                    index = 31;
                break;
            case -467386952:
                if (name.equals(decodeString2(37, '\0', 10).intern()))
                    index = 1;
                break;
            case -443364764:
                if (name.equals(decodeString2(15, '\0', 786).intern()))
                    index = 41;
                break;
            case -427212412:
                if (name.equals(decodeString2(25, '\ua31f', 606).intern()))
                    index = 34;
                break;
            case -329974567:
                if (name.equals(decodeString2(54, '\0', 650).intern()))
                    index = 36;
                break;
            case -249438719:
                if (name.equals(decodeString2(19, '\0', 162).intern()))
                    index = 12;
                break;
            case -150492023:
                if (name.equals(decodeString2(9, '\0', 269).intern()))
                    index = 19;
                break;
            case -105717264:
                if (name.equals(decodeString2(15, '\0', 208).intern()))
                    index = 15;
                break;
            case 36061767:
                if (name.equals(decodeString2(54, '\0', 801).intern()))
                    index = 42;
                break;
            case 320151695:
                if (name.equals(decodeString2(14, '\0', 139).intern()))
                    index = 10;
                break;
            case 501334569:
                if (name.equals(decodeString2(16, '\ue3d2', 720).intern()))
                    index = 38;
                break;
            case 644784057:
                if (name.equals(decodeString2(10, '\0', 119).intern()))
                    index = 8;
                break;
            case 759931860:
                if (name.equals(decodeString2(18, '\0', 331).intern()))
                    index = 24;
                break;
            case 783849221:
                if (name.equals(decodeString2(12, '\u1b00', 878).intern()))
                    index = 44;
                break;
            case 871099991:
                if (name.equals(decodeString2(15, '\0', 181).intern()))
                    index = 13;
                break;
            case 1165508119:
                if (name.equals(decodeString2(10, '\0', 47).intern()))
                    index = 2;
                break;
            case 1213576625:
                if (name.equals(decodeString2(57, '\0', 371).intern()))
                    index = 26;
                break;
            case 1376752369:
                if (name.equals(decodeString2(19, '\0', 631).intern()))
                    index = 35;
                break;
            case 1433158194:
                if (name.equals(decodeString2(54, '\0', 462).intern()))
                    index = 29;
                break;
            case 1816828826:
                if (name.equals(decodeString2(22, '\u912c', 569).intern()))
                    index = 32;
                break;
            case 1955824356:
                if (name.equals(decodeString2(6, '\0', 74).intern()))
                    index = 5;
                break;
            case 1955913096:
                if (name.equals(decodeString2(6, '\0', 80).intern()))
                    index = 6;
                break;
            case 1965398253:
                if (name.equals(decodeString2(16, '\ubb63', 704).intern()))
                    index = 37;
                break;
            case 2035668095:
                if (name.equals(decodeString2(12, '\u0ed5', 301).intern()))
                    index = 22;
                break;
            case 2110329530:
                if (name.equals(decodeString2(8, '\u2010', 278).intern()))
                    index = 20;
                break;
            default:
                break;
        }
        // Maps the numeric index to a class, so that several accepted names can share one target.
        switch (index) {
            case 0:
            // Indices 0 and 1 come from two different accepted names, and both resolve to
            // AdActivity. The pairs 6/7, 25/26, 28/29, 35/36 and 41/42 work the same way for their
            // view classes.
            case 1:
                return AdActivity.class;
            case 2:
                return AdListener.class;
            case 3:
                return AdLoader.class;
            case 4:
                return AdRequest.class;
            case 5:
                return AdSize.class;
            case 6:
            case 7:
                return AdView.class;
            case 8:
                // This index is answered by a method call rather than a class literal, so the
                // result can be the placeholder from DexBridge.generateEmptyObject when the SDK
                // check in getDralatecBridgeClass fails.
                return getDralatecBridgeClass();
            case 9:
                return Correlator.class;
            case 10:
                return InterstitialAd.class;
            case 11:
                return MobileAds.class;
            case 12:
                return NativeExpressAdView.class;
            case 13:
                return VideoController.class;
            case 14:
                return VideoOptions.class;
            case 15:
                return RewardedVideoAd.class;
            case 16:
                return RewardedVideoAdListener.class;
            case 17:
                return RewardItem.class;
            case 18:
                return AdChoicesView.class;
            case 19:
                return MediaView.class;
            case 20:
                return NativeAd.class;
            case 21:
                return NativeAdOptions.class;
            case 22:
                return NativeAdView.class;
            case 23:
                return NativeAdViewHolder.class;
            case 24:
                return NativeAppInstallAd.class;
            case 25:
            case 26:
                return NativeAppInstallAdView.class;
            case 27:
                return NativeContentAd.class;
            case 28:
            case 29:
                return NativeContentAdView.class;
            case 30:
                return NativeCustomTemplateAd.class;
            case 31:
                return OnPublisherAdViewLoadedListener.class;
            case 32:
                return PublisherAdViewOptions.class;
            case 33:
                return UnifiedNativeAd.class;
            case 34:
                return UnifiedNativeAdAssetNames.class;
            case 35:
            case 36:
                return UnifiedNativeAdView.class;
            case 37:
                return AppEventListener.class;
            case 38:
                return CustomRenderedAd.class;
            case 39:
                return OnCustomRenderedAdLoadedListener.class;
            case 40:
                return PublisherAdRequest.class;
            case 41:
            case 42:
                return PublisherAdView.class;
            case 43:
                return PublisherInterstitialAd.class;
            case 44:
                // Indices 44 and 45 return this file's own wrapper classes, so the other side of
                // the bridge can refer to the listener proxies that the factory handlers create.
                return AdListenerProxy.class;
            case 45:
                return RewardedVideoListener2.class;
            // Any name that matched no hash, or that failed its equals check, yields null.
            default:
                return null;
        }
    }

    /**
     * Create handlers for this Bridge.
     * @return Map from handler key to handler.
     */
    @Override
    final Map<String, Handler2> createHandlers() {
        // A fresh map is built on every call, and nothing is cached here, so each call allocates
        // all the handler objects again.
        Map<String, Handler2> handlers = new HashMap<>();
        // Holds the enclosing instance so the anonymous handlers below can create the inner
        // listener classes with bridge.new, which needs an outer AdMobBridge instance.
        final AdMobBridge bridge = AdMobBridge.this;

        // Keys continue the same back-to-back layout in the table after the findSystemClass names.
        // There are 26 chars at 913, 26 at 939 (913+26), 26 at 965, 26 at 991, 29 at 1017, then 17
        // at 1046 (1017+29). Each key is interned before use.
        handlers.put(decodeString2(26, '\u3650', 913).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                // getArg is given the position in the message list and the expected class.
                // Position 0 is always the receiver or the sole input in these handlers, and
                // position 1 is the value being set.
                return MobileAds.getRewardedVideoAdInstance((Context)
                        getArg(message, 0, Context.class));
            }
        });

        handlers.put(decodeString2(26, '\uaf67', 939).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                // Returns whatever the SDK reports for the rewarded ad's metadata. The bridge does
                // not inspect or convert it.
                return ((RewardedVideoAd)
                        getArg(message, 0, RewardedVideoAd.class)).getAdMetadata();
            }
        });

        handlers.put(decodeString2(26, '\0', 965).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((RewardedVideoAd)
                        getArg(message, 0, RewardedVideoAd.class)).getRewardedVideoAdListener();
            }
        });

        handlers.put(decodeString2(26, '\0', 991).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                ((RewardedVideoAd) getArg(message, 0, RewardedVideoAd.class))
                        .setRewardedVideoAdListener((RewardedVideoAdListener)
                                getArg(message, 1, RewardedVideoAdListener.class));
                // Setter handlers have no SDK result to pass back, so they return null as the
                // handler's answer.
                return null;
            }
        });

        handlers.put(decodeString2(29, '\u2ce9', 1017).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                // Creates a rewarded-video wrapper bound to the sink of this message. Every later
                // callback on the returned listener is dispatched to that same sink and to the
                // listener passed at position 0.
                return bridge.new RewardedVideoListener2((RewardedVideoAdListener)
                        getArg(message, 0, RewardedVideoAdListener.class), sink);
            }
        });

        handlers.put(decodeString2(17, '\0', 1046).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((RewardItem) getArg(message, 0, RewardItem.class)).getType();
            }
        });

        handlers.put(decodeString2(19, '\u4cf5', 1063).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                // getAmount returns an int, which is boxed to Integer here because handle returns
                // Object.
                return ((RewardItem) getArg(message, 0, RewardItem.class)).getAmount();
            }
        });

        handlers.put(decodeString2(24, '\0', 1082).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((AdView) getArg(message, 0, AdView.class)).getVideoController();
            }
        });

        handlers.put(decodeString2(15, '\0', 1106).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((AdView) getArg(message, 0, AdView.class)).getAdSize();
            }
        });

        handlers.put(decodeString2(17, '\0', 1121).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((AdView) getArg(message, 0, AdView.class)).getAdUnitId();
            }
        });

        handlers.put(decodeString2(19, '\0', 1138).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((AdView) getArg(message, 0, AdView.class)).getAdListener();
            }
        });

        handlers.put(decodeString2(19, '\0', 1157).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                ((AdView) getArg(message, 0, AdView.class))
                    .setAdListener((AdListener)
                            getArg(message, 1, AdListener.class));
                // As with the rewarded listener setter, the listener passed at position 1 is
                // handed to the SDK as is. To observe its events through the bridge, the caller
                // must first wrap it using the AdListenerProxy factory handler.
                return null;
            }
        });

        handlers.put(decodeString2(24, '\ue745', 1176).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                // Creates an AdListenerProxy around the listener at position 0, tied to this
                // message's sink. Passing it to the setAdListener handler then routes AdView
                // events both to the bridge and to the original listener.
                return bridge.new AdListenerProxy((AdListener)
                        getArg(message, 0, AdListener.class), sink);
            }
        });

        handlers.put(decodeString2(33, '\0', 1200).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                // These five handlers mirror the AdView group above but cast the receiver to
                // PublisherAdView, so a message must supply the matching view type at position 0.
                return ((PublisherAdView) getArg(message, 0, PublisherAdView.class)).getVideoController();
            }
        });

        handlers.put(decodeString2(24, '\0', 1233).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((PublisherAdView) getArg(message, 0, PublisherAdView.class)).getAdSize();
            }
        });

        handlers.put(decodeString2(26, '\ua614', 1257).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((PublisherAdView) getArg(message, 0, PublisherAdView.class)).getAdUnitId();
            }
        });

        handlers.put(decodeString2(28, '\0', 1283).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((PublisherAdView) getArg(message, 0, PublisherAdView.class)).getAdListener();
            }
        });

        handlers.put(decodeString2(28, '\u3051', 1311).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                ((PublisherAdView) getArg(message, 0, PublisherAdView.class))
                        .setAdListener((AdListener)
                                getArg(message, 1, AdListener.class));
                return null;
            }
        });

        handlers.put(decodeString2(26, '\0', 1339).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                // The NativeAppInstallAdView group returns the asset views registered on the view:
                // call to action, body, headline, icon, image, media, price, store and star
                // rating.
                return ((NativeAppInstallAdView) getArg(message, 0, NativeAppInstallAdView.class)).getCallToActionView();
            }
        });

        handlers.put(decodeString2(18, '\u755b', 1365).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((NativeAppInstallAdView) getArg(message, 0, NativeAppInstallAdView.class)).getBodyView();
            }
        });

        handlers.put(decodeString2(22, '\uc2ee', 1383).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((NativeAppInstallAdView) getArg(message, 0, NativeAppInstallAdView.class)).getHeadlineView();
            }
        });

        handlers.put(decodeString2(18, '\u5c06', 1405).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((NativeAppInstallAdView) getArg(message, 0, NativeAppInstallAdView.class)).getIconView();
            }
        });

        handlers.put(decodeString2(19, '\u65b1', 1423).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((NativeAppInstallAdView) getArg(message, 0, NativeAppInstallAdView.class)).getImageView();
            }
        });

        handlers.put(decodeString2(19, '\0', 1442).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((NativeAppInstallAdView) getArg(message, 0, NativeAppInstallAdView.class)).getMediaView();
            }
        });

        handlers.put(decodeString2(19, '\u6f29', 1461).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((NativeAppInstallAdView) getArg(message, 0, NativeAppInstallAdView.class)).getPriceView();
            }
        });

        handlers.put(decodeString2(19, '\0', 1480).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((NativeAppInstallAdView) getArg(message, 0, NativeAppInstallAdView.class)).getStoreView();
            }
        });

        handlers.put(decodeString2(24, '\uc7cc', 1499).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((NativeAppInstallAdView) getArg(message, 0, NativeAppInstallAdView.class)).getStarRatingView();
            }
        });

        handlers.put(decodeString2(25, '\u9c1e', 1523).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                // The NativeContentAdView group returns its asset views; unlike the app-install
                // group it includes logo and advertiser views and has no icon, price, store or
                // rating views.
                return ((NativeContentAdView) getArg(message, 0, NativeContentAdView.class)).getCallToActionView();
            }
        });

        handlers.put(decodeString2(17, '\u24ed', 1548).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((NativeContentAdView) getArg(message, 0, NativeContentAdView.class)).getBodyView();
            }
        });

        handlers.put(decodeString2(21, '\0', 1565).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((NativeContentAdView) getArg(message, 0, NativeContentAdView.class)).getHeadlineView();
            }
        });

        handlers.put(decodeString2(17, '\0', 1586).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((NativeContentAdView) getArg(message, 0, NativeContentAdView.class)).getLogoView();
            }
        });

        handlers.put(decodeString2(18, '\0', 1603).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((NativeContentAdView) getArg(message, 0, NativeContentAdView.class)).getImageView();
            }
        });

        handlers.put(decodeString2(23, '\0', 1621).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((NativeContentAdView) getArg(message, 0, NativeContentAdView.class)).getAdvertiserView();
            }
        });

        handlers.put(decodeString2(18, '\ucc3d', 1644).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((NativeContentAdView) getArg(message, 0, NativeContentAdView.class)).getMediaView();
            }
        });

        handlers.put(decodeString2(25, '\uefd9', 1662).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                // The UnifiedNativeAdView group combines both sets of accessors, including
                // advertiser, price, store and star rating, against a single view type.
                return ((UnifiedNativeAdView) getArg(message, 0, UnifiedNativeAdView.class)).getCallToActionView();
            }
        });

        handlers.put(decodeString2(17, '\0', 1687).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((UnifiedNativeAdView) getArg(message, 0, UnifiedNativeAdView.class)).getBodyView();
            }
        });

        handlers.put(decodeString2(21, '\0', 1704).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((UnifiedNativeAdView) getArg(message, 0, UnifiedNativeAdView.class)).getHeadlineView();
            }
        });

        handlers.put(decodeString2(17, '\uf532', 1725).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((UnifiedNativeAdView) getArg(message, 0, UnifiedNativeAdView.class)).getIconView();
            }
        });

        handlers.put(decodeString2(18, '\0', 1742).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((UnifiedNativeAdView) getArg(message, 0, UnifiedNativeAdView.class)).getImageView();
            }
        });

        handlers.put(decodeString2(18, '\0', 1760).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((UnifiedNativeAdView) getArg(message, 0, UnifiedNativeAdView.class)).getMediaView();
            }
        });

        handlers.put(decodeString2(18, '\0', 1778).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((UnifiedNativeAdView) getArg(message, 0, UnifiedNativeAdView.class)).getPriceView();
            }
        });

        handlers.put(decodeString2(18, '\uf034', 1796).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((UnifiedNativeAdView) getArg(message, 0, UnifiedNativeAdView.class)).getStoreView();
            }
        });

        handlers.put(decodeString2(23, '\u8dfe', 1814).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((UnifiedNativeAdView) getArg(message, 0, UnifiedNativeAdView.class)).getStarRatingView();
            }
        });

        handlers.put(decodeString2(23, '\u136e', 1837).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> message, MessageSink sink) {
                return ((UnifiedNativeAdView) getArg(message, 0, UnifiedNativeAdView.class)).getAdvertiserView();
            }
        });
        // Returns the filled map; callers look handlers up by the interned keys decoded above.
        return handlers;
    }

        /**
         * Wraps a RewardedVideoAdListener so that every rewarded-video callback is first reported
         * through the owning bridge to one MessageSink, and then passed on to the wrapped listener
         * if there is one.
         */
        class RewardedVideoListener2 implements RewardedVideoAdListener, BridgeListener {
            /**
             * When true, decode reads its input from the byte form of the last argument; this mode
             * is checked before fromChars.
             */
            private static boolean fromBytes;
            private static boolean fromChars;
            /**
             * Subtracted from every looked-up table char in decode. It is initialised before the
             * static block runs, so it is already set when initDecodeData executes.
             */
            private static int charShift = 279;
            private static char[] charTable;
            /**
             * Bridge whose dispatch receives each callback; set to the enclosing instance in the
             * constructor.
             */
            private AdMobBridge owner;
            /**
             * Listener that gets each callback after dispatch; may be null, in which case only the
             * bridge is told.
             */
            private RewardedVideoAdListener delegate;
            /**
             * Sink from the factory handler's message; every dispatch of this wrapper goes to it.
             */
            private MessageSink context;

            static {
                // Logged on every class initialisation, whether or not the SDK check below passes.
                Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bl$b;-><clinit>()V");
                // Decode data is set up only when the SDK check passes; otherwise charTable stays
                // null, and decode would fail on its first line.
                if (DexBridge.isSDKEnabled("com.dralatec")) {
                    StartTimeStats instance = StartTimeStats.getInstance();
                    instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bl$b;-><clinit>()V");
                    initDecodeData();
                    instance.stopMeasure("Lcom/dralatec/traceback/i/bl$b;-><clinit>()V");
                }
            }

            /**
             * Takes the outer instance as owner, so a wrapper always reports to the bridge that
             * created it.
             */
            public RewardedVideoListener2(RewardedVideoAdListener delegate, MessageSink context) {
                owner = AdMobBridge.this;
                this.delegate = delegate;
                this.context = context;
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Dispatch runs before the wrapped listener is called, so the bridge side sees
                // each event first. An exception thrown by dispatch would keep the delegate from
                // being called.
                owner.dispatch(this, context, decode(null, 127, null, "").intern());

                // The null check lets a wrapper be built with no underlying listener, purely to
                // observe events.
                if (delegate != null)
                    delegate.onRewardedVideoCompleted();
            }

            @Override
            public void onRewarded(RewardItem item) {
                // The RewardItem is passed as an extra dispatch argument, so the receiver can read
                // its type and amount, for example through the RewardItem handlers.
                owner.dispatch(this, context, decode(null, 127, null, "").intern(), item);

                if (delegate != null)
                    delegate.onRewarded(item);
            }

            @Override
            public void onRewardedVideoStarted() {
                owner.dispatch(this, context, decode(null, 127, null, "").intern());

                if (delegate != null)
                    delegate.onRewardedVideoStarted();
            }

            @Override
            public void onRewardedVideoAdOpened() {
                owner.dispatch(this, context, decode(null, 127, null, "").intern());

                if (delegate != null)
                    delegate.onRewardedVideoAdOpened();
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                owner.dispatch(this, context, decode(null, 127, null, "").intern());

                if (delegate != null)
                    delegate.onRewardedVideoAdLoaded();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                owner.dispatch(this, context, decode(null, 127, null, "").intern());

                if (delegate != null)
                    delegate.onRewardedVideoAdLeftApplication();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                owner.dispatch(this, context, decode(null, 127, null, "").intern());

                if (delegate != null)
                    delegate.onRewardedVideoAdFailedToLoad(errorCode);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                owner.dispatch(this, context, decode(null, 127, null, "").intern());

                if (delegate != null)
                    delegate.onRewardedVideoAdClosed();
            }

            @Override
            public final Object getDelegate() {
                // Gives BridgeListener users access to the wrapped listener, for instance to
                // unwrap a proxy that getRewardedVideoAdListener returned.
                return delegate;
            }

            // Decodes an obfuscated string by table lookup, reading the input back to front.
            private static String decode(String chars, int offset, int[] codes, String bytes) {
                if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
                // Converts the byte source with ISO-8859-1, which maps each char 0 to 255 to a
                // single byte, so the byte count equals the string length.
                byte[] data = bytes != null ? bytes.getBytes(StandardCharsets.ISO_8859_1) : null;
                char[] source = chars != null ? chars.toCharArray() : null;
                char[] table = charTable;
                int shift = charShift;
                // Only one of the three branches runs. The byte branch wins whenever fromBytes is
                // set, even if fromChars is set too.
                if (fromBytes) {
                    int length = data.length;
                    char[] result = new char[length];
                    for (int index = 0; index < length; index++) {
                        // Fills the output back to front. For an input of length 3, result[0] uses
                        // data[2], result[2] uses data[0], and each output char is table[input +
                        // offset] minus charShift.
                        result[index] = (char) (table[data[length - 1 - index] + offset] - shift);
                    }
                    return new String(result);
                }
                // The char branch subtracts offset from each input char instead of adding it;
                // otherwise the lookup is the same.
                if (fromChars) {
                    int length = source.length;
                    char[] result = new char[length];
                    for (int index = 0; index < length; index++) {
                        result[index] = (char) (table[source[length - 1 - index] - offset] - shift);
                    }
                    return new String(result);
                }
                // Reached only when both flags are false; it reads int codes with the same
                // subtract-offset rule.
                int length = codes.length;
                char[] result = new char[length];
                for (int index = 0; index < length; index++) {
                    result[index] = (char) (table[codes[length - 1 - index] - offset] - shift);
                }
                return new String(result);
            }

            /**
             * Sets the table and both mode flags. Because fromBytes is set, every later decode
             * call takes the byte branch.
             */
            static void initDecodeData() {
                charTable = new char[]{};
                fromChars = true;
                fromBytes = true;
            }
        }

        /**
         * Extends AdListener to wrap another AdListener, reporting each ad event through the
         * owning bridge to one MessageSink and then forwarding it to the wrapped listener.
         */
        class AdListenerProxy extends com.google.android.gms.ads.AdListener
                implements BridgeListener {
            private static char decodeMask;
            /**
             * Has an initializer placed before the static block, so its value is in place before
             * initStatics runs. In decode only its low 16 bits reach the output, through the char
             * cast.
             */
            private static long decodeKey = -6684977625105855273L;
            private static int decodeSalt;
            private AdMobBridge owner;
            private AdListener delegate;
            private MessageSink context;

            static {
                Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bl$c;-><clinit>()V");
                // As in the rewarded wrapper, initStatics runs only when the SDK check passes, and
                // it is timed between startMeasure and stopMeasure.
                if (DexBridge.isSDKEnabled("com.dralatec")) {
                    StartTimeStats instance = StartTimeStats.getInstance();
                    instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bl$c;-><clinit>()V");
                    initStatics();
                    instance.stopMeasure("Lcom/dralatec/traceback/i/bl$c;-><clinit>()V");
                }
            }

            /**
             * Stores the enclosing bridge, the wrapped listener and the sink given by the factory
             * handler for this instance.
             */
            public AdListenerProxy(AdListener delegate, MessageSink context) {
                owner = AdMobBridge.this;
                this.delegate = delegate;
                this.context = context;
            }

            @Override
            public void onAdClosed() {
                // The event name is decoded on every callback, not cached, and interned before
                // dispatch.
                owner.dispatch(this, context, decode("", "", -788931933, '\0', "").intern());

                if (delegate != null)
                    delegate.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The error code is passed as an extra dispatch argument and then forwarded
                // unchanged to the delegate.
                owner.dispatch(this, context, decode("", "", 1495594737, '\u488b', "").intern(), errorCode);

                if (delegate != null)
                    delegate.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                // Like every callback here, this one dispatches to the bridge first and only then
                // calls the delegate, so the delegate still runs when dispatch returns normally.
                owner.dispatch(this, context, decode("", "", 0, '\u585c', "").intern());

                if (delegate != null)
                    delegate.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                owner.dispatch(this, context, decode("", "", 270202751, '\0', "").intern());

                if (delegate != null)
                    delegate.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                owner.dispatch(this, context, decode("", "", 1561570796, '\0', "").intern());

                if (delegate != null)
                    delegate.onAdLoaded();
            }

            @Override
            public final Object getDelegate() {
                // Exposes the wrapped listener so that code holding the proxy, for example from
                // getAdListener, can reach the original.
                return delegate;
            }

            // Decodes an obfuscated string with a key stream advanced once per character.
            private static String decode(String data, String counterSeed, int counterDelta, char keyMask, String keySeed) {
                char[] key = keySeed != null ? keySeed.toCharArray() : null;
                char[] counter = counterSeed != null ? counterSeed.toCharArray() : null;
                char[] input = data != null ? data.toCharArray() : null;
                // Works on clones so the seed arrays built from the arguments are never changed
                // across calls.
                char[] keyState = key.clone();
                char[] counterState = counter.clone();
                // Mixes keyMask into the first key char only, before the stream starts.
                keyState[0] = (char) (keyMask ^ keyState[0]);
                // Adds counterDelta to the third counter char, so counterSeed needs at least three
                // chars; the char cast keeps the sum within 16 bits.
                counterState[2] += (char) counterDelta;
                int length = input.length;
                char[] result = new char[length];
                for (int index = 0; index < length; index++) {
                    // KeyStream.next advances keyState and counterState in place before each char.
                    // Each output char therefore depends on every step before it, and chars cannot
                    // be decoded out of order.
                    KeyStream.next(keyState, counterState, index);
                    // Picks one of four key chars in rotation: index 0 reads keyState[3], index 1
                    // reads keyState[0], index 2 reads keyState[1]. The key seed therefore needs
                    // at least four chars.
                    result[index] = (char) (input[index] ^ keyState[(index + 3) % 4] ^ decodeKey ^ decodeSalt ^ decodeMask);
                }
                return new String(result);
            }

            static void initStatics() {}
        }

        @Override
        public final String getVersion() {
            // Reads the last 7-char slice of the table at 1860, directly after the 23-char key at
            // 1837. The full layout therefore spans table positions 0 to 1866.
            return decodeString2(7, '\0', 1860).intern();
        }

    static {
        // Runs before any static method of this class is used, so decodeString2 callers rely on it
        // having completed.
        measuredStaticInit();
    }

    /**
     * No initializer on purpose: static field initializers run in textual order. Adding one here
     * would run after the static block above and overwrite the values set by initDecodeData.
     */
    private static char[] decodeTable;
    private static long decodeKey;

    // Decodes a string from the shared table by XOR with the index-scaled key.
    private static String decodeString2(int byteCount, char xorByte, int shift) {
        if (decodeTable.length == 0) return ""; // the table was blanked: nothing to decode
        char[] result = new char[byteCount];
        for (int index = 0; index < byteCount; index++) {
            // index * decodeKey is a long product, and the char cast keeps its low 16 bits. At
            // index 0 that term is 0, so the first char is just decodeTable[shift] ^ xorByte. With
            // xorByte '\0', only the table and key affect the result.
            result[index] = (char) (decodeTable[shift + index] ^ index * decodeKey ^ xorByte);
        }
        return new String(result);
    }

    public static Class getDralatecBridgeClass() {
        // The call is logged before the SDK check, so it is recorded even when the real method is
        // skipped.
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/SoomlaBridge;->\uFF4B()Ljava/lang/Class;");
        if (!DexBridge.isSDKEnabled("")) {
            // When the SDK is disabled, a generated placeholder of type Class is returned, and the
            // bridge class is never touched.
            return (Class) DexBridge.generateEmptyObject("Ljava/lang/Class;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("", "Lcom/google/android/gms/ads/SoomlaBridge;->\uFF4B()Ljava/lang/Class;");

        // The real call is timed by the surrounding startMeasure and stopMeasure pair, and its
        // result is returned unchanged.
        Class result = SoomlaBridge.ｋ();

        instance.stopMeasure("Lcom/google/android/gms/ads/SoomlaBridge;->\uFF4B()Ljava/lang/Class;");
        return result;
    }

    /**
     * Rethrows any Throwable, including checked ones, without declaring them; the cast to T is
     * erased at runtime. The RuntimeException return type lets callers write throw sneakyThrow(e),
     * so the compiler treats the call site as always throwing.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    static void initDecodeData() {
        try {
            // Allocates the destination for the char view below; its length must match the count
            // passed to get, or get throws.
            char[] table = new char[0]; // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing
            // ByteBuffer.asCharBuffer reads pairs of bytes as big-endian chars, so N table chars
            // need 2N source bytes. getBytes with a charset name can throw a checked exception,
            // hence the try block.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 0);
            decodeTable = table;
            // Set after the table, so decodeKey is only assigned once the byte conversion has
            // succeeded.
            decodeKey = -2072403210872444385L;
        } catch (Throwable error) {
            // Any failure escapes the static initializer unchanged, where the JVM reports it as an
            // ExceptionInInitializerError.
            throw sneakyThrow(error);
        }
    }

    static void measuredStaticInit() {
        // Logs the class initialisation, then runs initDecodeData only under the SDK check,
        // bracketed by a timing measurement. If the check fails, decodeTable stays null.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bl;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats.getInstance().startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bl;-><clinit>()V");
            initDecodeData();
            StartTimeStats.getInstance().stopMeasure("Lcom/dralatec/traceback/i/bl;-><clinit>()V");
        }
    }
}
