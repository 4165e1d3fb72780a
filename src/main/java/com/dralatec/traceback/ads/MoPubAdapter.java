package com.dralatec.traceback.ads;

import android.view.View;

import androidx.annotation.NonNull;

import com.mopub.common.AdReport;
import com.mopub.common.Constants;
import com.mopub.common.IntentActions;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubBrowser;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.AdAlertGestureListener;
import com.mopub.mobileads.BaseHtmlWebView;
import com.mopub.mobileads.BaseVideoPlayerActivity;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.EventForwardingBroadcastReceiver;
import com.mopub.mobileads.HtmlBannerWebView;
import com.mopub.mobileads.MoPubActivity;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideo;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MraidActivity;
import com.mopub.mobileads.MraidVideoPlayerActivity;
import com.mopub.mobileads.ResponseBodyInterstitial;
import com.mopub.mobileads.RewardedMraidActivity;
import com.mopub.mobileads.VastAbsoluteProgressTracker;
import com.mopub.mobileads.VastTracker;
import com.mopub.mobileads.VastVideoConfig;
import com.mopub.mobileads.VastVideoView;
import com.mopub.mobileads.ViewGestureDetector;
import com.mopub.mraid.MraidBridge;
import com.mopub.mraid.MraidController;
import com.mopub.mraid.SoomlaBridge;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.ClickInterface;
import com.mopub.nativeads.ImpressionInterface;
import com.mopub.nativeads.MediaLayout;
import com.mopub.nativeads.MoPubCustomEventVideoNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeClickHandler;
import com.mopub.network.AdResponse;
import com.mopub.network.ImpressionData;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class MoPubAdapter extends WebBridge {
    private static long key;
    private static char[] table;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cd;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cd;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/cd;-><clinit>()V");
        }
    }

    public MoPubAdapter(String provider, IAgent agent) {
        super(provider, agent);
    }

    @Override
    public final String getVersion() {
        String key = this.getMoPubKey();
        if (key == null) {
            return null;
        }
        return key.split(decodeString(2, '\u0000', 0).intern())[0];
    }

    private String getMoPubKey() {
        try {
            return (String) MoPub.class.getDeclaredField(decodeString(11, '\u25c1', 2).intern()).get(null);
        }
        catch(Exception ignore) {
            try {
                return (String) this.getAgent().getFirstFieldOfType(MoPub.class, String.class, 25, 0).get(null);
            }
            catch(IllegalAccessException ignore2) {
                return null;
            }
        }
    }

    // Maps an encoded class identifier to the MoPub or forwarder class it stands for.
    @Override
    final Class findSystemClass(String identifier) {
        switch (identifier.hashCode()) {
            case -1681077417:
                if (identifier.equals(decodeString(8, '\u0000', 13).intern())) {
                    return AdReport.class;
                }
                break;
            case -1459653372:
                if (identifier.equals(decodeString(22, '\ub5cb', 21).intern())) {
                    return AdAlertGestureListener.class;
                }
                break;
            case 527300157:
                if (identifier.equals(decodeString(15, '\u0000', 43).intern())) {
                    return BaseHtmlWebView.class;
                }
                break;
            case 959583554:
                if (identifier.equals(decodeString(17, '\u0000', 58).intern())) {
                    return HtmlBannerWebView.class;
                }
                break;
            case -127988960:
                if (identifier.equals(decodeString(9, '\u0000', 75).intern())) {
                    return MoPubView.class;
                }
                break;
            case 1775957888:
                if (identifier.equals(decodeString(29, '\u0000', 84).intern())) {
                    return MoPubView.class;
                }
                break;
            case 1505622627:
                if (identifier.equals(decodeString(16, '\udcde', 113).intern())) {
                    return MoPubView.BannerAdListener.class;
                }
                break;
            case -1523939670:
                if (identifier.equals(decodeString(19, '\u0000', 129).intern())) {
                    return ViewGestureDetector.class;
                }
                break;
            case 2077118400:
                if (identifier.equals(decodeString(11, '\u0000', 148).intern())) {
                    return MraidBridge.class;
                }
                break;
            case 1044810434:
                if (identifier.equals(decodeString(12, '\u0bc2', 159).intern())) {
                    return MraidBridge.MraidWebView.class;
                }
                break;
            case 1937356948:
                if (identifier.equals(decodeString(19, '\u1d6b', 171).intern())) {
                    return MraidBridge.MraidBridgeListener.class;
                }
                break;
            case -520974940:
                if (identifier.equals(decodeString(10, '\u0000', 190).intern())) {
                    return AdResponse.class;
                }
                break;
            case 708658381:
                if (identifier.equals(decodeString(12, '\u0000', 200).intern())) {
                    return MoPubBrowser.class;
                }
                break;
            case 1100362096:
                if (identifier.equals(decodeString(29, '\u35ee', 212).intern())) {
                    return MoPubBrowser.class;
                }
                break;
            case -1546580470:
                if (identifier.equals(decodeString(13, '\u0000', 241).intern())) {
                    return MoPubActivity.class;
                }
                break;
            case -490747286:
                if (identifier.equals(decodeString(33, '\uc7e8', 254).intern())) {
                    return MoPubActivity.class;
                }
                break;
            case 1395486086:
                if (identifier.equals(decodeString(13, '\u3269', 287).intern())) {
                    return MraidActivity.class;
                }
                break;
            case -1843648026:
                if (identifier.equals(decodeString(33, '\u0000', 300).intern())) {
                    return MraidActivity.class;
                }
                break;
            case 719491988:
                if (identifier.equals(decodeString(24, '\u0000', 333).intern())) {
                    return MraidVideoPlayerActivity.class;
                }
                break;
            case 1128553268:
                if (identifier.equals(decodeString(44, '\u0000', 357).intern())) {
                    return MraidVideoPlayerActivity.class;
                }
                break;
            case -1957496808:
                if (identifier.equals(decodeString(21, '\ufc95', 401).intern())) {
                    return RewardedMraidActivity.class;
                }
                break;
            case -680569736:
                if (identifier.equals(decodeString(41, '\u0000', 422).intern())) {
                    return RewardedMraidActivity.class;
                }
                break;
            case -625390662:
                if (identifier.equals(decodeString(23, '\u0000', 463).intern())) {
                    return BaseVideoPlayerActivity.class;
                }
                break;
            case -1859121126:
                if (identifier.equals(decodeString(43, '\u0000', 486).intern())) {
                    return BaseVideoPlayerActivity.class;
                }
                break;
            case -333998703:
                if (identifier.equals(decodeString(15, '\u701f', 529).intern())) {
                    return VastVideoConfig.class;
                }
                break;
            case 1694993196:
                if (identifier.equals(decodeString(11, '\u5901', 544).intern())) {
                    return VastTracker.class;
                }
                break;
            case 1588054472:
                if (identifier.equals(decodeString(27, '\u0000', 555).intern())) {
                    return VastAbsoluteProgressTracker.class;
                }
                break;
            case 539257967:
                if (identifier.equals(decodeString(24, '\u0000', 582).intern())) {
                    return ResponseBodyInterstitial.class;
                }
                break;
            case 1698534580:
                if (identifier.equals(decodeString(13, '\u0000', 606).intern())) {
                    return VastVideoView.class;
                }
                break;
            case -600124587:
                if (identifier.equals(decodeString(23, '\u5692', 619).intern())) {
                    return CustomEventInterstitial.class;
                }
                break;
            case -125315287:
                if (identifier.equals(decodeString(31, '\u9689', 642).intern())) {
                    return CustomEventInterstitial.CustomEventInterstitialListener.class;
                }
                break;
            case 2006398329:
                if (identifier.equals(decodeString(32, '\u38d6', 673).intern())) {
                    return EventForwardingBroadcastReceiver.class;
                }
                break;
            case 263549601:
                if (identifier.equals(decodeString(13, '\u0000', 705).intern())) {
                    return IntentActions.class;
                }
                break;
            case 1581691183:
                if (identifier.equals(decodeString(9, '\ub167', 718).intern())) {
                    return Constants.class;
                }
                break;
            case -378856365:
                if (identifier.equals(decodeString(15, '\ue58b', 727).intern())) {
                    return MraidController.class;
                }
                break;
            case -599487321:
                if (identifier.equals(decodeString(17, '\uaf88', 742).intern())) {
                    return MoPubInterstitial.class;
                }
                break;
            case -498709917:
                if (identifier.equals(decodeString(22, '\u6150', 759).intern())) {
                    return MoPubInterstitial.InterstitialAdListener.class;
                }
                break;
            case 757310401:
                if (identifier.equals(decodeString(19, '\u0000', 781).intern())) {
                    return MoPubRewardedVideos.class;
                }
                break;
            case 2102639346:
                if (identifier.equals(decodeString(18, '\ueb4c', 800).intern())) {
                    return MoPubRewardedVideo.class;
                }
                break;
            case -1346252346:
                if (identifier.equals(decodeString(26, '\u8519', 818).intern())) {
                    return MoPubRewardedVideoListener.class;
                }
                break;
            case 1112966158:
                if (identifier.equals(decodeString(11, '\uc4f4', 844).intern())) {
                    return MediaLayout.class;
                }
                break;
            case 268785273:
                if (identifier.equals(decodeString(18, '\u9710', 855).intern())) {
                    return NativeClickHandler.class;
                }
                break;
            case -1192098278:
                if (identifier.equals(decodeString(18, '\u521a', 873).intern())) {
                    return MoPubCustomEventVideoNative.MoPubVideoNativeAd.class;
                }
                break;
            case 540740779:
                if (identifier.equals(decodeString(12, '\u0000', 891).intern())) {
                    return BaseNativeAd.class;
                }
                break;
            case 2110329530:
                if (identifier.equals(decodeString(8, '\u0000', 903).intern())) {
                    return NativeAd.class;
                }
                break;
            case -860477833:
                if (identifier.equals(decodeString(19, '\u0000', 911).intern())) {
                    return BaseNativeAd.NativeEventListener.class;
                }
                break;
            case 683297969:
                if (identifier.equals(decodeString(14, '\u9e81', 930).intern())) {
                    return ClickInterface.class;
                }
                break;
            case 1745091856:
                if (identifier.equals(decodeString(19, '\u9b04', 944).intern())) {
                    return ImpressionInterface.class;
                }
                break;
            case 466311110:
                if (identifier.equals(decodeString(27, '\u0000', 963).intern())) {
                    return MoPubStaticNativeAdRenderer.class;
                }
                break;
            case 920318205:
                if (identifier.equals(decodeString(26, '\u6445', 990).intern())) {
                    return MoPubVideoNativeAdRenderer.class;
                }
                break;
            case -1115843213:
                if (identifier.equals(decodeString(14, '\u0000', 1016).intern())) {
                    return ImpressionData.class;
                }
                break;
            case -847432435:
                if (identifier.equals(decodeString(18, '\u0000', 1030).intern())) {
                    return callNativeDralatecBridge();
                }
                break;
            case -1519949615:
                if (identifier.equals(decodeString(18, '\u2f63', 1048).intern())) {
                    return BannerForwarder.class;
                }
                break;
            case -1282232751:
                if (identifier.equals(decodeString(24, '\uff07', 1066).intern())) {
                    return InterstitialForwarder.class;
                }
                break;
            case 2067697332:
                if (identifier.equals(decodeString(28, '\u0000', 1090).intern())) {
                    return RewardedVideoForwarder.class;
                }
                break;
            case -837791748:
                if (identifier.equals(decodeString(18, '\ub96c', 1118).intern())) {
                    return NativeEventForwarder.class;
                }
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    final Map<String, Handler2> createHandlers() {
        Map<String, Handler2> dispatcher = new HashMap<>();

        dispatcher.put(
          decodeString(17, '\u10ed', 1136).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((AdReport)receiver.get(0)).getResponseString();
            }
          }
        );

        dispatcher.put(
          decodeString(24, '\u0000', 1153).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((AdReport)receiver.get(0)).getDspCreativeId();
            }
          }
        );

        dispatcher.put(
          decodeString(11, '\u24a7', 1177).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((AdResponse)receiver.get(0)).getAdUnitId();
            }
          }
        );

        dispatcher.put(
          decodeString(26, '\u0000', 1188).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((AdResponse)receiver.get(0)).getDspCreativeId();
            }
          }
        );

        dispatcher.put(
          decodeString(14, '\u0000', 1214).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((AdResponse)receiver.get(0)).getNetworkType();
            }
          }
        );

        dispatcher.put(
          decodeString(9, '\u0000', 1228).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((AdResponse)receiver.get(0)).getAdType();
            }
          }
        );

        dispatcher.put(
          decodeString(13, '\udcaf', 1237).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((AdResponse)receiver.get(0)).getStringBody();
            }
          }
        );

        dispatcher.put(
          decodeString(19, '\uebfa', 1250).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((AdResponse)receiver.get(0)).getClickTrackingUrl();
            }
          }
        );

        dispatcher.put(
          decodeString(24, '\u0000', 1269).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((AdResponse)receiver.get(0)).getImpressionTrackingUrl();
            }
          }
        );

        dispatcher.put(
          decodeString(25, '\u0000', 1293).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((AdResponse)receiver.get(0)).getImpressionTrackingUrls();
            }
          }
        );

        dispatcher.put(
          decodeString(17, '\u0000', 1318).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((AdResponse)receiver.get(0)).getImpressionData();
            }
          }
        );

        dispatcher.put(
          decodeString(25, '\u0000', 1335).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((BaseHtmlWebView)receiver.get(0)).wasClicked();
            }
          }
        );

        dispatcher.put(decodeString(20, '\u0000', 1360).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
                return callMraidDralatecBridge((MraidBridge)receiver.get(0));
              }
          }
        );

        dispatcher.put(
          decodeString(15, '\u0000', 1380).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((VastVideoConfig)receiver.get(0)).isRewardedVideo();
            }
          }
        );

        dispatcher.put(
          decodeString(31, '\u1e95', 1395).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((VastVideoConfig)receiver.get(0)).getDspCreativeId();
            }
          }
        );

        dispatcher.put(
          decodeString(36, '\u1df1', 1426).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
                return ((VastVideoConfig)receiver.get(0)).getImpressionTrackers();
              }
          }
        );

        dispatcher.put(
          decodeString(34, '\u0000', 1462).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
                return ((VastVideoConfig)receiver.get(0)).getAbsoluteTrackers();
              }
          }
        );

        dispatcher.put(
          decodeString(34, '\u0000', 1496).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
                return ((VastVideoConfig)receiver.get(0)).getCompleteTrackers();
              }
          }
        );

        dispatcher.put(
          decodeString(33, '\u0000', 1530).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((VastVideoConfig)receiver.get(0)).getClickThroughUrl();
            }
          }
        );

        dispatcher.put(
          decodeString(37, '\u0000', 1563).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((VastVideoConfig)receiver.get(0)).getNetworkMediaFileUrl();
            }
          }
        );

        dispatcher.put(
          decodeString(15, '\uaca2', 1600).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((NativeAd)receiver.get(0)).getBaseNativeAd();
            }
          }
        );

        dispatcher.put(
          decodeString(17, '\u3361', 1615).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((NativeAd)receiver.get(0)).getAdUnitId();
            }
          }
        );

        dispatcher.put(decodeString(26, '\uabb8', 1632).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
                return ((ImpressionInterface)receiver.get(0)).getImpressionMinTimeViewed();
              }
          }
        );

        dispatcher.put(
          decodeString(24, '\u0000', 1658).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((NativeAd)receiver.get(0)).getMoPubAdRenderer();
            }
          }
        );

        dispatcher.put(
          decodeString(28, '\u0000', 1682).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return ((ImpressionData)receiver.get(0)).getJsonRepresentation();
            }
          }
        );

        dispatcher.put(
          decodeString(24, '\ue4f8', 1710).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              return new BannerForwarder((MoPubView.BannerAdListener)receiver.get(0), sink);
            }
          }
        );

        dispatcher.put(
          decodeString(19, '\u0000', 1734).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              ((MoPubView)receiver.get(0)).setBannerAdListener((BannerForwarder)receiver.get(1));
              return null;
            }
          }
        );

        dispatcher.put(decodeString(30, '\u9794', 1753).intern(),
          new Handler2() {
            @Override
              public final Object handle(List<Object> receiver, MessageSink sink) {
                  return new InterstitialForwarder((MoPubInterstitial.InterstitialAdListener)receiver.get(0), sink);
              }
          }
        );

        dispatcher.put(
          decodeString(25, '\u0000', 1783).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              ((MoPubInterstitial)receiver.get(0)).setInterstitialAdListener((InterstitialForwarder)receiver.get(1));
              return null;
            }
          }
        );

        dispatcher.put(decodeString(34, '\u068d', 1808).intern(),
          new Handler2() {
            @Override
              public final Object handle(List<Object> receiver, MessageSink sink) {
                  return new RewardedVideoForwarder((MoPubRewardedVideoListener)receiver.get(0), sink);
              }
          }
        );

        dispatcher.put(
          decodeString(24, '\u0000', 1842).intern(),
          new Handler2() {
            @Override
            public final Object handle(List<Object> receiver, MessageSink sink) {
              MoPubRewardedVideos.setRewardedVideoListener((RewardedVideoForwarder)receiver.get(0));
              return null;
            }
          }
        );

        dispatcher.put(decodeString(24, '\u1517', 1866).intern(),
          new Handler2() {
            @Override
              public final Object handle(List<Object> receiver, MessageSink sink) {
                  return new NativeEventForwarder((BaseNativeAd.NativeEventListener)receiver.get(0), sink);
              }
          }
        );

        dispatcher.put(decodeString(22, '\u892e', 1890).intern(),
          new Handler2() {
            @Override
              public final Object handle(List<Object> receiver, MessageSink sink) {
                  ((BaseNativeAd)receiver.get(0)).setNativeEventListener((NativeEventForwarder)receiver.get(1));
                  return null;
              }
          }
        );

        dispatcher.put(decodeString(27, '\u38fc', 1912).intern(),
          new Handler2() {
            @Override
              public final Object handle(List<Object> receiver, MessageSink sink) {
                  return new ViewTrackingMap((WeakHashMap<View, Object>)receiver.get(0), sink);
              }
          }
        );

        return dispatcher;
    }

    // Decodes a string from the shared character table using the given seed.
    private static String decodeString(int length, char seed, int offset) {
        if (table.length == 0) return ""; // the table was blanked: nothing to decode
        char[] buffer = new char[length];
        for (int i = 0; i < length; i++) {
            buffer[i] = (char) (table[offset + i] ^ i * key ^ seed);
        }
        return new String(buffer);
    }

    // Runs the MRAID bridge call only while the MoPub SDK is enabled, measuring its time.
    public static boolean callMraidDralatecBridge(MraidBridge bridge) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mraid/SoomlaBridge;->\uff4b(Lcom/mopub/mraid/MraidBridge;)Z");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/mraid/SoomlaBridge;->\uff4b(Lcom/mopub/mraid/MraidBridge;)Z");
        boolean result = SoomlaBridge.ｋ(bridge);
        instance.stopMeasure("Lcom/mopub/mraid/SoomlaBridge;->\uff4b(Lcom/mopub/mraid/MraidBridge;)Z");
        return result;
    }

    // Fetches the class exposed by the native-ads bridge only while the MoPub SDK is enabled.
    public static Class callNativeDralatecBridge() {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/SoomlaBridge;->\uff87()Ljava/lang/Class;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (Class) DexBridge.generateEmptyObject("Ljava/lang/Class;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/nativeads/SoomlaBridge;->\uff87()Ljava/lang/Class;");
        Class result = com.mopub.nativeads.SoomlaBridge.ﾇ();
        instance.stopMeasure("Lcom/mopub/nativeads/SoomlaBridge;->\uff87()Ljava/lang/Class;");
        return result;
    }

    // Loads the character table and key used by decodeString.
    static void initStatics() {
        try {
            char[] chars = new char[0]; // the table was blanked: it holds nothing
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 0);
            table = chars;
            key = 2299323513246766943L;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    final class ViewTrackingMap extends WeakHashMap implements BridgeListener {
        private static char table = '\uf599';
        private static int key;
        private static long salt;
        private MoPubAdapter adapter;
        private MessageSink sink;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cd$a;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cd$a;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/cd$a;-><clinit>()V");
            }
        }

        public ViewTrackingMap(WeakHashMap<View, Object> map, MessageSink sink) {
            super();
            this.adapter = MoPubAdapter.this;
            this.sink = sink;
            super.putAll(map);
        }

        @Override
        public final Object put(Object key, Object value) {
            View view = (View) key;
            this.adapter.dispatch(this, this.sink,
                    decodeString("",
                    "\0\0\0\0", 1322472722, '\0', "").intern(), view, value);
            return super.put(view, value);
        }

        @Override
        public final Object getListener() {
            return this;
        }

        // Decodes a string by mixing a four-character state with the key text.
        private static String decodeString(String data, String keyText, int keyShift, char seed, String stateText) {
            if ("".equals(data)) return ""; // the text was blanked: nothing to decode
            char[] state = stateText != null ? stateText.toCharArray() : null;
            char[] keyChars = keyText != null ? keyText.toCharArray() : null;
            char[] input = data != null ? data.toCharArray() : null;

            char[] mixedState = state.clone();
            char[] mixedKey = keyChars.clone();
            mixedState[0] = (char) (seed ^ mixedState[0]);
            mixedKey[2] += (char) keyShift;

            char[] buffer = new char[input.length];
            for (int i = 0; i < input.length; i++) {
                CharMixer.mix(mixedState, mixedKey, i);
                buffer[i] = (char) (input[i] ^ mixedState[(i + 3) % 4] ^ salt ^ key ^ table);
            }

            return new String(buffer);
        }

        static void initStatics() {}
    }

    class BannerForwarder implements MoPubView.BannerAdListener, BridgeListener {
        private static char[] table;
        private MoPubAdapter adapter;
        private MoPubView.BannerAdListener listener;
        private MessageSink sink;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cd$c;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cd$c;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/cd$c;-><clinit>()V");
            }
        }

        BannerForwarder(MoPubView.BannerAdListener listener, MessageSink sink) {
            this.adapter = MoPubAdapter.this;
            this.listener = listener;
            this.sink = sink;
        }

        @Override
        public void onBannerLoaded(MoPubView banner) {
            this.adapter.dispatch(this, this.sink, decodeString(false, "", new int[] { }).intern(), banner);
            if (this.listener != null) {
                this.listener.onBannerLoaded(banner);
            }
        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode code) {
            this.adapter.dispatch(this, this.sink, decodeString(true, "", new int[] { }).intern(), banner, code);
            if (this.listener == null) {
                return;
            }
            this.listener.onBannerFailed(banner, code);
        }

        @Override
        public void onBannerClicked(MoPubView banner) {
            this.adapter.dispatch(this, this.sink, decodeString(false, "", new int[] { }).intern(), banner);
            if (this.listener != null) {
                this.listener.onBannerClicked(banner);
            }
        }

        @Override
        public void onBannerExpanded(MoPubView banner) {
            this.adapter.dispatch(this, this.sink, decodeString(true, "", new int[] { }).intern(), banner);
            if (this.listener == null) {
                return;
            }
            this.listener.onBannerExpanded(banner);
        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {
            this.adapter.dispatch(this, this.sink, decodeString(false, "", new int[] { }).intern(), banner);
            if (this.listener != null) {
                this.listener.onBannerCollapsed(banner);
            }
        }

        @Override
        public final Object getListener() {
            return this.listener;
        }

        // Decodes a slice of the table: layout holds start, length, subtracted value and rotation.
        private static String decodeString(boolean reverse, String bitText, int[] layout) {
            if (table.length == 0) return ""; // the table was blanked: nothing to decode
            byte[] bits;
            try {
                bits = bitText != null ? bitText.getBytes("ISO-8859-1") : null;
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            int start = layout[0];
            int length = layout[1];
            int subtract = layout[2];
            int rotation = layout[3];

            char[] src = BannerForwarder.table;
            char[] dst = new char[length];
            System.arraycopy(src, start, dst, 0, length);

            char[] decoded;
            if (bits != null) {
                decoded = new char[length];
                char prev = 0;
                for (int i = 0; i < length; i++) {
                    if (bits[i] == 1) {
                        decoded[i] = (char) ((dst[i] << 1) + 1 - prev);
                    } else {
                        decoded[i] = (char) ((dst[i] << 1) - prev);
                    }
                    prev = decoded[i];
                }
            } else {
                decoded = dst;
            }

            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, decoded, split, rotation);
                System.arraycopy(copy, rotation, decoded, 0, split);
            }

            char[] result;
            if (reverse) {
                result = new char[length];
                for (int i = 0; i < length; i++) {
                    result[i] = decoded[length - i - 1];
                }
            } else {
                result = decoded;
            }

            if (subtract > 0) {
                for (int i = 0; i < length; i++) {
                    result[i] -= layout[2];
                }
            }

            return new String(result);
        }

        static void initStatics() {
            table = new char[] { };
        }
    }

    class InterstitialForwarder implements MoPubInterstitial.InterstitialAdListener, BridgeListener {
        private static int shift = 40;
        private MoPubAdapter adapter;
        private MoPubInterstitial.InterstitialAdListener listener;
        private MessageSink sink;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cd$b;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cd$b;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/cd$b;-><clinit>()V");
            }
        }

        InterstitialForwarder(MoPubInterstitial.InterstitialAdListener listener, MessageSink sink) {
            this.adapter = MoPubAdapter.this;
            this.listener = listener;
            this.sink = sink;
        }

        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            this.adapter.dispatch(this, this.sink, decodeString("", false, 9, 43, 142).intern(), interstitial);
            if (this.listener != null) {
                this.listener.onInterstitialLoaded(interstitial);
            }
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode code) {
            this.adapter.dispatch(this, this.sink, decodeString("", true, 20, 43, 142).intern(), interstitial, code);
            if (this.listener != null) {
                this.listener.onInterstitialFailed(interstitial, code);
            }
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            this.adapter.dispatch(this, this.sink, decodeString("", false, 10, 42, 143).intern(), interstitial);
            if (this.listener != null) {
                this.listener.onInterstitialShown(interstitial);
            }
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            this.adapter.dispatch(this, this.sink, decodeString("", false, 40, 44, 142).intern(), interstitial);
            if (this.listener == null) {
                return;
            }
            this.listener.onInterstitialClicked(interstitial);
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            this.adapter.dispatch(this, this.sink, decodeString("", true, 2, 46, 143).intern(), interstitial);
            if (this.listener != null) {
                this.listener.onInterstitialDismissed(interstitial);
            }
        }

        @Override
        public final Object getListener() {
            return this.listener;
        }

        // Decodes a string by offsetting each character, then rotating and optionally reversing it.
        private static String decodeString(String data, boolean reverse, int rotation, int length, int offset) {
            char[] chars = data != null ? data.toCharArray() : null;
            char[] shifted = new char[length];
            for (int i = 0; i < length; i++) {
                shifted[i] = (char) (chars[i] + offset);
                shifted[i] -= shift;
            }

            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(shifted, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, shifted, split, rotation);
                System.arraycopy(copy, rotation, shifted, 0, split);
            }

            char[] result;
            if (reverse) {
                result = new char[length];
                for (int i = 0; i < length; i++) {
                    result[i] = shifted[length - i - 1];
                }
            } else {
                result = shifted;
            }

            return new String(result);
        }

        static void initStatics() {}
    }

    class NativeEventForwarder implements BaseNativeAd.NativeEventListener, BridgeListener {
        private static long key = -4005839980950649448L;
        private MoPubAdapter adapter;
        private BaseNativeAd.NativeEventListener listener;
        private MessageSink sink;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cd$d;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cd$d;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/cd$d;-><clinit>()V");
            }
        }

        NativeEventForwarder(BaseNativeAd.NativeEventListener listener, MessageSink sink) {
            this.adapter = MoPubAdapter.this;
            this.listener = listener;
            this.sink = sink;
        }

        @Override
        public void onAdImpressed() {
            this.adapter.dispatch(this, this.sink, decodeString("").intern());
            if (this.listener != null) {
                this.listener.onAdImpressed();
            }
        }

        @Override
        public void onAdClicked() {
            this.adapter.dispatch(this, this.sink, decodeString("").intern());
            if (this.listener == null) {
                return;
            }
            this.listener.onAdClicked();
        }

        @Override
        public final Object getListener() {
            return this.listener;
        }

        // Decodes a string whose first four characters seed the XOR of the rest.
        private static String decodeString(String data) {
            if ("".equals(data)) return ""; // the text was blanked: nothing to decode
            char[] chars = data != null ? data.toCharArray() : null;
            char[] decoded = CharShuffler.permuteChars(key, chars);
            for (int i = 4; i < decoded.length; i++) {
                decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * key);
            }

            return new String(decoded, 4, decoded.length - 4);
        }

        static void initStatics() {}
    }

    class RewardedVideoForwarder implements MoPubRewardedVideoListener, BridgeListener {
        private static char key = '\u3315';
        private static int table;
        private static long salt;
        private MoPubAdapter adapter;
        private MoPubRewardedVideoListener listener;
        private MessageSink sink;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cd$e;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cd$e;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/cd$e;-><clinit>()V");
            }
        }

        RewardedVideoForwarder(MoPubRewardedVideoListener listener, MessageSink sink) {
            this.adapter = MoPubAdapter.this;
            this.listener = listener;
            this.sink = sink;
        }

        @Override
        public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
            this.adapter.dispatch(this, this.sink, decodeString("",
                    "\0\0\0\0", 513077440, '\ubc29', "").intern(), adUnitId);
            if (this.listener != null) {
                this.listener.onRewardedVideoLoadSuccess(adUnitId);
            }
        }

        @Override
        public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            this.adapter.dispatch(this, this.sink, decodeString("",
                    "\0\0\0\0", 2062527687, '\u2c60', "").intern(), adUnitId, errorCode);
            if (this.listener == null) {
                return;
            }
            this.listener.onRewardedVideoLoadFailure(adUnitId, errorCode);
        }

        @Override
        public void onRewardedVideoStarted(@NonNull String adUnitId) {
            this.adapter.dispatch(this, this.sink, decodeString("",
                    "\0\0\0\0", 1602470959, '\0', "").intern(), adUnitId);
            if (this.listener == null) {
                return;
            }
            this.listener.onRewardedVideoStarted(adUnitId);
        }

        @Override
        public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            this.adapter.dispatch(this, this.sink, decodeString("",
                    "\0\0\0\0", 443367, '\u037d', "").intern(), adUnitId, errorCode);
            if (this.listener != null) {
                this.listener.onRewardedVideoPlaybackError(adUnitId, errorCode);
            }
        }

        @Override
        public void onRewardedVideoClosed(@NonNull String adUnitId) {
            this.adapter.dispatch(this, this.sink, decodeString("",
                    "\0\0\0\0", 0, '\0', "").intern(), adUnitId);
            if (this.listener != null) {
                this.listener.onRewardedVideoClosed(adUnitId);
            }
        }

        @Override
        public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
            this.adapter.dispatch(this, this.sink, decodeString("",
                    "\0\0\0\0", 114781870, '\0', "").intern(), adUnitIds, reward);
            if (this.listener != null) {
                this.listener.onRewardedVideoCompleted(adUnitIds, reward);
            }
        }

        @Override
        public void onRewardedVideoClicked(String adUnitId) {
            this.adapter.dispatch(this, this.sink, decodeString("",
                    "\0\0\0\0", -431783382, '\0', "").intern(), adUnitId);
            if (this.listener != null) {
                this.listener.onRewardedVideoClicked(adUnitId);
            }
        }

        @Override
        public final Object getListener() {
            return this.listener;
        }

        // Decodes a string by mixing a four-character state with the key text.
        private static String decodeString(String data, String keyText, int keyShift, char seed, String stateText) {
            char[] state = stateText != null ? stateText.toCharArray() : null;
            char[] keyChars = keyText != null ? keyText.toCharArray() : null;
            char[] input = data != null ? data.toCharArray() : null;

            char[] mixedState = state.clone();
            char[] mixedKey = keyChars.clone();
            mixedState[0] = (char) (seed ^ mixedState[0]);
            mixedKey[2] += (char) keyShift;

            char[] result = new char[input.length];
            for (int index = 0; index < result.length; index++) {
                decodeIndividualCharacter(input, mixedState, mixedKey, result, index);
            }
            return new String(result);
        }

        private static void decodeIndividualCharacter(char[] phrase, char[] state, char[] keyword, char[] result, int index) {
            CharMixer.mix(state, keyword, index);
            result[index] = (char) (phrase[index] ^ state[(index + 3) % 4] ^ salt ^ table ^ key);
        }

        static void initStatics() {}
    }
}
