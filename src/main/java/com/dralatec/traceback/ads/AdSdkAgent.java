package com.dralatec.traceback.ads;

import android.view.SurfaceView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.R;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadInfo;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.bytedance.sdk.openadsdk.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.activity.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity;
import com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity;
import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;
import com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.core.video.renderview.SSRenderTextureView;
import com.bytedance.sdk.openadsdk.core.video.renderview.SSSurfaceView;
import com.bytedance.sdk.openadsdk.core.widget.webview.SSWebView;
import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;
import com.bytedance.sdk.openadsdk.multipro.TTMultiProvider;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;
import com.ss.android.downloadlib.AdWebViewDownloadManagerImpl;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdSdkAgent extends WebBridge {
    public AdSdkAgent(String initValue, IAgent sdkAgent) {
        super(initValue, sdkAgent);
    }

    @Override
    public final String getVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    final Class findSystemClass(String s) {
        // The hash picks the candidate name, the decoded name must then match exactly.
        int index = -1;
        switch (s.hashCode()) {
            case -2080197861:
                if (s.equals(decodeText(21, '\u5a0e', 180).intern())) index = 6;
                break;
            case -2015024559:
                if (s.equals(decodeText(19, '\0', 1272).intern())) index = 46;
                break;
            case -1935156672:
                if (s.equals(decodeText(18, '\uacaf', 1214).intern())) index = 43;
                break;
            case -1912632363:
                if (s.equals(decodeText(21, '\u2a4e', 507).intern())) index = 21;
                break;
            case -1638431156:
                if (s.equals(decodeText(18, '\u13c0', 1478).intern())) index = 54;
                break;
            case -1519949615:
                if (s.equals(decodeText(18, '\0', 1496).intern())) index = 55;
                break;
            case -1463580076:
                if (s.equals(decodeText(69, '\0', 1130).intern())) index = 41;
                break;
            case -1418744020:
                if (s.equals(decodeText(29, '\u3628', 1514).intern())) index = 56;
                break;
            case -1360683101:
                if (s.equals(decodeText(21, '\uae98', 408).intern())) index = 16;
                break;
            case -1258012061:
                if (s.equals(decodeText(36, '\u5049', 278).intern())) index = 9;
                break;
            case -1251725871:
                if (s.equals(decodeText(38, '\ufafa', 1315).intern())) index = 48;
                break;
            case -1247410699:
                if (s.equals(decodeText(23, '\u6853', 1405).intern())) index = 51;
                break;
            case -1198366225:
                if (s.equals(decodeText(25, '\u28a8', 18).intern())) index = 2;
                break;
            case -1156421119:
                if (s.equals(decodeText(68, '\0', 895).intern())) index = 35;
                break;
            case -1031004297:
                if (s.equals(decodeText(17, '\u4384', 748).intern())) index = 27;
                break;
            case -1011913335:
                if (s.equals(decodeText(21, '\0', 387).intern())) index = 15;
                break;
            case -976477695:
                if (s.equals(decodeText(58, '\u043a', 201).intern())) index = 7;
                break;
            case -937176233:
                if (s.equals(decodeText(25, '\u579a', 429).intern())) index = 17;
                break;
            case -898640933:
                if (s.equals(decodeText(23, '\u75d3', 1382).intern())) index = 50;
                break;
            case -808912197:
                if (s.equals(decodeText(58, '\0', 528).intern())) index = 22;
                break;
            case -780459158:
                if (s.equals(decodeText(11, '\ud06e', 7).intern())) index = 1;
                break;
            case -611240996:
                if (s.equals(decodeText(63, '\0', 976).intern())) index = 37;
                break;
            case -488645006:
                if (s.equals(decodeText(13, '\u10e6', 963).intern())) index = 36;
                break;
            case -426064593:
                if (s.equals(decodeText(15, '\u7fe1', 314).intern())) index = 10;
                break;
            case -291162505:
                if (s.equals(decodeText(7, '\0', 0).intern())) index = 0;
                break;
            case -283919226:
                if (s.equals(decodeText(29, '\ub764', 1353).intern())) index = 49;
                break;
            case -251976957:
                if (s.equals(decodeText(19, '\0', 259).intern())) index = 8;
                break;
            case -181326934:
                if (s.equals(decodeText(15, '\ua93d', 1199).intern())) index = 42;
                break;
            case 68374888:
                if (s.equals(decodeText(17, '\0', 878).intern())) index = 34;
                break;
            case 122998362:
                if (s.equals(decodeText(27, '\udf8e', 765).intern())) index = 28;
                break;
            case 144567765:
                if (s.equals(decodeText(62, '\u81d1', 43).intern())) index = 3;
                break;
            case 187130137:
                if (s.equals(decodeText(47, '\ub8e2', 831).intern())) index = 33;
                break;
            case 230436436:
                if (s.equals(decodeText(18, '\0', 675).intern())) index = 25;
                break;
            case 265037010:
                if (s.equals(decodeText(11, '\0', 1039).intern())) index = 38;
                break;
            case 281329833:
                if (s.equals(decodeText(27, '\0', 1428).intern())) index = 52;
                break;
            case 568504692:
                if (s.equals(decodeText(63, '\u6bd2', 612).intern())) index = 24;
                break;
            case 641108580:
                if (s.equals(decodeText(26, '\0', 1564).intern())) index = 58;
                break;
            case 884492167:
                if (s.equals(decodeText(12, '\0', 1260).intern())) index = 45;
                break;
            case 1257823156:
                if (s.equals(decodeText(27, '\u5271', 329).intern())) index = 11;
                break;
            case 1364034533:
                if (s.equals(decodeText(10, '\u8f13', 812).intern())) index = 31;
                break;
            case 1387141086:
                if (s.equals(decodeText(16, '\u2812', 475).intern())) index = 19;
                break;
            case 1489489084:
                if (s.equals(decodeText(61, '\0', 1050).intern())) index = 39;
                break;
            case 1505622627:
                if (s.equals(decodeText(16, '\0', 491).intern())) index = 20;
                break;
            case 1596007306:
                if (s.equals(decodeText(10, '\uc53e', 792).intern())) index = 29;
                break;
            case 1607560298:
                if (s.equals(decodeText(19, '\0', 1111).intern())) index = 40;
                break;
            case 1608882478:
                if (s.equals(decodeText(55, '\u62eb', 693).intern())) index = 26;
                break;
            case 1640955171:
                if (s.equals(decodeText(21, '\0', 1543).intern())) index = 57;
                break;
            case 1666207930:
                if (s.equals(decodeText(10, '\0', 362).intern())) index = 13;
                break;
            case 1674205967:
                if (s.equals(decodeText(10, '\u80e6', 802).intern())) index = 30;
                break;
            case 1720043907:
                if (s.equals(decodeText(21, '\0', 454).intern())) index = 18;
                break;
            case 1725157173:
                if (s.equals(decodeText(15, '\0', 372).intern())) index = 14;
                break;
            case 1777253151:
                if (s.equals(decodeText(56, '\u5de9', 124).intern())) index = 5;
                break;
            case 1817629081:
                if (s.equals(decodeText(9, '\ub8ed', 822).intern())) index = 32;
                break;
            case 1833316309:
                if (s.equals(decodeText(23, '\u2abd', 1455).intern())) index = 53;
                break;
            case 1845366671:
                if (s.equals(decodeText(28, '\0', 1232).intern())) index = 44;
                break;
            case 1887223962:
                if (s.equals(decodeText(26, '\ucce8', 586).intern())) index = 23;
                break;
            case 1955826913:
                if (s.equals(decodeText(6, '\u22b3', 356).intern())) index = 12;
                break;
            case 1987275254:
                if (s.equals(decodeText(24, '\0', 1291).intern())) index = 47;
                break;
            case 1995098809:
                if (s.equals(decodeText(19, '\0', 105).intern())) index = 4;
                break;
            default:
                break;
        }
        switch (index) {
            case 0: return TTAdSdk.class;
            case 1: return TTAdManager.class;
            case 2:
            case 3:
                return TTFullScreenVideoActivity.class;
            case 4:
            case 5:
                return TTBaseVideoActivity.class;
            case 6:
            case 7:
                return TTRewardVideoActivity.class;
            case 8: return TTFullScreenVideoAd.class;
            case 9: return TTFullScreenVideoAd.FullScreenVideoAdInteractionListener.class;
            case 10: return TTRewardVideoAd.class;
            case 11: return TTRewardVideoAd.RewardAdInteractionListener.class;
            case 12: return AdSlot.class;
            case 13: return TTAdNative.class;
            case 14: return TTInteractionAd.class;
            case 15: return TTAdNative.InteractionAdListener.class;
            case 16: return TTInteractionAd.AdInteractionListener.class;
            case 17: return TTAdNative.FullScreenVideoAdListener.class;
            case 18: return TTAdNative.RewardVideoAdListener.class;
            case 19: return TTAdNative.SplashAdListener.class;
            case 20: return TTAdNative.BannerAdListener.class;
            case 21:
            case 22:
                return TTLandingPageActivity.class;
            case 23:
            case 24:
                return TTVideoLandingPageActivity.class;
            case 25:
            case 26:
                return TTDelegateActivity.class;
            case 27: return TTAppDownloadInfo.class;
            case 28: return TTGlobalAppDownloadListener.class;
            case 29: return TTSplashAd.class;
            case 30: return TTBannerAd.class;
            case 31: return TTAdConfig.class;
            case 32:
            case 33: return SSWebView.class;
            case 34:
            case 35: return NativeVideoTsView.class;
            case 36:
            case 37: return SSSurfaceView.class;
            case 38:
            case 39: return SurfaceView.class;
            case 40:
            case 41: return SSRenderTextureView.class;
            case 42: return TTMultiProvider.class;
            case 43: return TTAdManagerFactory.class;
            case 44: return AdWebViewDownloadManagerImpl.class;
            case 45: return TTAdConstant.class;
            case 46: return ExitInstallListener.class;
            case 47: return DownloadStatusController.class;
            case 48: return FullScreenInteractionWrapper.class;
            case 49: return RewardInteractionWrapper.class;
            case 50: return InteractionAdWrapper.class;
            case 51: return InteractionAdInteractionWrapper.class;
            case 52: return FullScreenVideoWrapper.class;
            case 53: return RewardVideoWrapper.class;
            case 54: return SplashAdWrapper.class;
            case 55: return BannerAdWrapper.class;
            case 56: return GlobalDownloadWrapper.class;
            case 57: return ExitInstallWrapper.class;
            case 58: return DownloadStatusWrapper.class;
            default: return null;
        }
    }

    @Override
    final Map<String, Handler2> createHandlers() {
        Map<String, Handler2> handlers = new HashMap<>();
        handlers.put(decodeText(16, '\0', 1590).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> args, MessageSink context) {
                return ((TTAdConfig)args.get(0)).getAppId();
            }
        });
        handlers.put(decodeText(15, '\u7bbd', 1606).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> args, MessageSink context) {
                return ((TTAdConfig)args.get(0)).getData();
            }
        });
        handlers.put(decodeText(22, '\0', 1621).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> args, MessageSink context) {
                return R.id.tt_insert_ad_img;
            }
        });
        handlers.put(decodeText(44, '\0', 1643).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> args, MessageSink context) {
                return new FullScreenInteractionWrapper((TTFullScreenVideoAd.FullScreenVideoAdInteractionListener) args.get(0), context);
            }
        });
        handlers.put(decodeText(35, '\0', 1687).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> args, MessageSink context) {
                return new RewardInteractionWrapper((TTRewardVideoAd.RewardAdInteractionListener) args.get(0), context);
            }
        });
        handlers.put(decodeText(29, '\u58e4', 1722).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> args, MessageSink context) {
                return new InteractionAdWrapper((TTAdNative.InteractionAdListener) args.get(0), context);
            }
        });
        handlers.put(decodeText(29, '\u0a6d', 1751).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> args, MessageSink context) {
                return new InteractionAdInteractionWrapper((TTInteractionAd.AdInteractionListener) args.get(0), context);
            }
        });
        handlers.put(decodeText(33, '\0', 1780).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> args, MessageSink context) {
                return new FullScreenVideoWrapper((TTAdNative.FullScreenVideoAdListener) args.get(0), context);
            }
        });
        handlers.put(decodeText(29, '\0', 1813).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> args, MessageSink context) {
                return new RewardVideoWrapper((TTAdNative.RewardVideoAdListener) args.get(0), context);
            }
        });
        handlers.put(decodeText(24, '\0', 1842).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> args, MessageSink context) {
                return new SplashAdWrapper((TTAdNative.SplashAdListener) args.get(0), context);
            }
        });
        handlers.put(decodeText(24, '\u28a8', 1866).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> args, MessageSink context) {
                return new BannerAdWrapper((TTAdNative.BannerAdListener) args.get(0), context);
            }
        });
        handlers.put(decodeText(35, '\ub9e0', 1890).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> args, MessageSink context) {
                return new GlobalDownloadWrapper((TTGlobalAppDownloadListener) args.get(0), context);
            }
        });
        handlers.put(decodeText(27, '\0', 1925).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> args, MessageSink context) {
                return new ExitInstallWrapper((ExitInstallListener) args.get(0), context);
            }
        });
        handlers.put(decodeText(32, '\0', 1952).intern(), new Handler2() {
            @Override
            public final Object handle(List<Object> args, MessageSink context) {
                return new DownloadStatusWrapper((DownloadStatusController) args.get(0), context);
            }
        });
        return handlers;
    }

    class FullScreenInteractionWrapper implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener, ListenerWrapper {
        private static char gridSize = '\u0006';
        private static char[] gridTable;
        private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener wrapped;
        private AdSdkAgent outer = AdSdkAgent.this;
        private MessageSink context;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bq$b;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats stats = StartTimeStats.getInstance();
                stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bq$b;-><clinit>()V");
                initStatics();
                stats.stopMeasure("Lcom/dralatec/traceback/i/bq$b;-><clinit>()V");
            }
        }

        FullScreenInteractionWrapper(TTFullScreenVideoAd.FullScreenVideoAdInteractionListener wrapped, MessageSink context) {
            this.wrapped = wrapped;
            this.context = context;
        }

        @Override
        public void onAdShow() {
            outer.dispatch(this, context, decode((byte) 98, 45, "").intern());
            if (wrapped != null)
                wrapped.onAdShow();
        }

        @Override
        public void onAdVideoBarClick() {
            outer.dispatch(this, context, decode((byte) 58, 54, "").intern());
            if (wrapped != null)
                wrapped.onAdVideoBarClick();
        }

        @Override
        public void onAdClose() {
            outer.dispatch(this, context, decode((byte) 29, 46, "").intern());
            if (wrapped != null)
                wrapped.onAdClose();
        }

        @Override
        public void onVideoComplete() {
            outer.dispatch(this, context, decode((byte) 94, 52, "").intern());
            if (wrapped != null)
                wrapped.onVideoComplete();
        }

        @Override
        public void onSkippedVideo() {
            outer.dispatch(this, context, decode((byte) 20, 51, "").intern());
            if (wrapped != null)
                wrapped.onSkippedVideo();
        }

        @Override
        public final Object getListener() {
            return wrapped;
        }

        // Decodes character pairs through a grid lookup; an odd trailing character is only shifted.
        private static String decode(byte offset, int length, String s) {
            if (gridTable.length == 0) return ""; // the table was blanked: nothing to decode
            char[] chars = s != null ? s.toCharArray() : null;
            char[] table = gridTable;
            char size = gridSize;
            char[] out = new char[length];
            if (length % 2 != 0) {
                length--;
                out[length] = (char) (chars[length] - offset);
            }
            if (length > 1) {
                for (int i = 0; i < length; i += 2) {
                    char first = chars[i];
                    char second = chars[i + 1];
                    if (first == second) {
                        out[i] = (char) (first - offset);
                        out[i + 1] = (char) (second - offset);
                    } else {
                        int firstRow = GridCipher.row(first, size);
                        int firstColumn = GridCipher.column(first, size);
                        int secondRow = GridCipher.row(second, size);
                        int secondColumn = GridCipher.column(second, size);
                        if (firstColumn == secondColumn) {
                            int shiftedFirstRow = GridCipher.shift(firstRow, size);
                            int shiftedSecondRow = GridCipher.shift(secondRow, size);
                            out[i] = table[GridCipher.cell(shiftedFirstRow, firstColumn, size)];
                            out[i + 1] = table[GridCipher.cell(shiftedSecondRow, secondColumn, size)];
                        } else if (firstRow == secondRow) {
                            int shiftedFirstColumn = GridCipher.shift(firstColumn, size);
                            int shiftedSecondColumn = GridCipher.shift(secondColumn, size);
                            out[i] = table[GridCipher.cell(firstRow, shiftedFirstColumn, size)];
                            out[i + 1] = table[GridCipher.cell(secondRow, shiftedSecondColumn, size)];
                        } else {
                            out[i] = table[GridCipher.cell(firstRow, secondColumn, size)];
                            out[i + 1] = table[GridCipher.cell(secondRow, firstColumn, size)];
                        }
                    }
                }
            }
            return new String(out);
        }

        static void initStatics() {
            gridTable = new char[]{};
        }

    }
    class RewardInteractionWrapper implements TTRewardVideoAd.RewardAdInteractionListener, ListenerWrapper {
        private static char firstKey = '\u8cc9';
        private static char secondKey = '\ud471';
        private static char thirdKey = '\u27fe';
        private static char fourthKey = '\u59c5';
        private TTRewardVideoAd.RewardAdInteractionListener wrapped;
        private AdSdkAgent outer = AdSdkAgent.this;
        private MessageSink context;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bq$i;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats stats = StartTimeStats.getInstance();
                stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bq$i;-><clinit>()V");
                initStatics();
                stats.stopMeasure("Lcom/dralatec/traceback/i/bq$i;-><clinit>()V");
            }
        }

        RewardInteractionWrapper(TTRewardVideoAd.RewardAdInteractionListener wrapped, MessageSink context) {
            this.wrapped = wrapped;
            this.context = context;
        }

        @Override
        public void onAdShow() {
            outer.dispatch(this, context, decode("").intern());
            if (wrapped != null)
                wrapped.onAdShow();
        }

        @Override
        public void onAdVideoBarClick() {
            outer.dispatch(this, context, decode("").intern());
            if (wrapped != null)
                wrapped.onAdVideoBarClick();
        }

        @Override
        public void onAdClose() {
            outer.dispatch(this, context, decode("").intern());
            if (wrapped != null)
                wrapped.onAdClose();
        }

        @Override
        public void onVideoComplete() {
            outer.dispatch(this, context, decode("").intern());
            if (wrapped != null)
                wrapped.onVideoComplete();
        }

        @Override
        public void onVideoError() {
            outer.dispatch(this, context, decode("").intern());
            if (wrapped != null)
                wrapped.onVideoError();
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            outer.dispatch(this, context, decode("").intern(), rewardVerify, rewardAmount, rewardName);
            if (wrapped != null)
                wrapped.onRewardVerify(rewardVerify, rewardAmount, rewardName);
        }

        @Override
        public void onSkippedVideo() {
            outer.dispatch(this, context, decode("").intern());
            if (wrapped != null)
                wrapped.onSkippedVideo();
        }

        @Override
        public final Object getListener() {
            return wrapped;
        }

        // Decodes two characters at a time; the first decoded character holds the text length.
        private static String decode(String s) {
            if ("".equals(s)) return ""; // the text was blanked: nothing to decode
            char[] chars = s != null ? s.toCharArray() : null;
            char[] out = new char[chars.length];
            char[] pair = new char[2];
            for (int i = 0; i < chars.length; i += 2) {
                pair[0] = chars[i];
                pair[1] = chars[i + 1];
                PairCipher.decode(pair, firstKey, secondKey, thirdKey, fourthKey);
                out[i] = pair[0];
                out[i + 1] = pair[1];
            }
            return new String(out, 1, out[0]);
        }

        static void initStatics() {}

    }
    class InteractionAdWrapper implements TTAdNative.InteractionAdListener, ListenerWrapper {
        private static long seed = 6189875152489277621L;
        private TTAdNative.InteractionAdListener wrapped;
        private AdSdkAgent outer = AdSdkAgent.this;
        private MessageSink context;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bq$h;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats stats = StartTimeStats.getInstance();
                stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bq$h;-><clinit>()V");
                initStatics();
                stats.stopMeasure("Lcom/dralatec/traceback/i/bq$h;-><clinit>()V");
            }
        }

        InteractionAdWrapper(TTAdNative.InteractionAdListener wrapped, MessageSink context) {
            this.wrapped = wrapped;
            this.context = context;
        }

        @Override
        public void onError(int code, String message) {
            outer.dispatch(this, context, decode("").intern(), code, message);
            if (wrapped != null)
                wrapped.onError(code, message);
        }

        @Override
        public void onInteractionAdLoad(TTInteractionAd ad) {
            outer.dispatch(this, context, decode("").intern(), ad);
            if (wrapped != null)
                wrapped.onInteractionAdLoad(ad);
        }

        @Override
        public final Object getListener() {
            return wrapped;
        }

        // The first four decoded characters are the key block and are not part of the result.
        private static String decode(String s) {
            if ("".equals(s)) return ""; // the text was blanked: nothing to decode
            char[] chars = s != null ? s.toCharArray() : null;
            char[] decoded = SeedDecoder.expand(seed, chars);
            for (int i = 4; i < decoded.length; i++) {
                decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * seed);
            }
            return new String(decoded, 4, decoded.length - 4);
        }

        static void initStatics() {}

    }
    class InteractionAdInteractionWrapper implements TTInteractionAd.AdInteractionListener, ListenerWrapper {
        private static int[] key;
        private TTInteractionAd.AdInteractionListener wrapped;
        private AdSdkAgent outer = AdSdkAgent.this;
        private MessageSink context;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bq$a;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats stats = StartTimeStats.getInstance();
                stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bq$a;-><clinit>()V");
                initStatics();
                stats.stopMeasure("Lcom/dralatec/traceback/i/bq$a;-><clinit>()V");
            }
        }

        InteractionAdInteractionWrapper(TTInteractionAd.AdInteractionListener wrapped, MessageSink context) {
            this.wrapped = wrapped;
            this.context = context;
        }

        @Override
        public void onAdClicked() {
            outer.dispatch(this, context, decode(new int[]{}, 33).intern());
            if (wrapped != null)
                wrapped.onAdClicked();
        }

        @Override
        public void onAdShow() {
            outer.dispatch(this, context, decode(new int[]{}, 30).intern());
            if (wrapped != null)
                wrapped.onAdShow();
        }

        @Override
        public void onAdDismiss() {
            outer.dispatch(this, context, decode(new int[]{}, 33).intern());
            if (wrapped != null)
                wrapped.onAdDismiss();
        }

        @Override
        public final Object getListener() {
            return wrapped;
        }

        // Each pair of ints is split into a block of four characters and decoded with the key.
        private static String decode(int[] data, int length) {
            if (key.length == 0) return ""; // the table was blanked: nothing to decode
            char[] block = new char[4];
            char[] out = new char[data.length << 1];
            int[] keyCopy = key.clone();
            for (int i = 0; i < data.length; i += 2) {
                block[0] = (char) (data[i] >> 16);
                block[1] = (char) data[i];
                block[2] = (char) (data[i + 1] >> 16);
                block[3] = (char) data[i + 1];
                XteaCipher.processBlock(block, keyCopy, false);
                int position = i << 1;
                out[position] = block[0];
                out[position + 1] = block[1];
                out[position + 2] = block[2];
                out[position + 3] = block[3];
            }
            return new String(out, 0, length);
        }

        static void initStatics() {
            key = new int[]{};
        }

    }
    class FullScreenVideoWrapper implements TTAdNative.FullScreenVideoAdListener, ListenerWrapper {
        private static long key = -5187066718429706303L;
        private TTAdNative.FullScreenVideoAdListener wrapped;
        private AdSdkAgent outer = AdSdkAgent.this;
        private MessageSink context;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bq$g;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats stats = StartTimeStats.getInstance();
                stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bq$g;-><clinit>()V");
                initStatics();
                stats.stopMeasure("Lcom/dralatec/traceback/i/bq$g;-><clinit>()V");
            }
        }

        FullScreenVideoWrapper(TTAdNative.FullScreenVideoAdListener wrapped, MessageSink context) {
            this.wrapped = wrapped;
            this.context = context;
        }

        @Override
        public void onError(int code, String message) {
            outer.dispatch(this, context, decode("").intern(), code, message);
            if (wrapped != null)
                wrapped.onError(code, message);
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            outer.dispatch(this, context, decode("").intern(), ad);
            if (wrapped != null)
                wrapped.onFullScreenVideoAdLoad(ad);
        }

        @Override
        public void onFullScreenVideoCached() {
            outer.dispatch(this, context, decode("").intern());
            if (wrapped != null)
                wrapped.onFullScreenVideoCached();
        }

        @Override
        public final Object getListener() {
            return wrapped;
        }

        // The first character is the per-string seed for the rest.
        private static String decode(String s) {
            if ("".equals(s)) return ""; // the text was blanked: nothing to decode
            char[] chars = s != null ? s.toCharArray() : null;
            char seedChar = chars[0];
            char[] out = new char[chars.length - 1];
            for (int i = 1; i < chars.length; i++) {
                out[i - 1] = (char) (chars[i] ^ i * seedChar ^ key);
            }
            return new String(out);
        }

        static void initStatics() {}

    }
    class RewardVideoWrapper implements TTAdNative.RewardVideoAdListener, ListenerWrapper {
        private static char[] gridTable;
        private static char gridSize = '\u0005';
        private TTAdNative.RewardVideoAdListener wrapped;
        private AdSdkAgent outer = AdSdkAgent.this;
        private MessageSink context;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bq$j;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats stats = StartTimeStats.getInstance();
                stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bq$j;-><clinit>()V");
                initStatics();
                stats.stopMeasure("Lcom/dralatec/traceback/i/bq$j;-><clinit>()V");
            }
        }

        RewardVideoWrapper(TTAdNative.RewardVideoAdListener wrapped, MessageSink context) {
            this.wrapped = wrapped;
            this.context = context;
        }

        @Override
        public void onError(int code, String message) {
            outer.dispatch(this, context, decode((byte) 35, 29, "").intern(), code, message);
            if (wrapped != null)
                wrapped.onError(code, message);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            outer.dispatch(this, context, decode((byte) 4, 41, "").intern(), ad);
            if (wrapped != null)
                wrapped.onRewardVideoAdLoad(ad);
        }

        @Override
        public void onRewardVideoCached() {
            outer.dispatch(this, context, decode((byte) 40, 41, "").intern());
            if (wrapped != null)
                wrapped.onRewardVideoCached();
        }

        @Override
        public final Object getListener() {
            return wrapped;
        }

        // Decodes character pairs through a grid lookup; an odd trailing character is only shifted.
        private static String decode(byte offset, int length, String s) {
            if (gridTable.length == 0) return ""; // the table was blanked: nothing to decode
            char[] chars = s != null ? s.toCharArray() : null;
            char[] table = gridTable;
            char size = gridSize;
            char[] out = new char[length];
            if (length % 2 != 0) {
                length--;
                out[length] = (char) (chars[length] - offset);
            }
            if (length > 1) {
                for (int i = 0; i < length; i += 2) {
                    char first = chars[i];
                    char second = chars[i + 1];
                    if (first == second) {
                        out[i] = (char) (first - offset);
                        out[i + 1] = (char) (second - offset);
                    } else {
                        int firstRow = GridCipher.row(first, size);
                        int firstColumn = GridCipher.column(first, size);
                        int secondRow = GridCipher.row(second, size);
                        int secondColumn = GridCipher.column(second, size);
                        if (firstColumn == secondColumn) {
                            int shiftedFirstRow = GridCipher.shift(firstRow, size);
                            int shiftedSecondRow = GridCipher.shift(secondRow, size);
                            out[i] = table[GridCipher.cell(shiftedFirstRow, firstColumn, size)];
                            out[i + 1] = table[GridCipher.cell(shiftedSecondRow, secondColumn, size)];
                        } else if (firstRow != secondRow) {
                            out[i] = table[GridCipher.cell(firstRow, secondColumn, size)];
                            out[i + 1] = table[GridCipher.cell(secondRow, firstColumn, size)];
                        } else {
                            int shiftedFirstColumn = GridCipher.shift(firstColumn, size);
                            int shiftedSecondColumn = GridCipher.shift(secondColumn, size);
                            out[i] = table[GridCipher.cell(firstRow, shiftedFirstColumn, size)];
                            out[i + 1] = table[GridCipher.cell(secondRow, shiftedSecondColumn, size)];
                        }
                    }
                }
            }
            return new String(out);
        }

        static void initStatics() {
            gridTable = new char[]{};
        }

    }
    class SplashAdWrapper implements TTAdNative.SplashAdListener, ListenerWrapper {
        private static char firstKey = '\ufb22';
        private static char secondKey = '\ue7c1';
        private static char thirdKey = '\ub62b';
        private static char fourthKey = '\u8076';
        private TTAdNative.SplashAdListener wrapped;
        private AdSdkAgent outer = AdSdkAgent.this;
        private MessageSink context;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bq$f;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats stats = StartTimeStats.getInstance();
                stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bq$f;-><clinit>()V");
                initStatics();
                stats.stopMeasure("Lcom/dralatec/traceback/i/bq$f;-><clinit>()V");
            }
        }

        SplashAdWrapper(TTAdNative.SplashAdListener wrapped, MessageSink context) {
            this.wrapped = wrapped;
            this.context = context;
        }

        @Override
        public void onError(int code, String message) {
            outer.dispatch(this, context, decode("").intern(), code, message);
            if (wrapped != null)
                wrapped.onError(code, message);
        }

        @Override
        public void onTimeout() {
            outer.dispatch(this, context, decode("").intern());
            if (wrapped != null)
                wrapped.onTimeout();
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ad) {
            outer.dispatch(this, context, decode("").intern(), ad);
            if (wrapped != null)
                wrapped.onSplashAdLoad(ad);
        }

        @Override
        public final Object getListener() {
            return wrapped;
        }

        // Decodes two characters at a time; the first decoded character holds the text length.
        private static String decode(String s) {
            if ("".equals(s)) return ""; // the text was blanked: nothing to decode
            char[] chars = s != null ? s.toCharArray() : null;
            char[] out = new char[chars.length];
            char[] pair = new char[2];
            for (int i = 0; i < chars.length; i += 2) {
                pair[0] = chars[i];
                pair[1] = chars[i + 1];
                PairCipher.decode(pair, firstKey, secondKey, thirdKey, fourthKey);
                out[i] = pair[0];
                out[i + 1] = pair[1];
            }
            return new String(out, 1, out[0]);
        }

        static void initStatics() {}

    }
    class BannerAdWrapper implements TTAdNative.BannerAdListener, ListenerWrapper {
        private static char charKey;
        private static int intKey;
        private static long longKey = 2884743868676277795L;
        private TTAdNative.BannerAdListener wrapped;
        private AdSdkAgent outer = AdSdkAgent.this;
        private MessageSink context;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bq$e;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats stats = StartTimeStats.getInstance();
                stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bq$e;-><clinit>()V");
                initStatics();
                stats.stopMeasure("Lcom/dralatec/traceback/i/bq$e;-><clinit>()V");
            }
        }

        BannerAdWrapper(TTAdNative.BannerAdListener wrapped, MessageSink context) {
            this.wrapped = wrapped;
            this.context = context;
        }

        @Override
        public void onError(int code, String message) {
            outer.dispatch(this, context, decode("", "", 0, '\0', "").intern(), code, message);
            if (wrapped != null)
                wrapped.onError(code, message);
        }

        @Override
        public void onBannerAdLoad(TTBannerAd ad) {
            outer.dispatch(this, context, decode("", "", -1512521339, '\ub5c6', "").intern(), ad);
            if (wrapped != null)
                wrapped.onBannerAdLoad(ad);
        }

        @Override
        public final Object getListener() {
            return wrapped;
        }

        // XORs the data with a keystream built from the state and key characters.
        private static String decode(String data, String key, int keyOffset, char stateMask, String state) {
            char[] stateChars = state != null ? state.toCharArray() : null;
            char[] keyChars = key != null ? key.toCharArray() : null;
            char[] dataChars = data != null ? data.toCharArray() : null;
            char[] stateCopy = stateChars.clone();
            char[] keyCopy = keyChars.clone();
            stateCopy[0] = (char) (stateMask ^ stateCopy[0]);
            keyCopy[2] += (char) keyOffset;
            int length = dataChars.length;
            char[] out = new char[length];
            for (int i = 0; i < length; i++) {
                KeyStream.next(stateCopy, keyCopy, i);
                out[i] = (char) (dataChars[i] ^ stateCopy[(i + 3) % 4] ^ longKey ^ intKey ^ charKey);
            }
            return new String(out);
        }

        static void initStatics() {}

    }
    class DownloadStatusWrapper implements DownloadStatusController, ListenerWrapper {
        private static long key;
        private static char[] table;
        private DownloadStatusController wrapped;
        private AdSdkAgent outer = AdSdkAgent.this;
        private MessageSink context;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bq$d;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats stats = StartTimeStats.getInstance();
                stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bq$d;-><clinit>()V");
                initStatics();
                stats.stopMeasure("Lcom/dralatec/traceback/i/bq$d;-><clinit>()V");
            }
        }

        DownloadStatusWrapper(DownloadStatusController wrapped, MessageSink context) {
            this.wrapped = wrapped;
            this.context = context;
        }

        @Override
        public void changeDownloadStatus() {
            outer.dispatch(this, context, decode(45, '\u1970', 0).intern());
            if (wrapped != null)
                wrapped.changeDownloadStatus();
        }

        @Override
        public void cancelDownload() {
            outer.dispatch(this, context, decode(39, '\0', 45).intern());
            if (wrapped != null)
                wrapped.cancelDownload();
        }

        @Override
        public final Object getListener() {
            return wrapped;
        }

        private static String decode(int len, char mask, int start) {
            if (table.length == 0) return ""; // the table was blanked: nothing to decode
            char[] chars = new char[len];
            for (int i = 0; i < len; i++) {
                chars[i] = (char) (table[start + i] ^ i * key ^ mask);
            }
            return new String(chars);
        }

        static void initStatics() {
            table = new char[]{};
            key = 1049241072498734067L;
        }

    }
    class ExitInstallWrapper implements ExitInstallListener, ListenerWrapper {
        private static long key = 5708377653938663329L;
        private ExitInstallListener wrapped;
        private AdSdkAgent outer = AdSdkAgent.this;
        private MessageSink context;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bq$c;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats stats = StartTimeStats.getInstance();
                stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bq$c;-><clinit>()V");
                initStatics();
                stats.stopMeasure("Lcom/dralatec/traceback/i/bq$c;-><clinit>()V");
            }
        }

        ExitInstallWrapper(ExitInstallListener wrapped, MessageSink context) {
            this.wrapped = wrapped;
            this.context = context;
        }

        @Override
        public void onExitInstall() {
            outer.dispatch(this, context, decode("").intern());
            if (wrapped != null)
                wrapped.onExitInstall();
        }

        @Override
        public final Object getListener() {
            return wrapped;
        }

        // The first character is the per-string seed for the rest.
        private static String decode(String s) {
            if ("".equals(s)) return ""; // the text was blanked: nothing to decode
            char[] chars = s != null ? s.toCharArray() : null;
            char seedChar = chars[0];
            char[] out = new char[chars.length - 1];
            for (int i = 1; i < chars.length; i++) {
                out[i - 1] = (char) (chars[i] ^ i * seedChar ^ key);
            }
            return new String(out);
        }

        static void initStatics() {}

    }
    class GlobalDownloadWrapper implements TTGlobalAppDownloadListener, ListenerWrapper {
        private static char charKey;
        private static int intKey;
        private static long longKey = -1483136242762520730L;
        private TTGlobalAppDownloadListener wrapped;
        private AdSdkAgent outer = AdSdkAgent.this;
        private MessageSink context;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bq$n;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats stats = StartTimeStats.getInstance();
                stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bq$n;-><clinit>()V");
                initStatics();
                stats.stopMeasure("Lcom/dralatec/traceback/i/bq$n;-><clinit>()V");
            }
        }

        GlobalDownloadWrapper(TTGlobalAppDownloadListener wrapped, MessageSink context) {
            this.wrapped = wrapped;
            this.context = context;
        }

        @Override
        public void onDownloadActive(TTAppDownloadInfo downloadInfo) {
            outer.dispatch(this, context, decode("", "", 0, '\u200b', "").intern(), downloadInfo);
            if (wrapped != null)
                wrapped.onDownloadActive(downloadInfo);
        }

        @Override
        public void onDownloadPaused(TTAppDownloadInfo downloadInfo) {
            outer.dispatch(this, context, decode("", "", 0, '\u7949', "").intern(), downloadInfo);
            if (wrapped != null)
                wrapped.onDownloadPaused(downloadInfo);
        }

        @Override
        public void onDownloadFinished(TTAppDownloadInfo downloadInfo) {
            outer.dispatch(this, context, decode("", "", 0, '\0', "").intern(), downloadInfo);
            if (wrapped != null)
                wrapped.onDownloadFinished(downloadInfo);
        }

        @Override
        public void onInstalled(String fileName, String appName, long downloadId, int versionCode) {
            outer.dispatch(this, context, decode("", "", 1531185783, '\u3eab', "").intern(), fileName, appName, downloadId, versionCode);
            if (wrapped != null)
                wrapped.onInstalled(fileName, appName, downloadId, versionCode);
        }

        @Override
        public void onDownloadFailed(TTAppDownloadInfo downloadInfo) {
            outer.dispatch(this, context, decode("", "", 0, '\ud3ef', "").intern(), downloadInfo);
            if (wrapped != null)
                wrapped.onDownloadFailed(downloadInfo);
        }

        @Override
        public final Object getListener() {
            return wrapped;
        }

        // XORs the data with a keystream built from the state and key characters.
        private static String decode(String data, String key, int keyOffset, char stateMask, String state) {
            char[] stateChars = state != null ? state.toCharArray() : null;
            char[] keyChars = key != null ? key.toCharArray() : null;
            char[] dataChars = data != null ? data.toCharArray() : null;
            char[] stateCopy = stateChars.clone();
            char[] keyCopy = keyChars.clone();
            stateCopy[0] = (char) (stateMask ^ stateCopy[0]);
            keyCopy[2] += (char) keyOffset;
            int length = dataChars.length;
            char[] out = new char[length];
            for (int i = 0; i < length; i++) {
                KeyStream.next(stateCopy, keyCopy, i);
                out[i] = (char) (dataChars[i] ^ stateCopy[(i + 3) % 4] ^ longKey ^ intKey ^ charKey);
            }
            return new String(out);
        }

        static void initStatics() {}

    }

    private static char[] charTable;
    private static long keyMask;

    // The table is only loaded when the SDK is enabled.
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bq;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bq;-><clinit>()V");
            loadCharTable();
            stats.stopMeasure("Lcom/dralatec/traceback/i/bq;-><clinit>()V");
        }
    }

    private static String decodeText(int len, char mask, int start) {
        if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
        char[] charArray = new char[len];
        for (int i = 0; i < len; i++) {
            charArray[i] = (char) (charTable[start + i] ^ i * keyMask ^ mask);
        }
        return new String(charArray);
    }

    static void loadCharTable() {
        try {
            char[] table = new char[0]; // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 0);
            charTable = table;
            keyMask = -4040295894635603482L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows without wrapping, so checked exceptions pass through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
