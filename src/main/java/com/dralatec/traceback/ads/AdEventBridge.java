package com.dralatec.traceback.ads;

import android.view.View;

import com.lifestreet.android.lsmsdk.AdType;
import com.lifestreet.android.lsmsdk.BannerAdapter;
import com.lifestreet.android.lsmsdk.IntegrationType;
import com.lifestreet.android.lsmsdk.InterstitialAdapter;
import com.lifestreet.android.lsmsdk.InterstitialAdapterController;
import com.lifestreet.android.lsmsdk.InterstitialAdapterListener;
import com.lifestreet.android.lsmsdk.InterstitialSlot;
import com.lifestreet.android.lsmsdk.SlotContext;
import com.lifestreet.android.lsmsdk.SlotController;
import com.lifestreet.android.lsmsdk.SlotListener;
import com.lifestreet.android.lsmsdk.SlotResponse;
import com.lifestreet.android.lsmsdk.SlotType;
import com.lifestreet.android.lsmsdk.SlotView;
import com.lifestreet.android.lsmsdk.VideoPlayerActivity;
import com.lifestreet.android.lsmsdk.ads.AbstractAdActivity;
import com.lifestreet.android.lsmsdk.ads.AdListener;
import com.lifestreet.android.lsmsdk.ads.AdView;
import com.lifestreet.android.lsmsdk.ads.AdWebView;
import com.lifestreet.android.lsmsdk.ads.InterstitialAdActivity;
import com.lifestreet.android.lsmsdk.commons.StringUtils;
import com.lifestreet.android.lsmsdk.commons.Utils;
import com.lifestreet.android.lsmsdk.exceptions.AdapterException;
import com.lifestreet.android.lsmsdk.mraid.MRAIDController;
import com.lifestreet.android.lsmsdk.mraid.MRAIDInterstitialActivity;
import com.lifestreet.android.lsmsdk.mraid.MRAIDView;
import com.lifestreet.android.lsmsdk.mraid.MRAIDViewListener;
import com.lifestreet.android.lsmsdk.mraid.MRAIDWebView;
import com.lifestreet.android.lsmsdk.vast.VASTVideoViewController;
import com.lifestreet.android.lsmsdk.vast.representation.VASTAdRepresentation;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdEventBridge extends WebBridge {
    private static int counterA = 1;
    private static int counterB;
    private static char[] encodedChars;
    private static long decodeSeed;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cb;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cb;-><clinit>()V");
            initStaticData();
            instance.stopMeasure("Lcom/dralatec/traceback/i/cb;-><clinit>()V");
        }
    }

    public AdEventBridge(String name, IAgent agent) {
        super(name, agent);
    }

    @Override
    public final String getVersion() {
        int step = counterB + 99;
        counterA = step % 128;
        int parity = step % 2;
        String firstString = getAgent().getFirstString(SlotController.class, decodeString(16, '\ud1d0', 0).intern());
        int nextStep = counterA + 39;
        counterB = nextStep % 128;
        int nextParity = nextStep % 2;
        return firstString;
    }

    // Maps an encoded class name to the SDK class it stands for; unknown names give null.
    @Override
    final Class findSystemClass(String name) {
        int hashCode = name.hashCode();
        int one = 1;
        int index = 0;
        resolved: {
            switch (hashCode) {
                case -2091081886:
                    if (name.equals(decodeString(61, '\u65d6', 578).intern())) {
                        index = 26;
                        break resolved;
                    }
                    break;
                case -1988973374:
                    if (name.equals(decodeString(19, '\u6b4a', 941).intern())) {
                        int step = counterA + 59;
                        counterB = step % 128;
                        int parity = step % 2;
                        index = 40;
                        break resolved;
                    }
                    break;
                case -1815178558:
                    if (name.equals(decodeString(12, '\0', 708).intern())) {
                        index = 30;
                        break resolved;
                    }
                    break;
                case -1597683118:
                    if (name.equals(decodeString(25, '\u98ee', 553).intern())) {
                        int step = counterB + 51;
                        counterA = step % 128;
                        int parity = step % 2;
                        index = 25;
                        break resolved;
                    }
                    break;
                case -1571318934:
                    if (name.equals(decodeString(16, '\0', 423).intern())) {
                        index = 1;
                    }
                    if (index != 1) {
                        break;
                    }
                    index = 17;
                    break resolved;
                case -1246480821:
                    {
                        if ((name.equals(decodeString(19, '\u2082', 86).intern()) ? 0 : one) != 0) {
                            break;
                        }
                        int step = counterA + 21;
                        counterB = step % 128;
                        if (step % 2 != 0) {
                            index = 3;
                            break resolved;
                        }
                        index = 2;
                        break resolved;
                    }
                case -1244359940:
                    if (name.equals(decodeString(38, '\0', 330).intern())) {
                        index = 12;
                        break resolved;
                    }
                    break;
                case -1106933518:
                    if (name.equals(decodeString(12, '\u30ef', 439).intern())) {
                        index = 18;
                        break resolved;
                    }
                    break;
                case -1021894024:
                    if (name.equals(decodeString(8, '\u6662', 368).intern())) {
                        index = 13;
                        break resolved;
                    }
                    break;
                case -1021850141:
                    if (name.equals(decodeString(8, '\0', 322).intern())) {
                        int step = counterB + 13;
                        counterA = step % 128;
                        int parity = step % 2;
                        index = 11;
                        break resolved;
                    }
                    break;
                case -963432161:
                    if (name.equals(decodeString(43, '\0', 823).intern())) {
                        index = 35;
                        break resolved;
                    }
                    break;
                case -844922724:
                    if (name.equals(decodeString(9, '\0', 654).intern())) {
                        int step = counterB + 53;
                        counterA = step % 128;
                        int parity = step % 2;
                        index = 28;
                        break resolved;
                    }
                    break;
                case -839731829:
                    if (!name.equals(decodeString(52, '\0', 34).intern())) {
                        index = 1;
                    }
                    if (index != 0) {
                        break;
                    }
                    index = 1;
                    break resolved;
                case -834087372:
                    if ((name.equals(decodeString(18, '\u8649', 16).intern()) ? 93 : 71) != 71) {
                        break resolved;
                    }
                    break;
                case -809080567:
                    if (name.equals(decodeString(29, '\uefc7', 960).intern())) {
                        index = 41;
                        break resolved;
                    }
                    break;
                case -626900046:
                    if (name.equals(decodeString(48, '\0', 720).intern())) {
                        index = 31;
                        break resolved;
                    }
                    break;
                case -524969048:
                    if (name.equals(decodeString(18, '\u6c18', 866).intern())) {
                        int step = counterA + 33;
                        counterB = step % 128;
                        if (step % 2 != 0) {
                            index = 48;
                            break resolved;
                        }
                        index = 36;
                        break resolved;
                    }
                    break;
                case -523611553:
                    if (name.equals(decodeString(29, '\0', 501).intern())) {
                        index = 22;
                        break resolved;
                    }
                    break;
                case -444924330:
                    if (name.equals(decodeString(9, '\u403f', 814).intern())) {
                        int step = counterB + 59;
                        counterA = step % 128;
                        if (step % 2 == 0) {
                            index = 91;
                            break resolved;
                        }
                        index = 34;
                        break resolved;
                    }
                    break;
                case -371084400:
                    if (name.equals(decodeString(23, '\u9ee7', 232).intern())) {
                        index = 6;
                        break resolved;
                    }
                    break;
                case 82059409:
                    if (name.equals(decodeString(5, '\0', 306).intern())) {
                        index = 1;
                    }
                    if (index != 1) {
                        break;
                    }
                    index = 9;
                    break resolved;
                case 148294400:
                    if (name.equals(decodeString(11, '\ue478', 311).intern())) {
                        index = 10;
                        break resolved;
                    }
                    break;
                case 219434084:
                    if (name.equals(decodeString(31, '\uef8b', 275).intern())) {
                        index = 8;
                        break resolved;
                    }
                    break;
                case 649032291:
                    if (name.equals(decodeString(19, '\0', 404).intern())) {
                        index = 1;
                    }
                    if (index != 1) {
                        break;
                    }
                    index = 16;
                    break resolved;
                case 732661815:
                    if ((name.equals(decodeString(27, '\0', 474).intern()) ? 41 : 31) != 31) {
                        index = 21;
                        break resolved;
                    }
                    break;
                case 794130622:
                    if (name.equals(decodeString(22, '\0', 154).intern())) {
                        index = 4;
                        break resolved;
                    }
                    break;
                case 806364942:
                    if (name.equals(decodeString(15, '\ud3b4', 389).intern())) {
                        index = 15;
                        break resolved;
                    }
                    break;
                case 934279740:
                    if (name.equals(decodeString(20, '\uc072', 255).intern())) {
                        index = 7;
                        break resolved;
                    }
                    break;
                case 970310243:
                    if (name.equals(decodeString(13, '\0', 376).intern())) {
                        index = 14;
                        break resolved;
                    }
                    break;
                case 1151799386:
                    if (name.equals(decodeString(14, '\u6045', 884).intern())) {
                        index = 37;
                        break resolved;
                    }
                    break;
                case 1165508119:
                    if (!name.equals(decodeString(10, '\0', 898).intern())) {
                        index = 1;
                    }
                    if (index != 1) {
                        index = 38;
                        break resolved;
                    }
                    break;
                case 1250301011:
                    if (name.equals(decodeString(15, '\0', 639).intern())) {
                        int step = counterB + 51;
                        counterA = step % 128;
                        int parity = step % 2;
                        index = 27;
                        break resolved;
                    }
                    break;
                case 1288040881:
                    if (name.equals(decodeString(11, '\u394b', 463).intern())) {
                        index = 20;
                        break resolved;
                    }
                    break;
                case 1363789663:
                    if (name.equals(decodeString(40, '\u75c2', 774).intern())) {
                        int step = counterB + 95;
                        counterA = step % 128;
                        int parity = step % 2;
                        index = 33;
                        break resolved;
                    }
                    break;
                case 1486052960:
                    if (name.equals(decodeString(14, '\ufa3d', 989).intern())) {
                        int step = counterB + 115;
                        counterA = step % 128;
                        int parity = step % 2;
                        index = 42;
                        break resolved;
                    }
                    break;
                case 1501550719:
                    if ((name.equals(decodeString(12, '\0', 451).intern()) ? 10 : 90) != 10) {
                        break;
                    }
                    index = 19;
                    break resolved;
                case 1609452912:
                    if (name.equals(decodeString(17, '\u64fa', 536).intern())) {
                        index = 24;
                        break resolved;
                    }
                    break;
                case 1764160940:
                    if (name.equals(decodeString(45, '\u9674', 663).intern())) {
                        index = 29;
                        break resolved;
                    }
                    break;
                case 1779660690:
                    if (name.equals(decodeString(49, '\0', 105).intern())) {
                        index = 3;
                        break resolved;
                    }
                    break;
                case 1951298614:
                    if (name.equals(decodeString(33, '\0', 908).intern())) {
                        index = 39;
                        break resolved;
                    }
                    break;
                case 1955869213:
                    if (name.equals(decodeString(6, '\uebbd', 530).intern())) {
                        index = 23;
                        break resolved;
                    }
                    break;
                case 1955913096:
                    if (name.equals(decodeString(6, '\ub28e', 768).intern())) {
                        index = 32;
                        break resolved;
                    }
                    break;
                case 2109854869:
                    if (name.equals(decodeString(56, '\ua20e', 176).intern())) {
                        index = 5;
                        break resolved;
                    }
                    break;
                default:
                    break;
            }
            index = -1;
        }
        switch (index) {
            case 0:
            case 1:
                return AbstractAdActivity.class;
            case 2:
            case 3:
                return VideoPlayerActivity.class;
            case 4:
            case 5:
                return InterstitialAdActivity.class;
            case 6:
                return VASTVideoViewController.class;
            case 7:
                return VASTAdRepresentation.class;
            case 8:
                return VASTVideoViewController.VASTVideoViewControllerListener.class;
            case 9:
                return Utils.class;
            case 10:
                return StringUtils.class;
            case 11:
            case 12:
                return SlotView.class;
            case 13:
                return SlotType.class;
            case 14:
                return BannerAdapter.class;
            case 15:
                return IntegrationType.class;
            case 16:
                return InterstitialAdapter.class;
            case 17:
                return InterstitialSlot.class;
            case 18:
                return SlotListener.class;
            case 19:
                return SlotResponse.class;
            case 20:
                return SlotContext.class;
            case 21:
                return InterstitialAdapterListener.class;
            case 22:
                return InterstitialAdapterController.class;
            case 23:
                return AdType.class;
            case 24:
                return MRAIDViewListener.class;
            case 25:
            case 26:
                return MRAIDInterstitialActivity.class;
            case 27:
                return MRAIDController.class;
            case 28:
            case 29:
                return MRAIDView.class;
            case 30:
            case 31:
                return MRAIDWebView.class;
            case 32:
            case 33:
                return AdView.class;
            case 34:
            case 35:
                return AdWebView.class;
            case 36:
                return MRAIDController.MRAIDPlacementType.class;
            case 37:
                return SlotController.class;
            case 38:
                return AdListener.class;
            case 39:
                return VASTListenerBridge.class;
            case 40:
                return MRAIDListenerBridge.class;
            case 41:
                return InterstitialListenerBridge.class;
            case 42:
                return SlotListenerBridge.class;
            default:
                return null;
        }
    }

    // Builds the table of calls the script side can make, keyed by encoded method name.
    @Override
    final Map<String, WebBridge.Handler2> createHandlers() {
        Map<String, WebBridge.Handler2> map = new HashMap<>();
        AdEventBridge bridge = this;
        map.put(decodeString(15, '\0', 1003).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.getClickThrough((VASTAdRepresentation) list.get(0));
            }
        });
        map.put(decodeString(19, '\u0f97', 1018).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.decompress((byte[]) list.get(0));
            }
        });
        map.put(decodeString(18, '\0', 1037).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.containsIgnoreCase((String) list.get(0), (String) list.get(1));
            }
        });
        map.put(decodeString(15, '\ub366', 1055).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.parseSlotType((String) list.get(0));
            }
        });
        map.put(decodeString(22, '\0', 1070).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.parseIntegrationType((String) list.get(0));
            }
        });
        map.put(decodeString(22, '\0', 1092).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.getInterstitialSlotTag((InterstitialSlot) list.get(0));
            }
        });
        map.put(decodeString(13, '\0', 1114).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.parseAdType((String) list.get(0));
            }
        });
        map.put(decodeString(19, '\ue68d', 1127).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.isInterstitial((MRAIDController) list.get(0));
            }
        });
        map.put(decodeString(31, '\0', 1146).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.getPlacementType((MRAIDController) list.get(0));
            }
        });
        map.put(decodeString(21, '\u82cd', 1177).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.parsePlacementType((String) list.get(0));
            }
        });
        map.put(decodeString(17, '\u154a', 1198).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.getAdListener((AdView) list.get(0));
            }
        });
        map.put(decodeString(17, '\0', 1215).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                AdEventBridge.setAdListener((AdView) list.get(0), (AdListener) list.get(1));
                return null;
            }
        });
        map.put(decodeString(18, '\u8da7', 1232).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.getContextSlotType((SlotContext) list.get(0));
            }
        });
        map.put(decodeString(17, '\uca64', 1250).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.getContextSlotUrl((SlotContext) list.get(0));
            }
        });
        map.put(decodeString(17, '\u94f8', 1267).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.getContextSlotTag((SlotContext) list.get(0));
            }
        });
        map.put(decodeString(25, '\uee6d', 1284).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.getContextQueryParams((SlotContext) list.get(0));
            }
        });
        map.put(decodeString(39, '\0', 1309).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.newVastListenerBridge(bridge, (VASTVideoViewController.VASTVideoViewControllerListener) list.get(0), sink);
            }
        });
        map.put(decodeString(25, '\0', 1348).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.newMraidListenerBridge(bridge, (MRAIDViewListener) list.get(0), sink);
            }
        });
        map.put(decodeString(35, '\udb07', 1373).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.newInterstitialListenerBridge(bridge, (InterstitialAdapterListener) list.get(0), sink);
            }
        });
        map.put(decodeString(20, '\u0a3d', 1408).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink sink) {
                return AdEventBridge.newSlotListenerBridge(bridge, (SlotListener) list.get(0), sink);
            }
        });
        int step = counterB + 41;
        counterA = step % 128;
        int parity = step % 2;
        return map;
    }

    static String getClickThrough(VASTAdRepresentation representation) {
        int step = counterA + 87;
        counterB = step % 128;
        String clickThrough;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            clickThrough = representation.getClickThrough();
        } else {
            clickThrough = representation.getClickThrough();
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable error) {
                throw error;
            }
        }
        return clickThrough;
    }

    static String decompress(byte[] bytes) {
        int step = counterB + 53;
        counterA = step % 128;
        String text;
        if ((step % 2 == 0 ? 98 : 21) != 21) {
            text = Utils.decompress(bytes);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable error) {
                throw error;
            }
        } else {
            text = Utils.decompress(bytes);
        }
        int nextStep = counterB + 113;
        counterA = nextStep % 128;
        int nextParity = nextStep % 2;
        return text;
    }

    static boolean containsIgnoreCase(String text, String part) {
        int step = counterB + 105;
        counterA = step % 128;
        boolean containsIgnoreCase;
        if ((step % 2 == 0 ? 56 : 55) != 56) {
            containsIgnoreCase = StringUtils.containsIgnoreCase(text, part);
        } else {
            containsIgnoreCase = StringUtils.containsIgnoreCase(text, part);
            try {
                ((AdEventBridge) null).superHashCode();
            } catch (Throwable error) {
                throw error;
            }
        }
        return containsIgnoreCase;
    }

    static Enum parseSlotType(String value) {
        int step = counterB + 25;
        counterA = step % 128;
        int parity = step % 2;
        int choice = -1;
        int hashCode = value.hashCode();
        if (hashCode != -1986416409) {
            if (hashCode == -1372958932 && value.equals(decodeString(12, '\u82b3', 1434).intern())) {
                int innerStep = counterB + 65;
                counterA = innerStep % 128;
                int innerParity = innerStep % 2;
                choice = 1;
                int laterStep = counterB + 51;
                counterA = laterStep % 128;
                if (laterStep % 2 == 0) {}
            }
        } else if (value.equals(decodeString(6, '\0', 1428).intern())) {
            choice = 0;
        }
        switch (choice) {
            case 0:
                return SlotType.NORMAL;
            case 1:
                {
                    SlotType type = SlotType.INTERSTITIAL;
                    int innerStep = counterA + 13;
                    counterB = innerStep % 128;
                    int innerParity = innerStep % 2;
                    return type;
                }
            default:
                {
                    int innerStep = counterB + 63;
                    counterA = innerStep % 128;
                    if ((innerStep % 2 == 0 ? 90 : 85) != 90) {
                        return null;
                    }
                    try {
                        int length = ((Object[]) null).length;
                        return null;
                    } catch (Throwable error) {
                        throw error;
                    }
                }
        }
    }

    static Enum parseIntegrationType(String value) {
        int step = counterB + 1;
        counterA = step % 128;
        int marker = step % 2 == 0 ? 62 : 6;
        int choice = -1;
        matched: {
            admob: {
                if (marker != 62) {
                    int hashCode = value.hashCode();
                    if (hashCode == 62131165) {
                        break admob;
                    }
                    if (hashCode != 2016710633) {
                        break matched;
                    }
                } else {
                    int hashCode = value.hashCode();
                    try {
                        ((AdEventBridge) null).superHashCode();
                    } catch (Throwable error) {
                        throw error;
                    }
                    if (hashCode == 62131165) {
                        break admob;
                    }
                    if (hashCode != 2016710633) {
                        break matched;
                    }
                }
                if (value.equals(decodeString(6, '\0', 1451).intern())) {
                    int innerStep = counterA + 35;
                    counterB = innerStep % 128;
                    int innerParity = innerStep % 2;
                    choice = 1;
                }
                break matched;
            }
            if ((value.equals(decodeString(5, '\ua37f', 1446).intern()) ? 1 : 0) == 1) {
                choice = 0;
            }
        }
        switch (choice) {
            case 0:
                return IntegrationType.ADMOB;
            case 1:
                return IntegrationType.DIRECT;
            default:
                return null;
        }
    }

    static String getInterstitialSlotTag(InterstitialSlot slot) {
        int step = counterB + 43;
        counterA = step % 128;
        int parity = step % 2;
        String slotTag = slot.getSlotTag();
        int nextStep = counterB + 33;
        counterA = nextStep % 128;
        int nextParity = nextStep % 2;
        return slotTag;
    }

    static Enum parseAdType(String value) {
        int step = counterA + 1;
        counterB = step % 128;
        int parity = step % 2;
        int choice = -1;
        int hashCode = value.hashCode();
        int zero = 0;
        if (hashCode != -1372958932) {
            if (hashCode != 62628790) {
                if (hashCode != 81665115) {
                    if (hashCode == 1951953708 && value.equals(decodeString(6, '\u9218', 1457).intern())) {
                        choice = 0;
                    }
                } else if ((value.equals(decodeString(5, '\0', 1463).intern()) ? 1 : zero) == 1) {
                    choice = 2;
                }
            } else if ((value.equals(decodeString(5, '\u8d38', 1468).intern()) ? 76 : 13) != 13) {
                choice = 3;
            }
        } else if (value.equals(decodeString(12, '\u82b3', 1434).intern())) {
            int innerStep = counterA + 115;
            counterB = innerStep % 128;
            int innerParity = innerStep % 2;
            choice = 1;
        }
        switch (choice) {
            case 0:
                return AdType.BANNER;
            case 1:
                return AdType.INTERSTITIAL;
            case 2:
                {
                    AdType type = AdType.VIDEO;
                    int innerStep = counterA + 31;
                    counterB = innerStep % 128;
                    if ((innerStep % 2 != 0 ? 3 : 89) != 3) {
                        return type;
                    }
                    try {
                        ((AdEventBridge) null).superHashCode();
                        return type;
                    } catch (Throwable error) {
                        throw error;
                    }
                }
            case 3:
                return AdType.AUDIO;
            default:
                return null;
        }
    }

    static boolean isInterstitial(MRAIDController controller) {
        int step = counterA + 29;
        counterB = step % 128;
        int parity = step % 2;
        boolean interstitial = controller.isInterstitial();
        int nextStep = counterB + 79;
        counterA = nextStep % 128;
        int nextParity = nextStep % 2;
        return interstitial;
    }

    static MRAIDController.MRAIDPlacementType getPlacementType(MRAIDController controller) {
        int step = counterB + 21;
        counterA = step % 128;
        int parity = step % 2;
        MRAIDController.MRAIDPlacementType placementType = controller.getPlacementType();
        int nextStep = counterB + 39;
        counterA = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) != 0) {
            try {
                int length = ((Object[]) null).length;
                return placementType;
            } catch (Throwable error) {
                throw error;
            }
        }
        return placementType;
    }

    static Enum parsePlacementType(String value) {
        int step = counterA + 99;
        counterB = step % 128;
        int parity = step % 2;
        int hashCode = value.hashCode();
        int one = 1;
        int choice;
        if (hashCode != -2130667879) {
            if (hashCode != -1372958932) {
                if (hashCode == -524969048 && (value.equals(decodeString(18, '\u6c18', 866).intern()) ? 70 : 33) == 70) {
                    int innerStep = counterB + 41;
                    counterA = innerStep % 128;
                    int innerParity = innerStep % 2;
                    choice = 1;
                } else {
                    choice = -1;
                }
            } else if (value.equals(decodeString(12, '\u82b3', 1434).intern())) {
                int innerStep = counterB + 43;
                counterA = innerStep % 128;
                choice = (innerStep % 2 == 0 ? 0 : 1) != 0 ? 2 : 3;
            } else {
                choice = -1;
            }
        } else if ((value.equals(decodeString(6, '\0', 1473).intern()) ? 64 : 40) == 64) {
            int innerStep = counterB + 59;
            counterA = innerStep % 128;
            int innerParity = innerStep % 2;
            int laterStep = counterA + 101;
            counterB = laterStep % 128;
            int laterParity = laterStep % 2;
            choice = 0;
        } else {
            choice = -1;
        }
        switch (choice) {
            case 0:
                return MRAIDController.MRAIDPlacementType.INLINE;
            case 1:
                {
                    MRAIDController.MRAIDPlacementType type = MRAIDController.MRAIDPlacementType.MRAIDPlacementType;
                    int innerStep = counterB + 79;
                    counterA = innerStep % 128;
                    if ((innerStep % 2 == 0 ? 0 : one) != 0) {
                        return type;
                    }
                    try {
                        ((AdEventBridge) null).superHashCode();
                        return type;
                    } catch (Throwable error) {
                        throw error;
                    }
                }
            case 2:
                return MRAIDController.MRAIDPlacementType.INTERSTITIAL;
            default:
                return null;
        }
    }

    static AdListener getAdListener(AdView view) {
        int step = counterB + 119;
        counterA = step % 128;
        int parity = step % 2;
        AdListener listener = view.getListener();
        int nextStep = counterA + 15;
        counterB = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 0) {
            try {
                int quotient = 17 / 0;
                return listener;
            } catch (Throwable error) {
                throw error;
            }
        }
        return listener;
    }

    static void setAdListener(AdView view, AdListener listener) {
        int step = counterB + 3;
        counterA = step % 128;
        int parity = step % 2;
        view.setListener(listener);
        int nextStep = counterA + 41;
        counterB = nextStep % 128;
        if ((nextStep % 2 != 0 ? 94 : 61) != 61) {
            try {
                ((AdEventBridge) null).superHashCode();
                return;
            } catch (Throwable error) {
                throw error;
            }
        }
    }

    static SlotType getContextSlotType(SlotContext context) {
        int step = counterB + 1;
        counterA = step % 128;
        int parity = step % 2;
        int zero = 0;
        SlotType slotType;
        if ((parity == 0 ? 1 : 0) != 0) {
            slotType = context.getSlotType();
            try {
                int quotient = 76 / 0;
            } catch (Throwable error) {
                throw error;
            }
        } else {
            slotType = context.getSlotType();
        }
        int nextStep = counterB + 51;
        counterA = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : zero) != 1) {
            try {
                int length = ((Object[]) null).length;
                return slotType;
            } catch (Throwable error) {
                throw error;
            }
        }
        return slotType;
    }

    static String getContextSlotUrl(SlotContext context) {
        int step = counterB + 15;
        counterA = step % 128;
        int parity = step % 2;
        String slotUrl = context.getSlotUrl();
        int nextStep = counterA + 87;
        counterB = nextStep % 128;
        if ((nextStep % 2 != 0 ? 0 : 1) != 0) {
            return slotUrl;
        }
        try {
            ((AdEventBridge) null).superHashCode();
            return slotUrl;
        } catch (Throwable error) {
            throw error;
        }
    }

    static String getContextSlotTag(SlotContext context) {
        int step = counterB + 113;
        counterA = step % 128;
        String slotTag;
        if ((step % 2 == 0 ? 73 : 94) != 94) {
            slotTag = context.getSlotTag();
            try {
                int quotient = 20 / 0;
            } catch (Throwable error) {
                throw error;
            }
        } else {
            slotTag = context.getSlotTag();
        }
        return slotTag;
    }

    static Map getContextQueryParams(SlotContext context) {
        int step = counterB + 41;
        counterA = step % 128;
        Map slotQueryParams;
        if ((step % 2 == 0 ? 94 : 46) != 46) {
            slotQueryParams = context.getSlotQueryParams();
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable error) {
                throw error;
            }
        } else {
            slotQueryParams = context.getSlotQueryParams();
        }
        return slotQueryParams;
    }

    static VASTListenerBridge newVastListenerBridge(AdEventBridge bridge, VASTVideoViewController.VASTVideoViewControllerListener listener, MessageSink sink) {
        VASTListenerBridge wrapper = bridge.new VASTListenerBridge(listener, sink);
        int step = counterA + 87;
        counterB = step % 128;
        int parity = step % 2;
        return wrapper;
    }

    static MRAIDListenerBridge newMraidListenerBridge(AdEventBridge bridge, MRAIDViewListener listener, MessageSink sink) {
        MRAIDListenerBridge wrapper = bridge.new MRAIDListenerBridge(listener, sink);
        int step = counterA + 61;
        counterB = step % 128;
        int parity = step % 2;
        return wrapper;
    }

    static InterstitialListenerBridge newInterstitialListenerBridge(AdEventBridge bridge, InterstitialAdapterListener listener, MessageSink sink) {
        InterstitialListenerBridge wrapper = bridge.new InterstitialListenerBridge(listener, sink);
        int step = counterB + 79;
        counterA = step % 128;
        int parity = step % 2;
        return wrapper;
    }

    static SlotListenerBridge newSlotListenerBridge(AdEventBridge bridge, SlotListener listener, MessageSink sink) {
        SlotListenerBridge wrapper = bridge.new SlotListenerBridge(listener, sink);
        int step = counterB + 51;
        counterA = step % 128;
        int parity = step % 2;
        return wrapper;
    }

    // Decodes a string from the shared character table by XOR with the seed and key.
    private static String decodeString(int length, char key, int offset) {
        if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        int step = counterA + 25;
        counterB = step % 128;
        char[] chars;
        int index;
        if ((step % 2 != 0 ? 91 : 75) != 91) {
            chars = new char[length];
            index = 0;
        } else {
            chars = new char[length];
            index = 1;
        }
        int loopStep = counterB + 113;
        while (true) {
            counterA = loopStep % 128;
            int loopParity = loopStep % 2;
            if ((index < length ? 40 : 96) == 96) {
                return new String(chars);
            }
            chars[index] = (char) (int) (encodedChars[offset + index] ^ index * decodeSeed ^ key);
            index++;
            loopStep = counterB + 1;
        }
    }

    static void initStaticData() {
        try {
            char[] chars = new char[0]; // the table was blanked: it holds nothing
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 0);
            encodedChars = chars;
            decodeSeed = 7159527825503189282L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Forwards slot callbacks to the script side, then to the wrapped listener.
    class SlotListenerBridge implements SlotListener, ListenerWrapper {
        private static int counterB = 1;
        private static int counterA;
        private static char[] decodeChars;
        private static long decodeSeed;
        private AdEventBridge adEventBridge = AdEventBridge.this;
        private SlotListener delegate;
        private MessageSink tracker;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cb$e;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cb$e;-><clinit>()V");
                initStaticData();
                instance.stopMeasure("Lcom/dralatec/traceback/i/cb$e;-><clinit>()V");
            }
        }

        SlotListenerBridge(SlotListener listener, MessageSink sink) {
            delegate = listener;
            tracker = sink;
        }

        @Override
        public void onFailedToLoadSlotView(SlotView view) {
            int step = counterA + 49;
            counterB = step % 128;
            int parity = step % 2;
            AdEventBridge bridge = adEventBridge;
            MessageSink sink = tracker;
            int zero = 0;
            bridge.dispatch(this, sink, decodeString(35, '\0', 0).intern(), view);
            if ((delegate != null ? 94 : 89) == 94) {
                int innerStep = counterB + 107;
                counterA = innerStep % 128;
                int innerParity = innerStep % 2;
                delegate.onFailedToLoadSlotView(view);
            }
            int endStep = counterA + 39;
            counterB = endStep % 128;
            if ((endStep % 2 == 0 ? 1 : zero) != 1) {
                return;
            }
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable error) {
                throw error;
            }
        }

        @Override
        public void onReceiveAd(BannerAdapter<?> adapter, View view) {
            int step = counterB + 19;
            counterA = step % 128;
            int parity = step % 2;
            int one = 1;
            if ((parity != 0 ? 0 : 1) != 0) {
                adEventBridge.dispatch(this, tracker, decodeString(24, '\u08bd', 35).intern(), adapter, view);
                if ((delegate != null ? 0 : one) != 0) {
                    return;
                }
            } else {
                AdEventBridge bridge = adEventBridge;
                MessageSink sink = tracker;
                String event = decodeString(24, '\u08bd', 15).intern();
                Object[] args = new Object[5];
                args[0] = adapter;
                args[0] = view;
                bridge.dispatch(this, sink, event, args);
                if ((delegate == null ? 0 : one) == 0) {
                    return;
                }
            }
            delegate.onReceiveAd(adapter, view);
            int endStep = counterB + 49;
            counterA = endStep % 128;
            int endParity = endStep % 2;
        }

        @Override
        public void onFailedToReceiveAd(BannerAdapter<?> adapter, View view) {
            adEventBridge.dispatch(this, tracker, decodeString(32, '\0', 59).intern(), adapter, view);
            if ((delegate != null ? 92 : 12) == 92) {
                int step = counterA + 87;
                counterB = step % 128;
                int parity = step % 2;
                delegate.onFailedToReceiveAd(adapter, view);
                int endStep = counterB + 83;
                counterA = endStep % 128;
                if (endStep % 2 != 0) {}
            }
        }

        @Override
        public void onPresentScreen(BannerAdapter<?> adapter, View view) {
            int step = counterB + 35;
            counterA = step % 128;
            int marker = step % 2 != 0 ? 36 : 7;
            int zero = 0;
            if (marker != 36) {
                adEventBridge.dispatch(this, tracker, decodeString(28, '\0', 91).intern(), adapter, view);
                if (delegate == null) {
                    return;
                }
            } else {
                AdEventBridge bridge = adEventBridge;
                MessageSink sink = tracker;
                String event = decodeString(41, '\0', 57).intern();
                Object[] args = new Object[2];
                args[1] = adapter;
                args[1] = view;
                bridge.dispatch(this, sink, event, args);
                if ((delegate == null ? 1 : zero) == 1) {
                    return;
                }
            }
            delegate.onPresentScreen(adapter, view);
            int endStep = counterA + 83;
            counterB = endStep % 128;
            int endParity = endStep % 2;
        }

        @Override
        public void onDismissScreen(BannerAdapter<?> adapter, View view) {
            int step = counterA + 25;
            counterB = step % 128;
            if ((step % 2 == 0 ? 92 : 8) != 92) {
                adEventBridge.dispatch(this, tracker, decodeString(28, '\u8ff8', 119).intern(), adapter, view);
                if (delegate != null) {
                    delegate.onDismissScreen(adapter, view);
                }
            } else {
                AdEventBridge bridge = adEventBridge;
                MessageSink sink = tracker;
                String event = decodeString(101, '\u8ff8', 7).intern();
                Object[] args = new Object[3];
                args[0] = adapter;
                args[1] = view;
                bridge.dispatch(this, sink, event, args);
                if (delegate != null) {
                    delegate.onDismissScreen(adapter, view);
                }
            }
            int endStep = counterA + 87;
            counterB = endStep % 128;
            if ((endStep % 2 == 0 ? 20 : 53) != 20) {
                return;
            }
            try {
                int quotient = 16 / 0;
                return;
            } catch (Throwable error) {
                throw error;
            }
        }

        @Override
        public void onLeaveApplication(BannerAdapter<?> adapter, View view) {
            int step = counterB + 79;
            counterA = step % 128;
            int marker = step % 2 != 0 ? 41 : 71;
            int one = 1;
            if (marker != 71) {
                AdEventBridge bridge = adEventBridge;
                MessageSink sink = tracker;
                String event = decodeString(34, '\u693b', 20189).intern();
                Object[] args = new Object[3];
                args[0] = adapter;
                args[0] = view;
                bridge.dispatch(this, sink, event, args);
                if ((delegate == null ? 0 : one) != 0) {
                    delegate.onLeaveApplication(adapter, view);
                }
            } else {
                adEventBridge.dispatch(this, tracker, decodeString(31, '\u693b', 147).intern(), adapter, view);
                if (delegate != null) {
                    delegate.onLeaveApplication(adapter, view);
                }
            }
            int endStep = counterA + 123;
            counterB = endStep % 128;
            if (endStep % 2 == 0) {
                try {
                    int length = ((Object[]) null).length;
                    return;
                } catch (Throwable error) {
                    throw error;
                }
            }
        }

        @Override
        public void onClick(BannerAdapter<?> adapter, View view) {
            int step = counterB + 51;
            counterA = step % 128;
            int parity = step % 2;
            AdEventBridge bridge = adEventBridge;
            MessageSink sink = tracker;
            int zero = 0;
            bridge.dispatch(this, sink, decodeString(20, '\0', 178).intern(), adapter, view);
            if (delegate != null) {
                int innerStep = counterB + 37;
                counterA = innerStep % 128;
                if ((innerStep % 2 != 0 ? 1 : zero) != 1) {
                    delegate.onClick(adapter, view);
                } else {
                    delegate.onClick(adapter, view);
                    try {
                        ((SlotListenerBridge) null).superHashCode();
                    } catch (Throwable error) {
                        throw error;
                    }
                }
            }
            int endStep = counterA + 5;
            counterB = endStep % 128;
            if ((endStep % 2 == 0 ? 62 : 71) != 71) {
                try {
                    ((SlotListenerBridge) null).superHashCode();
                    return;
                } catch (Throwable error) {
                    throw error;
                }
            }
        }

        @Override
        public void onClose(BannerAdapter<?> adapter, View view) {
            int step = counterB + 71;
            counterA = step % 128;
            int parity = step % 2;
            adEventBridge.dispatch(this, tracker, decodeString(20, '\0', 198).intern(), adapter, view);
            if ((delegate != null ? 31 : 97) == 31) {
                int innerStep = counterA + 5;
                counterB = innerStep % 128;
                if ((innerStep % 2 == 0 ? 70 : 34) != 70) {
                    delegate.onClose(adapter, view);
                } else {
                    delegate.onClose(adapter, view);
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable error) {
                        throw error;
                    }
                }
            }
            int endStep = counterA + 51;
            counterB = endStep % 128;
            int endParity = endStep % 2;
        }

        @Override
        public void onDestroyCustomEventBannerAdapter(BannerAdapter<?> adapter, String className) {
            adEventBridge.dispatch(this, tracker, decodeString(46, '\uc81e', 218).intern(), adapter, className);
            if ((delegate != null ? 36 : 76) != 76) {
                int step = counterB + 37;
                counterA = step % 128;
                if ((step % 2 != 0 ? 65 : 19) != 19) {
                    delegate.onDestroyCustomEventBannerAdapter(adapter, className);
                    try {
                        ((SlotListenerBridge) null).superHashCode();
                    } catch (Throwable error) {
                        throw error;
                    }
                } else {
                    delegate.onDestroyCustomEventBannerAdapter(adapter, className);
                }
            }
            int endStep = counterA + 19;
            counterB = endStep % 128;
            int endParity = endStep % 2;
        }

        @Override
        public void onReceiveInterstitialAd(InterstitialAdapter<?> adapter, Object ad) {
            int step = counterB + 35;
            counterA = step % 128;
            int parity = step % 2;
            adEventBridge.dispatch(this, tracker, decodeString(36, '\0', 264).intern(), adapter, ad);
            if ((delegate != null ? 74 : 40) == 74) {
                int innerStep = counterB + 111;
                counterA = innerStep % 128;
                int innerParity = innerStep % 2;
                delegate.onReceiveInterstitialAd(adapter, ad);
            }
        }

        @Override
        public void onFailedToReceiveInterstitialAd(InterstitialAdapter<?> adapter, Object ad) {
            int current = counterA;
            int fifteen = 15;
            int step = current + 15;
            counterB = step % 128;
            int parity = step % 2;
            int zero = 0;
            if ((parity == 0 ? 0 : 1) != 1) {
                AdEventBridge bridge = adEventBridge;
                MessageSink sink = tracker;
                String event = decodeString(84, '\u952d', 13773).intern();
                Object[] args = new Object[3];
                args[0] = adapter;
                args[0] = ad;
                bridge.dispatch(this, sink, event, args);
                if ((delegate != null ? 1 : zero) != 1) {
                    return;
                }
            } else {
                adEventBridge.dispatch(this, tracker, decodeString(44, '\u952d', 300).intern(), adapter, ad);
                if ((delegate == null ? 65 : fifteen) == 65) {
                    return;
                }
            }
            int endStep = counterA + 119;
            counterB = endStep % 128;
            int endParity = endStep % 2;
            delegate.onFailedToReceiveInterstitialAd(adapter, ad);
        }

        @Override
        public void onPresentInterstitialScreen(InterstitialAdapter<?> adapter, Object ad) {
            int step = counterB + 29;
            counterA = step % 128;
            if ((step % 2 != 0 ? 86 : 2) != 2) {
                AdEventBridge bridge = adEventBridge;
                MessageSink sink = tracker;
                String event = decodeString(18, '\0', 14276).intern();
                Object[] args = new Object[4];
                args[0] = adapter;
                args[0] = ad;
                bridge.dispatch(this, sink, event, args);
                if (delegate != null) {
                    delegate.onPresentInterstitialScreen(adapter, ad);
                }
            } else {
                adEventBridge.dispatch(this, tracker, decodeString(40, '\0', 344).intern(), adapter, ad);
                if ((delegate != null ? 72 : 73) != 73) {
                    delegate.onPresentInterstitialScreen(adapter, ad);
                }
            }
            int endStep = counterA + 61;
            counterB = endStep % 128;
            if (endStep % 2 == 0) {
                try {
                    int length = ((Object[]) null).length;
                    return;
                } catch (Throwable error) {
                    throw error;
                }
            }
        }

        @Override
        public void onDismissInterstitialScreen(InterstitialAdapter<?> adapter, Object ad) {
            int step = counterA + 119;
            counterB = step % 128;
            int parity = step % 2;
            adEventBridge.dispatch(this, tracker, decodeString(40, '\u4911', 384).intern(), adapter, ad);
            if ((delegate != null ? 15 : 57) == 15) {
                delegate.onDismissInterstitialScreen(adapter, ad);
                int endStep = counterB + 95;
                counterA = endStep % 128;
                if (endStep % 2 != 0) {}
            }
        }

        @Override
        public void onLeaveApplicationInterstitial(InterstitialAdapter<?> adapter, Object ad) {
            adEventBridge.dispatch(this, tracker, decodeString(43, '\u2729', 424).intern(), adapter, ad);
            if ((delegate != null ? 2 : 16) != 16) {
                int step = counterA + 13;
                counterB = step % 128;
                if ((step % 2 == 0 ? 40 : 83) != 40) {
                    delegate.onLeaveApplicationInterstitial(adapter, ad);
                } else {
                    delegate.onLeaveApplicationInterstitial(adapter, ad);
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable error) {
                        throw error;
                    }
                }
            }
            int endStep = counterA + 97;
            counterB = endStep % 128;
            int endParity = endStep % 2;
        }

        @Override
        public void onClickInterstitialAd(InterstitialAdapter<?> adapter, Object ad) {
            int step = counterB + 53;
            counterA = step % 128;
            int parity = step % 2;
            adEventBridge.dispatch(this, tracker, decodeString(34, '\u0fe1', 467).intern(), adapter, ad);
            if ((delegate == null ? 1 : 0) != 1) {
                delegate.onClickInterstitialAd(adapter, ad);
                int endStep = counterA + 23;
                counterB = endStep % 128;
                int endParity = endStep % 2;
            }
        }

        @Override
        public void onDestroyCustomEventInterstitialAdapter(InterstitialAdapter<?> adapter, String className) {
            int step = counterA + 65;
            counterB = step % 128;
            int parity = step % 2;
            adEventBridge.dispatch(this, tracker, decodeString(52, '\0', 501).intern(), adapter, className);
            if ((delegate == null ? 1 : 0) != 1) {
                int innerStep = counterB + 115;
                counterA = innerStep % 128;
                int innerParity = innerStep % 2;
                delegate.onDestroyCustomEventInterstitialAdapter(adapter, className);
            }
        }

        @Override
        public final Object getWrappedListener() {
            int step = counterB + 63;
            counterA = step % 128;
            SlotListener listener;
            if ((step % 2 != 0 ? 0 : 1) != 0) {
                listener = delegate;
            } else {
                listener = delegate;
                try {
                    ((SlotListenerBridge) null).superHashCode();
                } catch (Throwable error) {
                    throw error;
                }
            }
            int endStep = counterB + 103;
            counterA = endStep % 128;
            int endParity = endStep % 2;
            return listener;
        }

        // Decodes an event name from this class's character table.
        private static String decodeString(int length, char key, int offset) {
            if (decodeChars.length == 0) return ""; // the table was blanked: nothing to decode
            char[] chars = new char[length];
            int index = 0;
            while ((index < length ? 88 : 92) == 88) {
                int step = counterB + 21;
                counterA = step % 128;
                int parity = step % 2;
                chars[index] = (char) (int) (decodeChars[offset + index] ^ index * decodeSeed ^ key);
                index++;
                int nextStep = counterA + 93;
                counterB = nextStep % 128;
                if (nextStep % 2 == 0) {}
            }
            return new String(chars);
        }

        static void initStaticData() {
            try {
                char[] chars = new char[0]; // the table was blanked: it holds nothing
                ByteBuffer.wrap(""
                        .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 0);
                decodeChars = chars;
                decodeSeed = 8041830454512855987L;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    // Forwards interstitial adapter callbacks to the script side, then to the wrapped listener.
    class InterstitialListenerBridge implements InterstitialAdapterListener, ListenerWrapper {
        private static int counterA = 1;
        private static int counterB;
        private static char gridWidth = '\u0006';
        private static char[] alphabet;
        private AdEventBridge adEventBridge = AdEventBridge.this;
        private InterstitialAdapterListener delegate;
        private MessageSink tracker;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cb$a;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cb$a;-><clinit>()V");
                initStaticData();
                instance.stopMeasure("Lcom/dralatec/traceback/i/cb$a;-><clinit>()V");
            }
        }

        InterstitialListenerBridge(InterstitialAdapterListener listener, MessageSink sink) {
            delegate = listener;
            this.tracker = sink;
        }

        @Override
        public void onReceiveInterstitialAd(Object ad) {
            int step = counterA + 7;
            counterB = step % 128;
            if ((step % 2 != 0 ? 8 : 38) != 38) {
                AdEventBridge bridge = adEventBridge;
                MessageSink sink = this.tracker;
                String event = decodeString((byte) 73, 44,
                        "")
                        .intern();
                Object[] args = new Object[0];
                args[1] = ad;
                bridge.dispatch(this, sink, event, args);
                if (delegate == null) {
                    return;
                }
            } else {
                adEventBridge.dispatch(this, this.tracker,
                        decodeString((byte) 90, 51,
                        "")
                        .intern(), ad);
                if ((delegate != null ? 87 : 52) == 52) {
                    return;
                }
            }
            int endStep = counterA + 69;
            counterB = endStep % 128;
            int endParity = endStep % 2;
            delegate.onReceiveInterstitialAd(ad);
        }

        @Override
        public void onFailedToReceiveInterstitialAd(Object ad) {
            adEventBridge.dispatch(this, tracker,
                    decodeString((byte) 33, 59,
                    "")
                    .intern(), ad);
            if (delegate != null) {
                int step = counterB + 7;
                counterA = step % 128;
                if ((step % 2 == 0 ? 95 : 40) != 40) {
                    delegate.onFailedToReceiveInterstitialAd(ad);
                    try {
                        int quotient = 62 / 0;
                    } catch (Throwable error) {
                        throw error;
                    }
                } else {
                    delegate.onFailedToReceiveInterstitialAd(ad);
                }
            }
            int endStep = counterB + 27;
            counterA = endStep % 128;
            if ((endStep % 2 == 0 ? 22 : 89) != 89) {
                try {
                    ((InterstitialListenerBridge) null).superHashCode();
                    return;
                } catch (Throwable error) {
                    throw error;
                }
            }
        }

        @Override
        public void onPresentInterstitialScreen(Object ad) {
            int step = counterB + 99;
            counterA = step % 128;
            int parity = step % 2;
            adEventBridge.dispatch(this, tracker,
                    decodeString((byte) 43, 55,
                    "")
                    .intern(), ad);
            if ((delegate != null ? 44 : 53) != 53) {
                int innerStep = counterA + 91;
                counterB = innerStep % 128;
                if ((innerStep % 2 != 0 ? 6 : 36) != 36) {
                    delegate.onPresentInterstitialScreen(ad);
                    try {
                        int quotient = 17 / 0;
                    } catch (Throwable error) {
                        throw error;
                    }
                } else {
                    delegate.onPresentInterstitialScreen(ad);
                }
                int endStep = counterB + 1;
                counterA = endStep % 128;
                int endParity = endStep % 2;
            }
        }

        @Override
        public void onDismissInterstitialScreen(Object ad) {
            adEventBridge.dispatch(this, tracker,
                    decodeString((byte) 21, 55,
                    "")
                    .intern(), ad);
            InterstitialAdapterListener listener = delegate;
            if (listener != null) {
                listener.onDismissInterstitialScreen(ad);
                int step = counterA + 35;
                counterB = step % 128;
                if (step % 2 != 0) {}
            }
            int endStep = counterB + 73;
            counterA = endStep % 128;
            if ((endStep % 2 == 0 ? 60 : 56) != 56) {
                try {
                    ((InterstitialListenerBridge) null).superHashCode();
                    return;
                } catch (Throwable error) {
                    throw error;
                }
            }
        }

        @Override
        public void onLeaveApplicationInterstitial(Object ad) {
            int step = counterA + 83;
            counterB = step % 128;
            if ((step % 2 != 0 ? 53 : 85) != 53) {
                adEventBridge.dispatch(this, this.tracker,
                        decodeString((byte) 126, 58,
                        "")
                        .intern(), ad);
                if (delegate != null) {
                    delegate.onLeaveApplicationInterstitial(ad);
                }
            } else {
                AdEventBridge bridge = adEventBridge;
                MessageSink sink = this.tracker;
                String event = decodeString((byte) 124, 48,
                        "")
                        .intern();
                Object[] args = new Object[0];
                args[1] = ad;
                bridge.dispatch(this, sink, event, args);
                if ((delegate != null ? 99 : 68) != 68) {
                    delegate.onLeaveApplicationInterstitial(ad);
                }
            }
            int endStep = counterB + 111;
            counterA = endStep % 128;
            int endParity = endStep % 2;
        }

        @Override
        public void onClickInterstitialAd(Object ad) {
            adEventBridge.dispatch(this, tracker,
                    decodeString((byte) 35, 49,
                    "")
                    .intern(), ad);
            if ((delegate != null ? 27 : 86) == 27) {
                int step = counterB + 99;
                counterA = step % 128;
                if ((step % 2 == 0 ? 38 : 7) != 38) {
                    delegate.onClickInterstitialAd(ad);
                } else {
                    delegate.onClickInterstitialAd(ad);
                    try {
                        int quotient = 98 / 0;
                    } catch (Throwable error) {
                        throw error;
                    }
                }
                int endStep = counterA + 109;
                counterB = endStep % 128;
                int endParity = endStep % 2;
            }
        }

        @Override
        public void onReceiveCustomMethod(String method, String value) throws AdapterException {
            adEventBridge.dispatch(this, tracker,
                    decodeString((byte) 35, 49,
                    "")
                    .intern(), method, value);
            if ((delegate != null ? 0 : 1) != 1) {
                int step = counterB + 21;
                counterA = step % 128;
                int parity = step % 2;
                delegate.onReceiveCustomMethod(method, value);
            }
            int endStep = counterA + 33;
            counterB = endStep % 128;
            if ((endStep % 2 != 0 ? 1 : 0) != 1) {
                return;
            }
            try {
                int quotient = 51 / 0;
                return;
            } catch (Throwable error) {
                throw error;
            }
        }

        @Override
        public void onDestroyCustomEventAdapter(String className) {
            adEventBridge.dispatch(this, tracker,
                    decodeString((byte) 27, 55,
                    "")
                    .intern(), className);
            if ((delegate != null ? 1 : 0) == 1) {
                int step = counterB + 101;
                counterA = step % 128;
                int parity = step % 2;
                delegate.onDestroyCustomEventAdapter(className);
                int endStep = counterB + 49;
                counterA = endStep % 128;
                if (endStep % 2 == 0) {}
            }
        }

        @Override
        public final Object getWrappedListener() {
            int step = counterB + 71;
            counterA = step % 128;
            InterstitialAdapterListener listener;
            if ((step % 2 == 0 ? 39 : 3) != 3) {
                listener = delegate;
                try {
                    ((InterstitialListenerBridge) null).superHashCode();
                } catch (Throwable error) {
                    throw error;
                }
            } else {
                listener = delegate;
            }
            return listener;
        }

        // Decodes an event name by pairs of characters looked up in a square character grid.
        private static String decodeString(byte shift, int length, String text) {
            if (alphabet.length == 0) return ""; // the table was blanked: nothing to decode
            Object source = text;
            int index = 0;
            if ((text != null ? 24 : 74) == 24) {
                int step = counterB + 115;
                counterA = step % 128;
                if (step % 2 == 0) {
                    source = text.toCharArray();
                    try {
                        int quotient = 29 / 0;
                    } catch (Throwable error) {
                        throw error;
                    }
                } else {
                    source = text.toCharArray();
                }
            }
            char[] input = (char[]) source;
            char[] table = alphabet;
            char width = gridWidth;
            char[] output = new char[length];
            if ((length % 2 != 0 ? 34 : 69) != 69) {
                int step = counterA + 105;
                counterB = step % 128;
                if (step % 2 != 0) {
                    length += 66;
                    output[length] = (char) (input[length] * shift);
                } else {
                    length--;
                    output[length] = (char) (input[length] - shift);
                }
            }
            if (length > 1) {
                for (; index < length; index += 2) {
                    char first = input[index];
                    int nextIndex = index + 1;
                    char second = input[nextIndex];
                    if (first == second) {
                        output[index] = (char) (first - shift);
                        output[nextIndex] = (char) (second - shift);
                        int step = counterB + 117;
                        counterA = step % 128;
                        int parity = step % 2;
                    } else {
                        int firstRow = IndexMath.divide(first, width);
                        int firstColumn = IndexMath.remainder(first, width);
                        int secondRow = IndexMath.divide(second, width);
                        int secondColumn = IndexMath.remainder(second, width);
                        if (firstColumn == secondColumn) {
                            int step = counterA + 43;
                            counterB = step % 128;
                            int parity = step % 2;
                            int shiftedFirst = IndexMath.previousIndex(firstRow, width);
                            int shiftedSecond = IndexMath.previousIndex(secondRow, width);
                            int firstPosition = IndexMath.linearIndex(shiftedFirst, firstColumn, width);
                            int secondPosition = IndexMath.linearIndex(shiftedSecond, secondColumn, width);
                            output[index] = table[firstPosition];
                            output[nextIndex] = table[secondPosition];
                        } else if ((firstRow == secondRow ? 71 : 10) != 71) {
                            int firstPosition = IndexMath.linearIndex(firstRow, secondColumn, width);
                            int secondPosition = IndexMath.linearIndex(secondRow, firstColumn, width);
                            output[index] = table[firstPosition];
                            output[nextIndex] = table[secondPosition];
                        } else {
                            int shiftedFirst = IndexMath.previousIndex(firstColumn, width);
                            int shiftedSecond = IndexMath.previousIndex(secondColumn, width);
                            int firstPosition = IndexMath.linearIndex(firstRow, shiftedFirst, width);
                            int secondPosition = IndexMath.linearIndex(secondRow, shiftedSecond, width);
                            output[index] = table[firstPosition];
                            output[nextIndex] = table[secondPosition];
                        }
                    }
                }
            }
            return new String(output);
        }

        static void initStaticData() {
            alphabet = new char[]{};
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    // Forwards MRAID view callbacks to the script side, then to the wrapped listener.
    class MRAIDListenerBridge implements MRAIDViewListener, ListenerWrapper {
        private static int counterA = 1;
        private static int counterB;
        private static int[] cipherKey;
        private AdEventBridge adEventBridge = AdEventBridge.this;
        private MRAIDViewListener delegate;
        private MessageSink tracker;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cb$b;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cb$b;-><clinit>()V");
                initStaticData();
                instance.stopMeasure("Lcom/dralatec/traceback/i/cb$b;-><clinit>()V");
            }
        }

        MRAIDListenerBridge(MRAIDViewListener listener, MessageSink sink) {
            delegate = listener;
            this.tracker = sink;
        }

        @Override
        public void onReceiveAd(MRAIDView view) {
            adEventBridge.dispatch(this, tracker,
                    decodeString(new int[]{}, 29).intern(), view);
            if ((delegate == null ? 1 : 0) != 1) {
                int step = counterA + 107;
                counterB = step % 128;
                int parity = step % 2;
                delegate.onReceiveAd(view);
            }
            int endStep = counterA + 25;
            counterB = endStep % 128;
            int endParity = endStep % 2;
        }

        @Override
        public void onFailedToReceiveAd(MRAIDView view) {
            adEventBridge.dispatch(this, tracker,
                    decodeString(new int[]{}, 37).intern(), view);
            if ((delegate != null ? 83 : 1) != 1) {
                int step = counterA + 85;
                counterB = step % 128;
                if ((step % 2 != 0 ? 0 : 1) != 0) {
                    delegate.onFailedToReceiveAd(view);
                } else {
                    delegate.onFailedToReceiveAd(view);
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable error) {
                        throw error;
                    }
                }
                int endStep = counterA + 17;
                counterB = endStep % 128;
                if (endStep % 2 != 0) {}
            }
        }

        @Override
        public void onLeaveApplication(MRAIDView view) {
            int step = counterB + 113;
            counterA = step % 128;
            int parity = step % 2;
            int zero = 0;
            if (parity == 0) {
                adEventBridge.dispatch(this, tracker,
                        decodeString(new int[]{}, 61).intern(), view);
                if (delegate != null) {
                    delegate.onLeaveApplication(view);
                }
            } else {
                adEventBridge.dispatch(this, tracker,
                        decodeString(new int[]{}, 36).intern(), view);
                if ((delegate != null ? 0 : 1) != 1) {
                    delegate.onLeaveApplication(view);
                }
            }
            int endStep = counterB + 69;
            counterA = endStep % 128;
            if ((endStep % 2 == 0 ? 1 : zero) != 1) {
                return;
            }
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable error) {
                throw error;
            }
        }

        @Override
        public void onClick(MRAIDView view) {
            int step = counterA + 87;
            counterB = step % 128;
            if (step % 2 != 0) {
                AdEventBridge bridge = adEventBridge;
                MessageSink sink = this.tracker;
                String event = decodeString(new int[]{},
                        27).intern();
                Object[] args = new Object[1];
                args[1] = view;
                bridge.dispatch(this, sink, event, args);
                if ((delegate != null ? 54 : 7) != 54) {
                    int innerStep = counterA + 121;
                    counterB = innerStep % 128;
                    int innerParity = innerStep % 2;
                    return;
                }
            } else {
                adEventBridge.dispatch(this, this.tracker,
                        decodeString(new int[]{}, 25).intern(),
                        view);
                if ((delegate != null ? 97 : 89) != 97) {
                    int innerStep = counterA + 121;
                    counterB = innerStep % 128;
                    int innerParity = innerStep % 2;
                    return;
                }
            }
            int callStep = counterB + 25;
            counterA = callStep % 128;
            int callParity = callStep % 2;
            delegate.onClick(view);
            int endStep = counterA + 121;
            counterB = endStep % 128;
            int endParity = endStep % 2;
        }

        @Override
        public void onExpand(MRAIDView view) {
            adEventBridge.dispatch(this, tracker,
                    decodeString(new int[]{}, 26).intern(),
                    view);
            if ((delegate != null ? 66 : 65) == 66) {
                int step = counterA + 35;
                counterB = step % 128;
                if ((step % 2 != 0 ? 0 : 1) != 1) {
                    delegate.onExpand(view);
                    try {
                        int quotient = 40 / 0;
                    } catch (Throwable error) {
                        throw error;
                    }
                } else {
                    delegate.onExpand(view);
                }
            }
            int endStep = counterB + 75;
            counterA = endStep % 128;
            int endParity = endStep % 2;
        }

        @Override
        public void onClose(MRAIDView view) {
            adEventBridge.dispatch(this, tracker,
                    decodeString(new int[]{}, 25).intern(),
                    view);
            if ((delegate != null ? 78 : 11) == 78) {
                delegate.onClose(view);
                int step = counterB + 41;
                counterA = step % 128;
                if (step % 2 == 0) {}
            }
            int endStep = counterB + 119;
            counterA = endStep % 128;
            int endParity = endStep % 2;
        }

        @Override
        public final Object getWrappedListener() {
            int step = counterB + 15;
            counterA = step % 128;
            int parity = step % 2;
            MRAIDViewListener listener = delegate;
            int endStep = counterB + 23;
            counterA = endStep % 128;
            if ((endStep % 2 == 0 ? 0 : 1) != 1) {
                try {
                    ((MRAIDListenerBridge) null).superHashCode();
                    return listener;
                } catch (Throwable error) {
                    throw error;
                }
            }
            return listener;
        }

        // Decodes an event name from blocks of packed ints using the block cipher and key.
        private static String decodeString(int[] encoded, int length) {
            if (cipherKey.length == 0) return ""; // the table was blanked: nothing to decode
            int step = counterB + 69;
            counterA = step % 128;
            char[] output;
            int[] key;
            char[] block;
            int index;
            if ((step % 2 == 0 ? 35 : 78) != 35) {
                block = new char[4];
                output = new char[encoded.length << 1];
                key = (int[]) cipherKey.clone();
                index = 0;
            } else {
                block = new char[4];
                output = new char[encoded.length >>> 1];
                key = (int[]) cipherKey.clone();
                index = 1;
            }
            for (; (index < encoded.length ? 28 : 54) == 28; index += 2) {
                int loopStep = counterA + 13;
                counterB = loopStep % 128;
                int loopParity = loopStep % 2;
                block[0] = (char) (encoded[index] >> 16);
                block[1] = (char) encoded[index];
                int nextIndex = index + 1;
                block[2] = (char) (encoded[nextIndex] >> 16);
                block[3] = (char) encoded[nextIndex];
                XteaCipher.processBlock(block, key, false);
                int position = index << 1;
                output[position] = block[0];
                output[position + 1] = block[1];
                output[position + 2] = block[2];
                output[position + 3] = block[3];
            }
            return new String(output, 0, length);
        }

        static void initStaticData() {
            cipherKey = new int[]{};
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    // Forwards VAST video controller callbacks to the script side, then to the wrapped listener.
    class VASTListenerBridge implements VASTVideoViewController.VASTVideoViewControllerListener, ListenerWrapper {
        private static int counterB = 1;
        private static int counterA;
        private static long decodeSeed = 425775258540643766L;
        private AdEventBridge adEventBridge = AdEventBridge.this;
        private VASTVideoViewController.VASTVideoViewControllerListener delegate;
        private MessageSink tracker;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cb$d;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cb$d;-><clinit>()V");
                initStaticData();
                instance.stopMeasure("Lcom/dralatec/traceback/i/cb$d;-><clinit>()V");
            }
        }

        VASTListenerBridge(VASTVideoViewController.VASTVideoViewControllerListener delegate, MessageSink sink) {
            this.delegate = delegate;
            tracker = sink;
        }

        @Override
        public void onSetContentView(View view) {
            adEventBridge.dispatch(this, tracker,
                    decodeString("")
                    .intern(), view);
            if ((delegate != null ? 41 : 74) == 41) {
                int step = counterB + 121;
                counterA = step % 128;
                if (step % 2 != 0) {
                    delegate.onSetContentView(view);
                    try {
                        int quotient = 3 / 0;
                    } catch (Throwable error) {
                        throw error;
                    }
                } else {
                    delegate.onSetContentView(view);
                }
                int endStep = counterB + 31;
                counterA = endStep % 128;
                if (endStep % 2 != 0) {}
            }
        }

        @Override
        public void onStartActivity() {
            int step = counterB + 13;
            counterA = step % 128;
            int parity = step % 2;
            adEventBridge.dispatch(this, tracker,
                    decodeString("")
                    .intern());
            if ((delegate != null ? 1 : 0) == 1) {
                int innerStep = counterA + 73;
                counterB = innerStep % 128;
                if ((innerStep % 2 == 0 ? 1 : 0) != 1) {
                    delegate.onStartActivity();
                } else {
                    delegate.onStartActivity();
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable error) {
                        throw error;
                    }
                }
                int endStep = counterB + 95;
                counterA = endStep % 128;
                if (endStep % 2 != 0) {}
            }
        }

        @Override
        public void onClick() {
            int step = counterB + 21;
            counterA = step % 128;
            int parity = step % 2;
            adEventBridge.dispatch(this, tracker,
                    decodeString("")
                    .intern());
            if ((delegate == null ? 1 : 0) != 1) {
                delegate.onClick();
            }
            int endStep = counterA + 59;
            counterB = endStep % 128;
            int endParity = endStep % 2;
        }

        @Override
        public void onFinish() {
            int step = counterA + 115;
            counterB = step % 128;
            int marker = step % 2 == 0 ? 98 : 77;
            int zero = 0;
            if (marker != 77) {
                adEventBridge.dispatch(this, tracker,
                        decodeString("")
                        .intern());
                if ((delegate != null ? 1 : zero) != 1) {
                    return;
                }
            } else {
                adEventBridge.dispatch(this, tracker,
                        decodeString("")
                        .intern());
                if (delegate == null) {
                    return;
                }
            }
            int endStep = counterA + 21;
            counterB = endStep % 128;
            int endParity = endStep % 2;
            delegate.onFinish();
        }

        @Override
        public void onFail() {
            int step = counterA + 39;
            counterB = step % 128;
            int parity = step % 2;
            int zero = 0;
            if ((parity == 0 ? 1 : 0) != 0) {
                adEventBridge.dispatch(this, tracker,
                        decodeString("")
                        .intern(), new Object[1]);
                if (delegate != null) {
                    delegate.onFail();
                }
            } else {
                adEventBridge.dispatch(this, tracker,
                        decodeString("")
                        .intern());
                if (delegate != null) {
                    delegate.onFail();
                }
            }
            int endStep = counterB + 121;
            counterA = endStep % 128;
            if ((endStep % 2 == 0 ? 1 : zero) != 1) {
                try {
                    int length = ((Object[]) null).length;
                    return;
                } catch (Throwable error) {
                    throw error;
                }
            }
        }

        @Override
        public void onSetRequestedOrientation(int orientation) {
            int step = counterB + 55;
            counterA = step % 128;
            int parity = step % 2;
            AdEventBridge bridge = adEventBridge;
            MessageSink sink = tracker;
            String event = decodeString("")
                    .intern();
            Object[] args = new Object[1];
            Integer boxed = orientation;
            int zero = 0;
            args[0] = boxed;
            bridge.dispatch(this, sink, event, args);
            if ((delegate != null ? 94 : 78) != 78) {
                delegate.onSetRequestedOrientation(orientation);
            }
            int endStep = counterB + 93;
            counterA = endStep % 128;
            if ((endStep % 2 == 0 ? 1 : zero) != 1) {
                try {
                    int length = ((Object[]) null).length;
                    return;
                } catch (Throwable error) {
                    throw error;
                }
            }
        }

        @Override
        public final Object getWrappedListener() {
            int step = counterA + 61;
            counterB = step % 128;
            int parity = step % 2;
            VASTVideoViewController.VASTVideoViewControllerListener listener = this.delegate;
            int endStep = counterA + 47;
            counterB = endStep % 128;
            if ((endStep % 2 == 0 ? 29 : 89) != 89) {
                try {
                    ((VASTListenerBridge) null).superHashCode();
                    return listener;
                } catch (Throwable error) {
                    throw error;
                }
            }
            return listener;
        }

        // Decodes an event name: shuffles the characters, then XORs each with the first four and the seed.
        private static String decodeString(String text) {
            if ("".equals(text)) return ""; // the text was blanked: nothing to decode
            Object source = text;
            if ((text != null ? 72 : 61) == 72) {
                int step = counterA + 73;
                counterB = step % 128;
                if ((step % 2 == 0 ? 81 : 0) != 0) {
                    source = text.toCharArray();
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable error) {
                        throw error;
                    }
                } else {
                    source = text.toCharArray();
                }
            }
            char[] input = (char[]) source;
            char[] chars = CharShuffler.permuteChars(decodeSeed, input);
            for (int index = 4; index < chars.length; index++) {
                chars[index] = (char) (int) (chars[index] ^ chars[index % 4] ^ (index - 4) * decodeSeed);
            }
            String result = new String(chars, 4, chars.length - 4);
            int endStep = counterA + 41;
            counterB = endStep % 128;
            int endParity = endStep % 2;
            return result;
        }

        static void initStaticData() {}

        private int superHashCode() {
            return super.hashCode();
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
