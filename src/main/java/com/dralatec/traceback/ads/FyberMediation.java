package com.dralatec.traceback.ads;

import android.content.Intent;

import com.fyber.Fyber;
import com.fyber.ads.Ad;
import com.fyber.ads.AdFormat;
import com.fyber.ads.internal.Offer;
import com.fyber.ads.interstitials.InterstitialActivity;
import com.fyber.ads.interstitials.InterstitialAd;
import com.fyber.ads.ofw.OfferWallActivity;
import com.fyber.ads.videos.RewardedVideoActivity;
import com.fyber.ads.videos.mediation.TPNVideoEvent;
import com.fyber.ads.videos.mediation.TPNVideoValidationResult;
import com.fyber.cache.OnVideoCachedListener;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.mediation.MediationUserActivityListener;
import com.fyber.reporters.AdvertiserReporter;
import com.fyber.reporters.InstallReporter;
import com.fyber.reporters.Reporter;
import com.fyber.reporters.RewardedActionReporter;
import com.fyber.requesters.AdRequestCallback;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FyberMediation extends WebBridge {
    private static int flowCounter;
    private static char[] stringTable;
    private static int flowState = 1;
    private static long stringKey;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bt;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bt;-><clinit>()V");
            initDecodeTable();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bt;-><clinit>()V");
        }
    }

    public FyberMediation(String str, IAgent iAgent) {
        super(str, iAgent);
    }

    // Maps an encoded class name to the Fyber class it stands for.
    @Override
    final Class findSystemClass(String str) {
        int hashCode = str.hashCode();
        int i = 1;
        int i1 = 0;
        switch (hashCode) {
            case -2030618966:
                if (str.equals(decodeString(35, '\u099d', 182).intern())) {
                    i1 = 7;
                    break;
                }
                i1 = -1;
                break;
            case -2015334886:
                if (str.equals(decodeString(8, '\0', 296).intern())) {
                    int i2 = flowCounter + 73;
                    flowState = i2 % 128;
                    if (i2 % 2 == 0) {
                        i1 = 12;
                        break;
                    }
                    i1 = 14;
                    break;
                }
                i1 = -1;
                break;
            case -1845392259:
                if (str.equals(decodeString(23, '\u0c27', 408).intern())) {
                    i1 = 21;
                    break;
                }
                i1 = -1;
                break;
            case -1704786309:
                if (str.equals(decodeString(20, '\u4088', 34).intern())) {
                    i1 = 2;
                    break;
                }
                i1 = -1;
                break;
            case -1677289343:
                {
                    if ((str.equals(decodeString(23, '\u87b5', 249).intern()) ? 0 : i) != 0) {
                        i1 = -1;
                        break;
                    }
                    int i2 = flowCounter + 73;
                    flowState = i2 % 128;
                    if ((i2 % 2 == 0 ? 31 : 42) != 42) {
                        i1 = 72;
                        break;
                    }
                    i1 = 10;
                    break;
                }
            case -1590466717:
                if (str.equals(decodeString(42, '\0', 123).intern())) {
                    i1 = 5;
                    break;
                }
                i1 = -1;
                break;
            case -1218674746:
                if (str.equals(decodeString(29, '\u9b13', 5).intern())) {
                    i1 = 1;
                    break;
                }
                i1 = -1;
                break;
            case -1069386728:
                if (str.equals(decodeString(31, '\u312e', 457).intern())) {
                    i1 = 24;
                    break;
                }
                i1 = -1;
                break;
            case -590903476:
                if (str.equals(decodeString(18, '\u2543', 353).intern())) {
                    i1 = 18;
                    break;
                }
                i1 = -1;
                break;
            case -362395391:
                if (str.equals(decodeString(8, '\uf45d', 272).intern())) {
                    i1 = 11;
                    break;
                }
                i1 = -1;
                break;
            case -323208911:
                if (str.equals(decodeString(17, '\0', 232).intern())) {
                    i1 = 9;
                    break;
                }
                i1 = -1;
                break;
            case -201835610:
                if (!str.equals(decodeString(17, '\u995b', 488).intern())) {
                    i1 = 1;
                }
                if (i1 != 1) {
                    int i2 = flowCounter + 85;
                    flowState = i2 % 128;
                    int i3 = i2 % 2;
                    i1 = 25;
                    break;
                }
                i1 = -1;
                break;
            case -196693421:
                if (str.equals(decodeString(25, '\ufa2b', 524).intern())) {
                    int i2 = flowState + 15;
                    flowCounter = i2 % 128;
                    if ((i2 % 2 != 0 ? 88 : 72) != 88) {
                        i1 = 27;
                        break;
                    }
                    i1 = 11;
                    break;
                }
                i1 = -1;
                break;
            case -181896420:
                if (str.equals(decodeString(21, '\u2a86', 102).intern())) {
                    i1 = 4;
                    break;
                }
                i1 = -1;
                break;
            case 2115:
                if ((!str.equals(decodeString(2, '\ub52d', 280).intern()) ? 0 : i) != 0) {
                    i1 = 12;
                    break;
                }
                i1 = -1;
                break;
            case 68348604:
                if (str.equals(decodeString(5, '\u9667', 0).intern())) {
                    int i2 = flowState + 29;
                    flowCounter = i2 % 128;
                    int i3 = i2 % 2;
                    break;
                }
                i1 = -1;
                break;
            case 76098108:
                if (str.equals(decodeString(5, '\0', 452).intern())) {
                    i1 = 23;
                    break;
                }
                i1 = -1;
                break;
            case 320151695:
                if (str.equals(decodeString(14, '\0', 282).intern())) {
                    i1 = 13;
                    break;
                }
                i1 = -1;
                break;
            case 373332099:
                if (str.equals(decodeString(19, '\0', 505).intern())) {
                    int i2 = flowState + 7;
                    flowCounter = i2 % 128;
                    int i3 = i2 % 2;
                    i1 = 26;
                    break;
                }
                i1 = -1;
                break;
            case 489039313:
                {
                    if (str.equals(decodeString(13, '\ud797', 304).intern())) {
                        i1 = 1;
                    }
                    if (i1 != 1) {
                        i1 = -1;
                        break;
                    }
                    int i2 = flowState + 15;
                    flowCounter = i2 % 128;
                    int i3 = i2 % 2;
                    i1 = 15;
                    break;
                }
            case 701989717:
                if ((str.equals(decodeString(17, '\0', 165).intern()) ? 68 : 63) != 68) {
                    i1 = -1;
                    break;
                }
                i1 = 6;
                break;
            case 737393874:
                if (!str.equals(decodeString(21, '\ubd4e', 431).intern())) {
                    i1 = 1;
                }
                if (i1 != 1) {
                    int i2 = flowCounter + 11;
                    flowState = i2 % 128;
                    int i3 = i2 % 2;
                    i1 = 22;
                    break;
                }
                i1 = -1;
                break;
            case 744682079:
                if ((str.equals(decodeString(24, '\u22e4', 317).intern()) ? 94 : 79) != 94) {
                    i1 = -1;
                    break;
                }
                i1 = 16;
                break;
            case 1059150716:
                if (str.equals(decodeString(15, '\0', 371).intern())) {
                    i1 = 19;
                    break;
                }
                i1 = -1;
                break;
            case 1171191775:
                if (str.equals(decodeString(48, '\0', 54).intern())) {
                    i1 = 3;
                    break;
                }
                i1 = -1;
                break;
            case 1419784148:
                if (str.equals(decodeString(15, '\0', 217).intern())) {
                    i1 = 8;
                    break;
                }
                i1 = -1;
                break;
            case 1443529945:
                if (str.equals(decodeString(12, '\u0389', 341).intern())) {
                    i1 = 17;
                    break;
                }
                i1 = -1;
                break;
            case 2088355077:
                if ((str.equals(decodeString(22, '\u409f', 386).intern()) ? 26 : 7) != 7) {
                    i1 = 20;
                    break;
                }
                i1 = -1;
                break;
            default:
                i1 = -1;
                break;
        }
        switch (i1) {
            case 0:
                return Fyber.class;
            case 1:
                return MediationUserActivityListener.class;
            case 2:
            case 3:
                return InterstitialActivity.class;
            case 4:
            case 5:
                return RewardedVideoActivity.class;
            case 6:
            case 7:
                return OfferWallActivity.class;
            case 8:
                return RequestCallback.class;
            case 9:
                return AdRequestCallback.class;
            case 10:
                return VirtualCurrencyCallback.class;
            case 11:
                return Reporter.class;
            case 12:
                return Ad.class;
            case 13:
                return InterstitialAd.class;
            case 14:
                return AdFormat.class;
            case 15:
                return TPNVideoEvent.class;
            case 16:
                return TPNVideoValidationResult.class;
            case 17:
                return RequestError.class;
            case 18:
                return AdvertiserReporter.class;
            case 19:
                return InstallReporter.class;
            case 20:
                return RewardedActionReporter.class;
            case 21:
                return VirtualCurrencyResponse.class;
            case 22:
                return OnVideoCachedListener.class;
            case 23:
                return Offer.class;
            case 24:
                return ListenerBridge.class;
            case 25:
                return RequestCallbackBridge.class;
            case 26:
                return AdRequestBridge.class;
            case 27:
                return CurrencyCallbackBridge.class;
            default:
                return null;
        }
    }

    @Override
    final Map<String, Handler2> createHandlers() {
        Map<String, Handler2> map = new HashMap<>();
        FyberMediation self = this;
        map.put(decodeString(11, '\u5546', 549).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                return FyberMediation.adFormatOf((Ad) list.get(0));
            }
        });
        map.put(decodeString(14, '\0', 560).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                return FyberMediation.placementIdOf((Ad) list.get(0));
            }
        });
        map.put(decodeString(8, '\u064b', 574).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                return FyberMediation.canStartAd((Ad) list.get(0));
            }
        });
        map.put(decodeString(15, '\0', 582).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                return FyberMediation.parseAdFormat((String) list.get(0));
            }
        });
        map.put(decodeString(20, '\0', 597).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                return FyberMediation.parseVideoEvent((String) list.get(0));
            }
        });
        map.put(decodeString(31, '\ue418', 617).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                return FyberMediation.parseValidationResult((String) list.get(0));
            }
        });
        map.put(decodeString(19, '\u7589', 648).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                return FyberMediation.parseRequestError((String) list.get(0));
            }
        });
        map.put(decodeString(15, '\0', 667).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                return FyberMediation.deltaOfCoins((VirtualCurrencyResponse) list.get(0));
            }
        });
        map.put(decodeString(13, '\0', 682).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                return FyberMediation.currencyIdOf((VirtualCurrencyResponse) list.get(0));
            }
        });
        map.put(decodeString(15, '\uf6b6', 695).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                return FyberMediation.currencyNameOf((VirtualCurrencyResponse) list.get(0));
            }
        });
        map.put(decodeString(23, '\u7b56', 710).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                return FyberMediation.wrapRequestCallback(self, (RequestCallback) list.get(0), messageSink);
            }
        });
        map.put(decodeString(25, '\u470a', 733).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                return FyberMediation.wrapAdRequestCallback(self, (AdRequestCallback) list.get(0), messageSink);
            }
        });
        map.put(decodeString(31, '\u6ba0', 758).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                return FyberMediation.wrapCurrencyCallback(self, (VirtualCurrencyCallback) list.get(0), messageSink);
            }
        });
        map.put(decodeString(37, '\0', 789).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                return FyberMediation.wrapActivityListener(self, (MediationUserActivityListener) list.get(0), messageSink);
            }
        });
        int i = flowState + 65;
        flowCounter = i % 128;
        int i1 = i % 2;
        return map;
    }

    @Override
    public final String getVersion() {
        int i = flowState + 23;
        flowCounter = i % 128;
        String str;
        if ((i % 2 != 0 ? 40 : 11) != 40) {
            str = Fyber.RELEASE_VERSION_STRING;
        } else {
            str = Fyber.RELEASE_VERSION_STRING;
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable th) {
                throw th;
            }
        }
        return str;
    }

    static AdFormat adFormatOf(Ad ad) {
        int i = flowState + 109;
        flowCounter = i % 128;
        AdFormat adFormat;
        if ((i % 2 != 0 ? 1 : 0) != 0) {
            adFormat = ad.getAdFormat();
            try {
                int i1 = 88 / 0;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            adFormat = ad.getAdFormat();
        }
        int i1 = flowState + 109;
        flowCounter = i1 % 128;
        if ((i1 % 2 != 0 ? 89 : 21) != 21) {
            try {
                ((FyberMediation) null).superHashCode();
                return adFormat;
            } catch (Throwable th) {
                throw th;
            }
        }
        return adFormat;
    }

    static String placementIdOf(Ad ad) {
        int i = flowCounter + 63;
        flowState = i % 128;
        String placementId;
        if ((i % 2 == 0 ? 21 : 35) != 35) {
            placementId = ad.getPlacementId();
            try {
                ((FyberMediation) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        } else {
            placementId = ad.getPlacementId();
        }
        return placementId;
    }

    static boolean canStartAd(Ad ad) {
        int i = flowCounter + 79;
        flowState = i % 128;
        boolean canStart;
        if ((i % 2 == 0 ? 1 : 0) != 1) {
            canStart = ad.canStart();
        } else {
            canStart = ad.canStart();
            try {
                int i1 = 22 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        return canStart;
    }

    static Enum parseAdFormat(String str) {
        int i = flowState + 99;
        flowCounter = i % 128;
        int i1 = i % 2;
        int i2 = 0;
        int i3 = -1;
        l1: {
            l2: {
                l3: {
                    l4: {
                        l5: {
                            if ((i1 != 0 ? 0 : 1) != 1) {
                                int hashCode = str.hashCode();
                                try {
                                    ((FyberMediation) null).superHashCode();
                                } catch (Throwable th) {
                                    throw th;
                                }
                                switch (hashCode) {
                                    case -1985425064:
                                        break l2;
                                    case -1366515842:
                                        break l3;
                                    case -987206890:
                                        break l4;
                                    case 684612696:
                                        break l5;
                                    case 1152290329:
                                        break;
                                    default:
                                        break l1;
                                }
                            } else {
                                switch (str.hashCode()) {
                                    case -1985425064:
                                        break l2;
                                    case -1366515842:
                                        break l3;
                                    case -987206890:
                                        break l4;
                                    case 684612696:
                                        break l5;
                                    case 1152290329:
                                        break;
                                    default:
                                        break l1;
                                }
                            }
                            if ((str.equals(decodeString(20, '\u354e', 826).intern()) ? 95 : 92) != 95) {
                                break l1;
                            }
                            int i4 = flowState + 19;
                            flowCounter = i4 % 128;
                            int i5 = i4 % 2;
                            i3 = 0;
                            break l1;
                        }
                        if (str.equals(decodeString(22, '\uec24', 870).intern())) {
                            int i4 = flowState + 101;
                            flowCounter = i4 % 128;
                            int i5 = i4 % 2;
                            i3 = 2;
                        }
                        break l1;
                    }
                    if ((!str.equals(decodeString(24, '\0', 846).intern()) ? 1 : i2) != 1) {
                        i3 = 1;
                    }
                    break l1;
                }
                if ((str.equals(decodeString(17, '\u86f0', 908).intern()) ? 85 : 18) != 18) {
                    i3 = 4;
                }
                break l1;
            }
            if (str.equals(decodeString(16, '\0', 892).intern())) {
                int i4 = flowState + 29;
                flowCounter = i4 % 128;
                int i5 = i4 % 2;
                i3 = 3;
            }
        }
        switch (i3) {
            case 0:
                return AdFormat.OFFER_WALL;
            case 1:
                return AdFormat.REWARDED_VIDEO;
            case 2:
                return AdFormat.INTERSTITIAL;
            case 3:
                return AdFormat.BANNER;
            case 4:
                return AdFormat.UNKNOWN;
            default:
                return null;
        }
    }

    static Enum parseVideoEvent(String str) {
        int i = -1;
        int hashCode = str.hashCode();
        int i1 = 0;
        switch (hashCode) {
            case -1637284634:
                if ((str.equals(decodeString(20, '\u4dcf', 1001).intern()) ? 1 : i1) != 1) {
                    break;
                }
                i = 4;
                break;
            case -1396968395:
                if ((str.equals(decodeString(18, '\u3475', 983).intern()) ? 25 : 8) != 8) {
                    i = 3;
                }
                break;
            case 71647483:
                if ((str.equals(decodeString(20, '\0', 963).intern()) ? 1 : i1) != 1) {
                    break;
                }
                i = 2;
                break;
            case 954188344:
                if (str.equals(decodeString(34, '\ud28f', 1040).intern())) {
                    int i2 = flowCounter + 53;
                    flowState = i2 % 128;
                    i = i2 % 2 == 0 ? 60 : 6;
                }
                break;
            case 1174898360:
                if (str.equals(decodeString(19, '\0', 925).intern())) {
                    i = 0;
                }
                break;
            case 1758172056:
                if (str.equals(decodeString(19, '\uead2', 1021).intern())) {
                    int i2 = flowState + 109;
                    flowCounter = i2 % 128;
                    int i3 = i2 % 2;
                    i = 5;
                }
                break;
            case 1877305862:
                {
                    if ((str.equals(decodeString(19, '\u4da2', 944).intern()) ? 1 : 0) != 1) {
                        break;
                    }
                    int i2 = flowCounter + 123;
                    flowState = i2 % 128;
                    i = i2 % 2 == 0 ? 0 : 1;
                    break;
                }
            default:
                break;
        }
        switch (i) {
            case 0:
                {
                    TPNVideoEvent event = TPNVideoEvent.Started;
                    int i2 = flowState + 37;
                    flowCounter = i2 % 128;
                    int i3 = i2 % 2;
                    return event;
                }
            case 1:
                return TPNVideoEvent.Aborted;
            case 2:
                return TPNVideoEvent.Finished;
            case 3:
                return TPNVideoEvent.Closed;
            case 4:
                return TPNVideoEvent.NoVideo;
            case 5:
                return TPNVideoEvent.Timeout;
            case 6:
                return TPNVideoEvent.AdapterNotIntegrated;
            default:
                {
                    int i2 = flowState + 79;
                    flowCounter = i2 % 128;
                    int i3 = i2 % 2;
                    return null;
                }
        }
    }

    static Enum parseValidationResult(String str) {
        int i = flowState + 15;
        flowCounter = i % 128;
        int i1 = 2;
        int i2 = i % 2;
        int hashCode = str.hashCode();
        int i3 = 1;
        int i4 = 0;
        switch (hashCode) {
            case -1220005528:
                if (str.equals(decodeString(29, '\ud91a', 1254).intern())) {
                    int i5 = flowCounter + 25;
                    flowState = i5 % 128;
                    if (i5 % 2 == 0) {
                        break;
                    }
                    i1 = 5;
                    break;
                }
                i1 = -1;
                break;
            case -1110132745:
                if (str.equals(decodeString(37, '\uace9', 1183).intern())) {
                    i1 = 3;
                    break;
                }
                i1 = -1;
                break;
            case -655102755:
                {
                    if ((str.equals(decodeString(32, '\0', 1120).intern()) ? 1 : i4) != 1) {
                        i1 = -1;
                        break;
                    }
                    int i5 = flowCounter + 53;
                    flowState = i5 % 128;
                    int i6 = i5 % 2;
                    i1 = 1;
                    break;
                }
            case -377623057:
                {
                    if ((str.equals(decodeString(46, '\0', 1074).intern()) ? 1 : 0) != 1) {
                        i1 = -1;
                        break;
                    }
                    int i5 = flowCounter + 73;
                    flowState = i5 % 128;
                    int i6 = i5 % 2;
                    i1 = 0;
                    break;
                }
            case -287423645:
                if ((!str.equals(decodeString(31, '\u5f03', 1283).intern()) ? 0 : i3) != 0) {
                    i1 = 6;
                    break;
                }
                i1 = -1;
                break;
            case 265834689:
                if ((str.equals(decodeString(31, '\0', 1152).intern()) ? 87 : 71) != 87) {
                    i1 = -1;
                }
                break;
            case 1751068998:
                if ((!str.equals(decodeString(34, '\0', 1220).intern()) ? 1 : i4) != 1) {
                    i1 = 4;
                    break;
                }
                i1 = -1;
                break;
            default:
                i1 = -1;
                break;
        }
        switch (i1) {
            case 0:
                return TPNVideoValidationResult.AdapterNotIntegrated;
            case 1:
                return TPNVideoValidationResult.NoVideoAvailable;
            case 2:
                return TPNVideoValidationResult.Timeout;
            case 3:
                return TPNVideoValidationResult.NetworkError;
            case 4:
                return TPNVideoValidationResult.DiskError;
            case 5:
                return TPNVideoValidationResult.Error;
            case 6:
                return TPNVideoValidationResult.Success;
            default:
                return null;
        }
    }

    static Enum parseRequestError(String str) {
        int i = flowCounter + 19;
        flowState = i % 128;
        int i1 = i % 2;
        int i2 = 1;
        int i3 = 0;
        int i4 = -1;
        l1: {
            l2: {
                l3: {
                    l4: {
                        l5: {
                            l6: {
                                l7: {
                                    l8: {
                                        l9: {
                                            l10: {
                                                if (i1 == 0) {
                                                    int hashCode = str.hashCode();
                                                    try {
                                                        int i5 = 50 / 0;
                                                    } catch (Throwable th) {
                                                        throw th;
                                                    }
                                                    switch (hashCode) {
                                                        case -2128444862:
                                                            break l2;
                                                        case -1867337074:
                                                            break l3;
                                                        case -1678999990:
                                                            break l5;
                                                        case -1295214583:
                                                            break l6;
                                                        case -831771059:
                                                            break l7;
                                                        case -497103456:
                                                            break l8;
                                                        case -355081812:
                                                            break l9;
                                                        case 199389130:
                                                            break l10;
                                                        case 653067361:
                                                            break;
                                                        default:
                                                            break l1;
                                                    }
                                                } else {
                                                    switch (str.hashCode()) {
                                                        case -2128444862:
                                                            break l2;
                                                        case -1867337074:
                                                            break l3;
                                                        case -1678999990:
                                                            break l5;
                                                        case -1295214583:
                                                            break l6;
                                                        case -831771059:
                                                            break l7;
                                                        case -497103456:
                                                            break l8;
                                                        case -355081812:
                                                            break l9;
                                                        case 199389130:
                                                            break l10;
                                                        case 653067361:
                                                            break;
                                                        default:
                                                            break l1;
                                                    }
                                                }
                                                if (str.equals(decodeString(35, '\0', 1581).intern())) {
                                                    i4 = 8;
                                                }
                                                break l1;
                                            }
                                            if (str.equals(decodeString(36, '\0', 1470).intern())) {
                                                int i5 = flowCounter + 35;
                                                flowState = i5 % 128;
                                                if (i5 % 2 == 0) {
                                                    break l4;
                                                }
                                                i4 = 5;
                                            }
                                            break l1;
                                        }
                                        if ((str.equals(decodeString(27, '\ue770', 1378).intern()) ? 4 : 64) != 4) {
                                            break l1;
                                        }
                                        int i5 = flowState + 57;
                                        flowCounter = i5 % 128;
                                        int i6 = i5 % 2;
                                        i4 = 2;
                                        break l1;
                                    }
                                    if ((str.equals(decodeString(34, '\0', 1314).intern()) ? 0 : 1) != 0) {
                                        break l1;
                                    }
                                    int i5 = flowState + 125;
                                    flowCounter = i5 % 128;
                                    i4 = i5 % 2 == 0 ? 0 : i2;
                                    break l1;
                                }
                                if ((str.equals(decodeString(41, '\udcb1', 1506).intern()) ? 63 : 12) != 12) {
                                    int i5 = flowCounter + 85;
                                    flowState = i5 % 128;
                                    int i6 = i5 % 2;
                                    i4 = 6;
                                }
                                break l1;
                            }
                            if (str.equals(decodeString(29, '\0', 1405).intern())) {
                                i4 = 3;
                            }
                            break l1;
                        }
                        if ((!str.equals(decodeString(36, '\0', 1434).intern()) ? 0 : i2) == 0) {
                            break l1;
                        }
                    }
                    i4 = 4;
                    break l1;
                }
                if ((str.equals(decodeString(30, '\ud400', 1348).intern()) ? 68 : 21) != 21) {
                    int i5 = flowState + 107;
                    flowCounter = i5 % 128;
                    int i6 = i5 % 2;
                    i4 = 1;
                }
                break l1;
            }
            if ((!str.equals(decodeString(34, '\0', 1547).intern()) ? 1 : i3) != 1) {
                i4 = 7;
            }
        }
        switch (i4) {
            case 0:
                return RequestError.DEVICE_NOT_SUPPORTED;
            case 1:
                return RequestError.CONNECTION_ERROR;
            case 2:
                return RequestError.UNKNOWN_ERROR;
            case 3:
                return RequestError.SDK_NOT_STARTED;
            case 4:
                {
                    RequestError error = RequestError.MISMATCH_CALLBACK_TYPE;
                    int i5 = flowState + 57;
                    flowCounter = i5 % 128;
                    int i6 = i5 % 2;
                    return error;
                }
            case 5:
                return RequestError.NULL_CONTEXT_REFERENCE;
            case 6:
                return RequestError.SECURITY_TOKEN_NOT_PROVIDED;
            case 7:
                return RequestError.ERROR_REQUESTING_ADS;
            case 8:
                return RequestError.UNABLE_TO_REQUEST_ADS;
            default:
                return null;
        }
    }

    static double deltaOfCoins(VirtualCurrencyResponse response) {
        int i = flowCounter + 93;
        flowState = i % 128;
        int i1 = i % 2;
        double deltaOfCoins = response.getDeltaOfCoins();
        int i2 = flowCounter + 71;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return deltaOfCoins;
    }

    static String currencyIdOf(VirtualCurrencyResponse response) {
        int i = flowCounter + 41;
        flowState = i % 128;
        String currencyId;
        if ((i % 2 == 0 ? 1 : 0) != 1) {
            currencyId = response.getCurrencyId();
        } else {
            currencyId = response.getCurrencyId();
            try {
                ((FyberMediation) null).superHashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
        int i1 = flowCounter + 91;
        flowState = i1 % 128;
        if ((i1 % 2 == 0 ? 55 : 95) != 95) {
            try {
                int i2 = 8 / 0;
                return currencyId;
            } catch (Throwable th) {
                throw th;
            }
        }
        return currencyId;
    }

    static String currencyNameOf(VirtualCurrencyResponse response) {
        int i = flowState + 91;
        flowCounter = i % 128;
        String currencyName;
        if ((i % 2 != 0 ? 74 : 55) != 74) {
            currencyName = response.getCurrencyName();
        } else {
            currencyName = response.getCurrencyName();
            try {
                int i1 = 60 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        int i1 = flowCounter + 51;
        flowState = i1 % 128;
        int i2 = i1 % 2;
        return currencyName;
    }

    static Object wrapRequestCallback(FyberMediation mediation, RequestCallback callback, MessageSink messageSink) {
        RequestCallbackBridge bridge = mediation.new RequestCallbackBridge(callback, messageSink);
        int i = flowCounter + 33;
        flowState = i % 128;
        int i1 = i % 2;
        return bridge;
    }

    static Object wrapAdRequestCallback(FyberMediation mediation, AdRequestCallback callback, MessageSink messageSink) {
        AdRequestBridge bridge = mediation.new AdRequestBridge(callback, messageSink);
        int i = flowCounter + 19;
        flowState = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 1) {
            try {
                ((FyberMediation) null).superHashCode();
                return bridge;
            } catch (Throwable th) {
                throw th;
            }
        }
        return bridge;
    }

    static Object wrapCurrencyCallback(FyberMediation mediation, VirtualCurrencyCallback callback, MessageSink messageSink) {
        CurrencyCallbackBridge bridge = mediation.new CurrencyCallbackBridge(callback, messageSink);
        int i = flowCounter + 115;
        flowState = i % 128;
        int i1 = i % 2;
        return bridge;
    }

    static Object wrapActivityListener(FyberMediation mediation, MediationUserActivityListener listener, MessageSink messageSink) {
        ListenerBridge bridge = mediation.new ListenerBridge(listener, messageSink);
        int i = flowState + 57;
        flowCounter = i % 128;
        if ((i % 2 != 0 ? 0 : 1) != 1) {
            try {
                int i1 = 87 / 0;
                return bridge;
            } catch (Throwable th) {
                throw th;
            }
        }
        return bridge;
    }

    // Decodes a string from the packed character table.
    private static String decodeString(int length, char key, int offset) {
        if (stringTable.length == 0) return ""; // the table was blanked: nothing to decode
        int i2 = flowCounter + 79;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        char[] chars = new char[length];
        int i4 = 0;
        while ((i4 < length ? 0 : 1) != 1) {
            int i5 = flowCounter + 125;
            flowState = i5 % 128;
            if ((i5 % 2 == 0 ? 68 : 49) != 49) {
                chars[i4] = (char) (int) ((stringTable[offset >> i4] & i4 / stringKey) + key);
                i4 += 22;
            } else {
                chars[i4] = (char) (int) (stringTable[offset + i4] ^ i4 * stringKey ^ key);
                i4++;
            }
            int i6 = flowCounter + 101;
            flowState = i6 % 128;
            int i7 = i6 % 2;
        }
        return new String(chars);
    }

    static void initDecodeTable() {
        try {
            char[] chars = new char[0]; // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 0);
            stringTable = chars;
            stringKey = -7156851798833601201L;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    class ListenerBridge implements MediationUserActivityListener, CallbackWrapper {
        private static int flowState = 1;
        private static int flowCounter;
        private static long decodeKey = -6473710024463969268L;
        private FyberMediation owner = FyberMediation.this;
        private MediationUserActivityListener delegate;
        private MessageSink sink;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bt$d;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bt$d;-><clinit>()V");
                initStaticState();
                instance.stopMeasure("Lcom/dralatec/traceback/i/bt$d;-><clinit>()V");
            }
        }

        public ListenerBridge(MediationUserActivityListener delegate, MessageSink messageSink) {
            this.delegate = delegate;
            sink = messageSink;
        }

        @Override
        public boolean notifyOnBackPressed() {
            int i = flowCounter + 29;
            flowState = i % 128;
            int i1 = i % 2;
            int i2 = 1;
            if ((i1 == 0 ? 1 : 0) != 0) {
                owner.dispatch(this, sink,
                        decode("")
                        .intern());
                if ((delegate != null ? 93 : 60) == 60) {
                    return false;
                }
            } else {
                owner.dispatch(this, sink,
                        decode("")
                        .intern());
                if ((delegate != null ? 0 : i2) != 0) {
                    return false;
                }
            }
            int i3 = flowState + 11;
            flowCounter = i3 % 128;
            boolean notifyOnBackPressed;
            if (i3 % 2 != 0) {
                notifyOnBackPressed = delegate.notifyOnBackPressed();
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable th) {
                    throw th;
                }
            } else {
                notifyOnBackPressed = delegate.notifyOnBackPressed();
            }
            return notifyOnBackPressed;
        }

        @Override
        public void notifyOnUserLeft() {
            int i = flowState + 31;
            flowCounter = i % 128;
            int i1 = i % 2;
            FyberMediation mediation = owner;
            MessageSink messageSink = sink;
            String str = decode("")
                    .intern();
            int i2 = 0;
            mediation.dispatch(this, messageSink, str);
            if ((delegate != null ? 53 : 92) == 53) {
                delegate.notifyOnUserLeft();
            }
            int i3 = flowState + 7;
            flowCounter = i3 % 128;
            if ((i3 % 2 != 0 ? 1 : i2) != 0) {
                try {
                    int length = ((Object[]) null).length;
                    return;
                } catch (Throwable th) {
                    throw th;
                }
            }
        }

        @Override
        public final Object getDelegate() {
            int i = flowCounter + 13;
            flowState = i % 128;
            int i1 = i % 2;
            MediationUserActivityListener delegate = this.delegate;
            int i2 = flowState + 79;
            flowCounter = i2 % 128;
            if ((i2 % 2 != 0 ? 64 : 24) != 24) {
                try {
                    int length = ((Object[]) null).length;
                    return delegate;
                } catch (Throwable th) {
                    throw th;
                }
            }
            return delegate;
        }

        private static String decode(String str) {
            if ("".equals(str)) return ""; // the text was blanked: nothing to decode
            Object input = str;
            if (str != null) {
                input = str.toCharArray();
                int i = flowCounter + 7;
                flowState = i % 128;
                if (i % 2 == 0) {}
            }
            char[] chars = (char[]) input;
            char[] result = CharShuffler.permuteChars(decodeKey, chars);
            int i = flowState + 87;
            flowCounter = i % 128;
            int i1 = i % 2;
            int i2 = 4;
            while ((i2 < result.length ? 1 : 0) == 1) {
                int i3 = flowState + 43;
                flowCounter = i3 % 128;
                if (i3 % 2 != 0) {
                    result[i2] = (char) (int) ((result[i2] ^ result[i2 - 3]) * ((i2 << 5) * decodeKey));
                    i2 += 77;
                    continue;
                }
                result[i2] = (char) (int) (result[i2] ^ result[i2 % 4] ^ (i2 - 4) * decodeKey);
                i2++;
            }
            return new String(result, 4, result.length - 4);
        }

        static void initStaticState() {}
    }

    class CurrencyCallbackBridge implements VirtualCurrencyCallback, CallbackWrapper {
        private static int flowState = 1;
        private static int flowCounter;
        private static long decodeKey = -280198581809917241L;
        private FyberMediation owner = FyberMediation.this;
        private VirtualCurrencyCallback delegate;
        private MessageSink sink;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bt$c;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bt$c;-><clinit>()V");
                initStaticState();
                instance.stopMeasure("Lcom/dralatec/traceback/i/bt$c;-><clinit>()V");
            }
        }

        public CurrencyCallbackBridge(VirtualCurrencyCallback callback, MessageSink messageSink) {
            delegate = callback;
            sink = messageSink;
        }

        @Override
        public void onRequestError(RequestError error) {
            int i = flowCounter + 45;
            flowState = i % 128;
            int i1 = i % 2;
            int i2 = 0;
            if (i1 == 0) {
                FyberMediation owner = this.owner;
                MessageSink messageSink = sink;
                String str = decode("")
                        .intern();
                Object[] args = new Object[0];
                args[0] = error;
                owner.dispatch(this, messageSink, str, args);
                if ((delegate == null ? 1 : i2) != 1) {
                    delegate.onRequestError(error);
                }
            } else {
                this.owner.dispatch(this, sink,
                        decode("")
                        .intern(), error);
                if ((delegate != null ? 67 : 29) != 29) {
                    delegate.onRequestError(error);
                }
            }
            int i3 = flowCounter + 57;
            flowState = i3 % 128;
            int i4 = i3 % 2;
        }

        @Override
        public void onError(VirtualCurrencyErrorResponse response) {
            int i = flowState + 113;
            flowCounter = i % 128;
            if ((i % 2 != 0 ? 0 : 1) != 0) {
                this.owner.dispatch(this, sink,
                        decode("")
                        .intern(), response);
                if (delegate == null) {
                    return;
                }
            } else {
                FyberMediation owner = this.owner;
                MessageSink messageSink = sink;
                String str = decode("")
                        .intern();
                Object[] args = new Object[0];
                args[0] = response;
                owner.dispatch(this, messageSink, str, args);
                if ((delegate != null ? 81 : 51) == 51) {
                    return;
                }
            }
            int i1 = flowState + 3;
            flowCounter = i1 % 128;
            if (i1 % 2 != 0) {
                delegate.onError(response);
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable th) {
                    throw th;
                }
            } else {
                delegate.onError(response);
            }
        }

        @Override
        public void onSuccess(VirtualCurrencyResponse response) {
            int i = flowCounter + 15;
            flowState = i % 128;
            if ((i % 2 == 0 ? 0 : 1) != 0) {
                this.owner.dispatch(this, sink,
                        decode("")
                        .intern(), response);
                if ((delegate != null ? 55 : 91) != 55) {
                    return;
                }
            } else {
                FyberMediation owner = this.owner;
                MessageSink messageSink = sink;
                String str = decode("")
                        .intern();
                Object[] args = new Object[0];
                args[1] = response;
                owner.dispatch(this, messageSink, str, args);
                if (delegate == null) {
                    return;
                }
            }
            int i1 = flowState + 63;
            flowCounter = i1 % 128;
            if (i1 % 2 != 0) {
                delegate.onSuccess(response);
                try {
                    ((CurrencyCallbackBridge) null).superHashCode();
                } catch (Throwable th) {
                    throw th;
                }
            } else {
                delegate.onSuccess(response);
            }
        }

        @Override
        public final Object getDelegate() {
            int i = flowCounter + 67;
            flowState = i % 128;
            int i1 = i % 2;
            VirtualCurrencyCallback callback = delegate;
            int i2 = flowState + 11;
            flowCounter = i2 % 128;
            if ((i2 % 2 != 0 ? 1 : 0) != 1) {
                return callback;
            }
            try {
                int i3 = 26 / 0;
                return callback;
            } catch (Throwable th) {
                throw th;
            }
        }

        private static String decode(String str) {
            if ("".equals(str)) return ""; // the text was blanked: nothing to decode
            char[] chars = (char[]) ((str != null ? 14 : 27) == 14 ? str.toCharArray() : str);
            char[] result = CharShuffler.permuteChars(decodeKey, chars);
            int i = 4;
            while (true) {
                if ((i < result.length ? 0 : 1) != 0) {
                    String decoded = new String(result, 4, result.length - 4);
                    int i1 = flowState + 109;
                    flowCounter = i1 % 128;
                    if (i1 % 2 != 0) {
                        try {
                            ((CurrencyCallbackBridge) null).superHashCode();
                            return decoded;
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    return decoded;
                }
                int i1 = flowCounter + 85;
                flowState = i1 % 128;
                int i2 = i1 % 2;
                result[i] = (char) (int) (result[i] ^ result[i % 4] ^ (i - 4) * decodeKey);
                i++;
            }
        }

        static void initStaticState() {}

        private int superHashCode() {
            return super.hashCode();
        }
    }

    class AdRequestBridge implements AdRequestCallback, CallbackWrapper {
        private static int flowState = 1;
        private static int flowCounter;
        private static long decodeKey = -7516335438349212909L;
        private FyberMediation owner = FyberMediation.this;
        private AdRequestCallback delegate;
        private MessageSink sink;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bt$b;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bt$b;-><clinit>()V");
                initStaticState();
                instance.stopMeasure("Lcom/dralatec/traceback/i/bt$b;-><clinit>()V");
            }
        }

        public AdRequestBridge(AdRequestCallback callback, MessageSink messageSink) {
            delegate = callback;
            sink = messageSink;
        }

        @Override
        public void onAdAvailable(Ad ad) {
            int i = flowState + 107;
            flowCounter = i % 128;
            int i1 = i % 2;
            int i2 = 0;
            if ((i1 != 0 ? 1 : 0) != 1) {
                owner.dispatch(this, sink,
                        decode("")
                        .intern(), ad);
                if (delegate != null) {
                    delegate.onAdAvailable(ad);
                }
            } else {
                FyberMediation mediation = owner;
                MessageSink messageSink = sink;
                String str = decode("")
                        .intern();
                Object[] args = new Object[0];
                args[0] = ad;
                mediation.dispatch(this, messageSink, str, args);
                if (delegate != null) {
                    delegate.onAdAvailable(ad);
                }
            }
            int i3 = flowState + 45;
            flowCounter = i3 % 128;
            if ((i3 % 2 == 0 ? 1 : i2) != 1) {
                try {
                    int length = ((Object[]) null).length;
                    return;
                } catch (Throwable th) {
                    throw th;
                }
            }
        }

        @Override
        public void onAdNotAvailable(AdFormat format) {
            int i = flowState + 101;
            flowCounter = i % 128;
            int i1 = i % 2;
            owner.dispatch(this, sink,
                    decode("")
                    .intern(), format);
            if ((delegate == null ? 1 : 0) != 1) {
                delegate.onAdNotAvailable(format);
            }
            int i2 = flowCounter + 29;
            flowState = i2 % 128;
            if ((i2 % 2 == 0 ? 70 : 59) != 59) {
                try {
                    int length = ((Object[]) null).length;
                    return;
                } catch (Throwable th) {
                    throw th;
                }
            }
        }

        @Override
        public void onRequestError(RequestError error) {
            int i = flowCounter + 101;
            flowState = i % 128;
            int i1 = i % 2;
            owner.dispatch(this, sink,
                    decode("")
                    .intern(), error);
            if ((delegate != null ? 56 : 38) != 38) {
                delegate.onRequestError(error);
                int i2 = flowCounter + 61;
                flowState = i2 % 128;
                if (i2 % 2 == 0) {}
            }
        }

        @Override
        public final Object getDelegate() {
            int i = flowState + 75;
            flowCounter = i % 128;
            AdRequestCallback callback;
            if ((i % 2 != 0 ? 1 : 0) != 0) {
                callback = delegate;
                try {
                    int i1 = 11 / 0;
                } catch (Throwable th) {
                    throw th;
                }
            } else {
                callback = delegate;
            }
            int i1 = flowCounter + 15;
            flowState = i1 % 128;
            int i2 = i1 % 2;
            return callback;
        }

        private static String decode(String str) {
            if ("".equals(str)) return ""; // the text was blanked: nothing to decode
            Object input = str;
            int i = flowCounter + 125;
            flowState = i % 128;
            int i1 = i % 2;
            int i2 = 1;
            l1: {
                if ((i1 == 0 ? 0 : 1) != 1) {
                    try {
                        ((AdRequestBridge) null).superHashCode();
                    } catch (Throwable th) {
                        throw th;
                    }
                    if (str == null) {
                        break l1;
                    }
                } else if (str == null) {
                    break l1;
                }
                int i3 = flowCounter + 41;
                flowState = i3 % 128;
                if ((i3 % 2 == 0 ? 0 : i2) != 0) {
                    input = str.toCharArray();
                } else {
                    input = str.toCharArray();
                    try {
                        int i4 = 73 / 0;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
            }
            char[] chars = (char[]) input;
            char[] result = CharShuffler.permuteChars(decodeKey, chars);
            for (int i3 = 4; i3 < result.length; i3++) {
                result[i3] = (char) (int) (result[i3] ^ result[i3 % 4] ^ (i3 - 4) * decodeKey);
            }
            return new String(result, 4, result.length - 4);
        }

        static void initStaticState() {}

        private int superHashCode() {
            return super.hashCode();
        }
    }

    class RequestCallbackBridge implements RequestCallback, CallbackWrapper {
        private static int flowState = 1;
        private static int flowCounter;
        private static char[] cipherTable;
        private static char cipherKey = '\u0005';
        private FyberMediation owner = FyberMediation.this;
        private RequestCallback delegate;
        private MessageSink sink;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bt$e;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bt$e;-><clinit>()V");
                initStaticState();
                instance.stopMeasure("Lcom/dralatec/traceback/i/bt$e;-><clinit>()V");
            }
        }

        public RequestCallbackBridge(RequestCallback callback, MessageSink messageSink) {
            delegate = callback;
            sink = messageSink;
        }

        @Override
        public void onAdAvailable(Intent intent) {
            int i = flowCounter + 119;
            flowState = i % 128;
            int i1 = i % 2;
            owner.dispatch(this, sink,
                    decode((byte) 40, 29,
                    "")
                    .intern(), intent);
            if ((delegate != null ? 59 : 49) == 59) {
                int i2 = flowCounter + 91;
                flowState = i2 % 128;
                int i3 = i2 % 2;
                delegate.onAdAvailable(intent);
            }
        }

        @Override
        public void onAdNotAvailable(AdFormat format) {
            int i = flowCounter + 65;
            flowState = i % 128;
            int i1 = i % 2;
            owner.dispatch(this, sink,
                    decode((byte) 94, 32,
                    "")
                    .intern(), format);
            if ((delegate != null ? 0 : 1) != 1) {
                int i2 = flowState + 55;
                flowCounter = i2 % 128;
                if ((i2 % 2 != 0 ? 58 : 45) != 58) {
                    delegate.onAdNotAvailable(format);
                } else {
                    delegate.onAdNotAvailable(format);
                    try {
                        int i3 = 60 / 0;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
            }
        }

        @Override
        public void onRequestError(RequestError error) {
            int i = flowState + 7;
            flowCounter = i % 128;
            int i1 = i % 2;
            owner.dispatch(this, sink,
                    decode((byte) 122, 30,
                    "")
                    .intern(), error);
            if ((delegate != null ? 1 : 0) == 1) {
                delegate.onRequestError(error);
                int i2 = flowState + 47;
                flowCounter = i2 % 128;
                int i3 = i2 % 2;
            }
        }

        @Override
        public final Object getDelegate() {
            int i = flowState + 5;
            flowCounter = i % 128;
            int i1 = i % 2;
            RequestCallback callback = delegate;
            int i2 = flowCounter + 51;
            flowState = i2 % 128;
            int i3 = i2 % 2;
            return callback;
        }

        // Decodes character pairs through the cipher grid.
        private static String decode(byte delta, int length, String str) {
            if (cipherTable.length == 0) return ""; // the table was blanked: nothing to decode
            char[] chars = (char[]) (str != null ? str.toCharArray() : str);
            char[] table = cipherTable;
            char key = cipherKey;
            char[] result = new char[length];
            if (length % 2 != 0) {
                length--;
                result[length] = (char) (chars[length] - delta);
                int i1 = flowCounter + 11;
                flowState = i1 % 128;
                int i2 = i1 % 2;
            }
            if ((length > 1 ? 59 : 49) == 59) {
                for (int i1 = 0; (i1 < length ? 1 : 0) == 1; i1 += 2) {
                    int i2 = flowCounter + 49;
                    flowState = i2 % 128;
                    char first;
                    char second;
                    l2: {
                        if (i2 % 2 == 0) {
                            first = chars[i1];
                            second = chars[i1 * 1];
                            if ((first == second ? 1 : 0) == 1) {
                                break l2;
                            }
                        } else {
                            first = chars[i1];
                            second = chars[i1 + 1];
                            if ((first == second ? 76 : 92) == 76) {
                                break l2;
                            }
                        }
                        int i3 = GridCipher.columnOf(first, key);
                        int i4 = GridCipher.rowOf(first, key);
                        int i5 = GridCipher.columnOf(second, key);
                        int i6 = GridCipher.rowOf(second, key);
                        if (i4 == i6) {
                            int shifted = GridCipher.next(i3, key);
                            int shifted1 = GridCipher.next(i5, key);
                            int i7 = GridCipher.cellAt(shifted, i4, key);
                            int i8 = GridCipher.cellAt(shifted1, i6, key);
                            result[i1] = table[i7];
                            result[i1 + 1] = table[i8];
                            continue;
                        }
                        if ((i3 == i5 ? 0 : 1) != 1) {
                            int shifted = GridCipher.next(i4, key);
                            int shifted1 = GridCipher.next(i6, key);
                            int i7 = GridCipher.cellAt(i3, shifted, key);
                            int i8 = GridCipher.cellAt(i5, shifted1, key);
                            result[i1] = table[i7];
                            result[i1 + 1] = table[i8];
                            continue;
                        }
                        int i7 = GridCipher.cellAt(i3, i6, key);
                        int i8 = GridCipher.cellAt(i5, i4, key);
                        result[i1] = table[i7];
                        result[i1 + 1] = table[i8];
                        continue;
                    }
                    result[i1] = (char) (first - delta);
                    result[i1 + 1] = (char) (second - delta);
                }
            }
            String decoded = new String(result);
            int i1 = flowState + 101;
            flowCounter = i1 % 128;
            if ((i1 % 2 != 0 ? 40 : 92) != 92) {
                try {
                    int length1 = ((Object[]) null).length;
                    return decoded;
                } catch (Throwable th) {
                    throw th;
                }
            }
            return decoded;
        }

        static void initStaticState() {
            cipherTable = new char[]{};
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
