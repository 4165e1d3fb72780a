/*
 * Resolves names sent by the traceback agent to HyprMX SDK classes, and builds named handlers that
 * read fields or call getters on SDK objects the agent passes in. Each lookup switches on the
 * name's hashCode, then decodes the expected name from a per-class char table and compares it for
 * equality. AdBridge and OfferBridge check their own names first, fall back to the base lookup,
 * and add entries to the map the base createHandlers returns. The three inner forwarder classes
 * wrap an SDK listener. Each one reports a callback to its MessageSink through dispatch before
 * passing the callback on. The base class and AdBridge fill their string tables in static
 * initializers, and only when DexBridge reports the SDK as enabled, so decode depends on that
 * initializer having run.
 */
package com.dralatec.traceback.ads;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.hyprmx.android.BuildConfig;
import com.hyprmx.android.sdk.HyprMXHelper;
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController;
import com.hyprmx.android.sdk.activity.HyprMXMraidViewController;
import com.hyprmx.android.sdk.activity.HyprMXNoOffersActivity;
import com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity;
import com.hyprmx.android.sdk.activity.HyprMXOfferWebViewController;
import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity;
import com.hyprmx.android.sdk.activity.HyprMXVastViewController;
import com.hyprmx.android.sdk.activity.HyprMXWebTrafficViewController;
import com.hyprmx.android.sdk.activity.HyprMXWebView;
import com.hyprmx.android.sdk.activity.HyprMXWebViewClient;
import com.hyprmx.android.sdk.activity.OfferViewerHandler;
import com.hyprmx.android.sdk.api.data.Ad;
import com.hyprmx.android.sdk.api.data.Offer;
import com.hyprmx.android.sdk.api.data.OfferCacheEntity;
import com.hyprmx.android.sdk.api.data.WebTrafficObject;
import com.hyprmx.android.sdk.core.DependencyHolder;
import com.hyprmx.android.sdk.core.HyprMXController;
import com.hyprmx.android.sdk.graphics.HyprMXLearnMoreController;
import com.hyprmx.android.sdk.graphics.HyprMXSkipController;
import com.hyprmx.android.sdk.graphics.HyprMXWebViewWithClosableNavBar;
import com.hyprmx.android.sdk.model.PreloadedVastData;
import com.hyprmx.android.sdk.placement.PlacementType;
import com.hyprmx.android.sdk.utility.HyprMXProperties;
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
 * Exposes HyprMX SDK classes and members to the traceback agent by name.
 */
public abstract class HyprMXBridge extends WebBridge {
    /**
     * Mixed into every char that decode produces, multiplied by the char's index; initStringTable
     * sets it together with stringData, and both stay unset if the static block skips
     * initialization.
     */
    private static long stringKey;
    private static char[] stringData;

    static {
        // Runs once, when the class is initialized; the startMeasure and stopMeasure calls use the
        // same signature text, so the two timing marks pair up around initStringTable.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bw;-><clinit>()V");
        // the string table is only loaded while the SDK is enabled
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bw;-><clinit>()V");
            initStringTable();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bw;-><clinit>()V");
        }
    }

    /**
     * Package-private, so only code in this package, including the nested bridges, can create a
     * bridge; apiKey and agent go to WebBridge unchanged.
     */
    HyprMXBridge(String apiKey, IAgent agent) {
        super(apiKey, agent);
    }

    /**
     * Tries two sources in order: a static field of BuildConfig, read by reflection, then the
     * agent's getFirstString under a second decoded name. The two names are adjacent 12-char
     * slices of the table, at offsets 0 and 12. Any exception from the first path falls through to
     * the second, including a missing field or a value that is not a String. If both fail, the
     * method returns null.
     */
    @Override
    public final String getVersion() {
        String version = null;
        try {
            // get(null) works only because the field is static; an instance field would throw here
            // and lead to the fallback.
            version = (String) BuildConfig.class.getDeclaredField(decode(12, '\0', 0).intern()).get(null);
        } catch (Exception e) {
            try {
                version = getAgent().getFirstString(BuildConfig.class, decode(12, '\0', 12).intern());
            } catch (Exception ignore) { }
        }
        return version;
    }

    /**
     * Each case needs the equals check because unrelated strings can share a hash. Table slices
     * are packed back to back: the first slice here starts at offset 24 with length 16, so the
     * next starts at 40, then 40+31=71, then 71+63=134. Returns null when nothing matches, and the
     * subclass lookups rely on that to signal an unknown name.
     */
    @Override
    Class findSystemClass(String name) {
        // names are matched by hash first, so only a likely match gets decoded
        switch (name.hashCode()) {
        case -1345825871:
            if (name.equals(decode(16, '\u70da', 24).intern())) {
                return HyprMXProperties.class;
            }
            break;
        case -1711062568:
            if (name.equals(decode(31, '\uc1a9', 40).intern())) {
                return HyprMXWebViewWithClosableNavBar.class;
            }
            break;
        // A second name, of a different length, resolves to the same class as the case above;
        // several classes below also accept two names.
        case -1056910325:
            if (name.equals(decode(63, '\0', 71).intern())) {
                return HyprMXWebViewWithClosableNavBar.class;
            }
            break;
        case -793729563:
            if (name.equals(decode(22, '\0', 134).intern())) {
                return HyprMXNoOffersActivity.class;
            }
            break;
        case -1783324338:
            if (name.equals(decode(54, '\ue90e', 156).intern())) {
                return HyprMXNoOffersActivity.class;
            }
            break;
        case -48720897:
            if (name.equals(decode(25, '\0', 210).intern())) {
                return HyprMXOfferViewerActivity.class;
            }
            break;
        case -411143178:
            if (name.equals(decode(57, '\udf8c', 235).intern())) {
                return HyprMXOfferViewerActivity.class;
            }
            break;
        case 1056638846:
            if (name.equals(decode(33, '\0', 292).intern())) {
                return HyprMXRequiredInformationActivity.class;
            }
            break;
        case -1625751435:
            if (name.equals(decode(65, '\u3ba4', 325).intern())) {
                return HyprMXRequiredInformationActivity.class;
            }
            break;
        case 1564846544:
            if (name.equals(decode(24, '\u7fb3', 390).intern())) {
                return HyprMXBaseViewController.class;
            }
            break;
        case -58290677:
            if (name.equals(decode(24, '\u7967', 414).intern())) {
                return HyprMXVastViewController.class;
            }
            break;
        case -2115661176:
            if (name.equals(decode(30, '\u1b0c', 438).intern())) {
                return HyprMXWebTrafficViewController.class;
            }
            break;
        case 1527993897:
            if (name.equals(decode(16, '\u01ad', 468).intern())) {
                return OfferCacheEntity.class;
            }
            break;
        case -1289932600:
            if (name.equals(decode(16, '\0', 484).intern())) {
                return WebTrafficObject.class;
            }
            break;
        case 1775126662:
            if (name.equals(decode(13, '\0', 500).intern())) {
                return WebTrafficObject.WebTrafficURL.class;
            }
            break;
        case 1872662391:
            if (name.equals(decode(25, '\0', 513).intern())) {
                return HyprMXLearnMoreController.class;
            }
            break;
        case 902272186:
            if (name.equals(decode(25, '\0', 538).intern())) {
                return HyprMXMraidViewController.class;
            }
            break;
        case -1429076201:
            if (name.equals(decode(28, '\ubaf6', 563).intern())) {
                return HyprMXOfferWebViewController.class;
            }
            break;
        case -1632261541:
            if (name.equals(decode(13, '\0', 591).intern())) {
                return HyprMXWebView.class;
            }
            break;
        case 748493318:
            if (name.equals(decode(19, '\0', 604).intern())) {
                return HyprMXWebViewClient.class;
            }
            break;
        case 9755866:
            if (name.equals(decode(27, '\u2ccc', 623).intern())) {
                return HyprMXWebViewClient.HyprMXWebViewClientListener.class;
            }
            break;
        case 1575934042:
            if (name.equals(decode(24, '\0', 650).intern())) {
                return OfferViewerHandler.class;
            }
            break;
        case -1102538544:
            if (name.equals(decode(26, '\0', 674).intern())) {
                return OfferViewerHandler.OfferViewerHandlerListener.class;
            }
            break;
        case -684201479:
            if (name.equals(decode(20, '\ub14d', 700).intern())) {
                return HyprMXSkipController.class;
            }
            break;
        case -2082076211:
            if (name.equals(decode(28, '\0', 720).intern())) {
                return HyprMXSkipController.Listener.class;
            }
            break;
        // The last three cases resolve to this file's own forwarder classes, so the agent can
        // recognise the wrappers it installed.
        case -1983556162:
            if (name.equals(decode(28, '\0', 748).intern())) {
                return OfferViewerForwarder.class;
            }
            break;
        case -1531986516:
            if (name.equals(decode(29, '\u2ad4', 776).intern())) {
                return WebViewClientForwarder.class;
            }
            break;
        case 1663517499:
            if (name.equals(decode(30, '\u82e3', 805).intern())) {
                return SkipListenerForwarder.class;
            }
            break;
        }
        return null;
    }

    /**
     * Builds a new mutable HashMap on each call so that subclass overrides can add entries, and a
     * later put with the same key replaces the earlier one. Every handler casts args.get(0) to the
     * expected SDK type, so an empty list or an argument of the wrong type throws instead of
     * returning null.
     */
    @Override
    Map<String, Handler2> createHandlers() {
        Map<String, Handler2> result = new HashMap<>();
        result.put(decode(23, '\uf59d', 835).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> args, MessageSink session) {
                // Returns the field's value as stored in the object, so the caller sees the same
                // list reference.
                return ((WebTrafficObject) args.get(0)).urls;
            }
        });

        result.put(decode(28, '\0', 858).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> args, MessageSink session) {
                return ((OfferCacheEntity) args.get(0)).clickThroughUrl;
            }
        });

        result.put(decode(34, '\ufee0', 886).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> args, MessageSink session) {
                // The returned forwarder is meant to take the place of the original listener: SDK
                // callbacks then reach the session first and the original second.
                return new OfferViewerForwarder((OfferViewerHandler.OfferViewerHandlerListener) args.get(0), session);
            }
        });
        result.put(decode(35, '\0', 920).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> args, MessageSink session) {
                return new WebViewClientForwarder((HyprMXWebViewClient.HyprMXWebViewClientListener) args.get(0), session);
            }
        });
        result.put(decode(36, '\0', 955).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> args, MessageSink session) {
                return new SkipListenerForwarder((HyprMXSkipController.Listener) args.get(0), session);
            }
        });
        return result;
    }

    // decodes a slice of the scrambled string table
    private static String decode(int length, char key, int offset) {
        if (stringData.length == 0) return ""; // the table was blanked: nothing to decode
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (stringData[offset + i] ^ i * stringKey ^ key);
        }
        return new String(chars);
    }

    /**
     * ISO_8859_1 turns each char of the literal into one byte of the same value (0–255).
     * asCharBuffer then reads big-endian byte pairs, so the literal must hold two bytes for every
     * table char.
     */
    static void initStringTable() {
        char[] data = new char[0]; // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing
        ByteBuffer.wrap(""
                .getBytes(StandardCharsets.ISO_8859_1)).asCharBuffer().get(data, 0, 0);
        stringData = data;
        // Every offset and key passed to decode assumes this exact value, so changing it without
        // rebuilding the table changes every decoded name.
        stringKey = 6973130285436857234L;
    }

    /**
     * Bridge for HyprMX versions that expose Ad, DependencyHolder and DralatecBridge.
     */
    public static final class AdBridge extends HyprMXBridge {
        /**
         * These fields hide the outer ones of the same names, so AdBridge's decode reads only this
         * table and its offsets start again at 0.
         */
        private static long stringKey;
        private static char[] stringData;

        static {
            // Initializing AdBridge initializes HyprMXBridge first, so both string tables are
            // filled when the SDK is enabled.
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bw$a;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bw$a;-><clinit>()V");
                initStringTable();
                instance.stopMeasure("Lcom/dralatec/traceback/i/bw$a;-><clinit>()V");
            }
        }

        public AdBridge(String apiKey, IAgent agent) {
            super(apiKey, agent);
        }

        /**
         * Offsets continue inside AdBridge's table: 0, then 0+13=13, 13+2=15, 15+16=31, and
         * createHandlers picks up at 31+17=48.
         */
        @Override
        final Class findSystemClass(String name) {
            switch (name.hashCode()) {
            case 99044255:
                if (name.equals(decode(13, '\0', 0).intern())) {
                    return PlacementType.class;
                }
                break;
            case 2115:
                if (name.equals(decode(2, '\0', 13).intern())) {
                    return Ad.class;
                }
                break;
            case -2060981001:
                if (name.equals(decode(16, '\0', 15).intern())) {
                    return DependencyHolder.class;
                }
                break;
            case -352824194:
                if (name.equals(decode(17, '\0', 31).intern())) {
                    return PreloadedVastData.class;
                }
                break;
            }
            return super.findSystemClass(name);
        }

        /**
         * When DexBridge reports the SDK as disabled, returns DexBridge.generateEmptyObject's
         * String and never calls into HyprMX. Otherwise it times the call to the SDK's static
         * bridge method, using the same signature text for both the start and the stop mark.
         */
        public static String getAdType(Ad ad) {
            Logger.d("HyprMX|SafeDK: Call> Lcom/hyprmx/android/sdk/api/data/DralatecBridge;->\ufedb(Lcom/hyprmx/android/sdk/api/data/Ad;)Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("")) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("",
                    "Lcom/hyprmx/android/sdk/api/data/DralatecBridge;->\ufedb(Lcom/hyprmx/android/sdk/api/data/Ad;)Ljava/lang/String;");
            String type = com.hyprmx.android.sdk.api.data.DralatecBridge.\ufedb(ad);
            instance.stopMeasure("Lcom/hyprmx/android/sdk/api/data/DralatecBridge;->\ufedb(Lcom/hyprmx/android/sdk/api/data/Ad;)Ljava/lang/String;");
            return type;
        }

        /**
         * Same gating as getAdType, but the disabled path returns 0.
         */
        public static int getAdIndex(Ad ad) {
            Logger.d("HyprMX|SafeDK: Call> Lcom/hyprmx/android/sdk/api/data/DralatecBridge;->\uff87(Lcom/hyprmx/android/sdk/api/data/Ad;)I");
            if (!DexBridge.isSDKEnabled("")) {
                return 0;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("",
                    "Lcom/hyprmx/android/sdk/api/data/DralatecBridge;->\uff87(Lcom/hyprmx/android/sdk/api/data/Ad;)I");
            int index = com.hyprmx.android.sdk.api.data.DralatecBridge.\uff87(ad);
            instance.stopMeasure("Lcom/hyprmx/android/sdk/api/data/DralatecBridge;->\uff87(Lcom/hyprmx/android/sdk/api/data/Ad;)I");
            return index;
        }

        /**
         * Starts from the base map and adds AdBridge entries; their keys continue the table at 48,
         * 57, 77, 102 and so on, each offset being the previous offset plus its length.
         */
        @Override
        final Map<String, Handler2> createHandlers() {
            Map<String, Handler2> result = super.createHandlers();
            result.put(decode(9, '\u57fe', 48).intern(), new Handler2() {
                @Override
                public Object handle(List<Object> args, MessageSink session) {
                    return ((Ad) args.get(0)).type;
                }
            });
            result.put(decode(20, '\0', 57).intern(), new Handler2() {
                @Override
                public Object handle(List<Object> args, MessageSink session) {
                    // The argument must be a String; the handler returns the matching
                    // PlacementType constant, or null when no case matches.
                    String name = (String) (args.get(0));
                    switch (name.hashCode()) {
                    case 543046670:
                        // These inner offsets continue from the last outer entry: 223+13=236, then
                        // 244, 256 and 263.
                        if (name.equals(decode(8, '\ud524', 236).intern())) {
                            return PlacementType.REWARDED;
                        }
                        break;
                    case -1372958932:
                        if (name.equals(decode(12, '\0', 244).intern())) {
                            return PlacementType.INTERSTITIAL;
                        }
                        break;
                    case -1617199657:
                        if (name.equals(decode(7, '\uac82', 256).intern())) {
                            return PlacementType.INVALID;
                        }
                        break;
                    case -65580248:
                        if (name.equals(decode(15, '\u12a1', 263).intern())) {
                            return PlacementType.NOT_INITIALIZED;
                        }
                        break;
                    }
                    return null;
                }
            });
            result.put(decode(25, '\u617a', 77).intern(), new Handler2() {
                @Override
                public Object handle(List<Object> args, MessageSink session) {
                    Ad ad = (Ad) args.get(0);
                    // Goes through getAdIndex, so this handler returns 0 while the SDK is
                    // disabled; the int is boxed to Integer for the Object return.
                    return getAdIndex(ad);
                }
            });
            result.put(decode(21, '\u6957', 102).intern(), new Handler2() {
                @Override
                public Object handle(List<Object> args, MessageSink session) {
                    Ad ad = (Ad) args.get(0);
                    return getAdType(ad);
                }
            });
            result.put(decode(27, '\u628d', 123).intern(), new Handler2() {
                @Override
                public Object handle(List<Object> args, MessageSink session) {
                    // Ignores args and returns the shared INSTANCE.
                    return DependencyHolder.INSTANCE;
                }
            });
            result.put(decode(16, '\0', 150).intern(), new Handler2() {
                @Override
                public Object handle(List<Object> args, MessageSink session) {
                    return ((DependencyHolder) args.get(0)).getDistributorId();
                }
            });
            result.put(decode(19, '\u6afe', 166).intern(), new Handler2() {
                @Override
                public Object handle(List<Object> args, MessageSink session) {
                    // Ignores args; the disabled-SDK path of getController decides what comes
                    // back.
                    return getController();
                }
            });
            result.put(decode(22, '\0', 185).intern(), new Handler2() {
                @Override
                public Object handle(List<Object> args, MessageSink session) {
                    return ((HyprMXController) args.get(0)).getPlacementController();
                }
            });

            result.put(decode(16, '\u1edc', 207).intern(), new Handler2() {
                @Override
                public Object handle(List<Object> args, MessageSink session) {
                    return ((DependencyHolder) args.get(0)).getPreloadedData();
                }
            });
            result.put(decode(13, '\u78a1', 223).intern(), new Handler2() {
                @Override
                public Object handle(List<Object> args, MessageSink session) {
                    return ((PreloadedVastData) args.get(0)).getParameters();
                }
            });
            return result;
        }

        /**
         * Follows the same gating and timing pattern as getAdType, returning the generated empty
         * HyprMXController when the SDK is disabled.
         */
        public static HyprMXController getController() {
            Logger.d("HyprMX|SafeDK: Call> Lcom/hyprmx/android/sdk/core/DralatecBridge;->\uff4b()Lcom/hyprmx/android/sdk/core/HyprMXController;");
            if (!DexBridge.isSDKEnabled("")) {
                return (HyprMXController) DexBridge.generateEmptyObject("Lcom/hyprmx/android/sdk/core/HyprMXController;");
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("",
                    "Lcom/hyprmx/android/sdk/core/DralatecBridge;->\uff4b()Lcom/hyprmx/android/sdk/core/HyprMXController;");
            HyprMXController controller = com.hyprmx.android.sdk.core.DralatecBridge.ｋ();
            instance.stopMeasure("Lcom/hyprmx/android/sdk/core/DralatecBridge;->\uff4b()Lcom/hyprmx/android/sdk/core/HyprMXController;");
            return controller;
        }

        // decodes a slice of this bridge's scrambled string table
        private static String decode(int length, char key, int offset) {
            if (stringData.length == 0) return ""; // the table was blanked: nothing to decode
            char[] chars = new char[length];
            for (int i = 0; i < length; i++) {
                chars[i] = (char) (stringData[offset + i] ^ i * stringKey ^ key);
            }
            return new String(chars);
        }

        /**
         * Static methods hide rather than override, so the static block inside AdBridge calls this
         * method, and the outer block calls the outer one.
         */
        static void initStringTable() {
            stringData = new char[]{};
            stringKey = 8756337012533467733L;
        }
    }

    /**
     * Bridge for HyprMX versions built around HyprMXHelper and Offer.
     */
    public static final class OfferBridge extends HyprMXBridge {
        public OfferBridge(String apiKey, IAgent agent) {
            super(apiKey, agent);
        }

        /**
         * Decodes names from string literals through decodeString rather than from a table, and
         * falls back to the base lookup when neither hash matches.
         */
        @Override
        final Class findSystemClass(String name) {
            switch (name.hashCode()) {
            case 1596441900:
                if (name.equals(decodeString("").intern())) {
                    return HyprMXHelper.class;
                }
                break;
            case 76098108:
                if (name.equals(decodeString("").intern())) {
                    return Offer.class;
                }
                break;
            }
            return super.findSystemClass(name);
        }

        static {
            // Only logs and times the load, because OfferBridge keeps no table to fill.
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bw$b;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bw$b;-><clinit>()V");
                instance.stopMeasure("Lcom/dralatec/traceback/i/bw$b;-><clinit>()V");
            }
        }

        @Override
        final Map<String, Handler2> createHandlers() {
            // Adds Offer and HyprMXHelper entries to the base map; the last entry ignores its args
            // and returns HyprMXHelper.getInstance().
            Map<String, Handler2> result = super.createHandlers();
            result.put(decodeString("").intern(), new Handler2() {
                @Override
                public Object handle(List<Object> args, MessageSink session) {
                    return ((Offer) args.get(0)).type;
                }
            });
            result.put(decodeString("").intern(), new Handler2() {
                @Override
                public Object handle(List<Object> args, MessageSink session) {
                    return ((Offer) args.get(0)).getRewardQuantity();
                }
            });
            result.put(decodeString("").intern(), new Handler2() {
                @Override
                public Object handle(List<Object> args, MessageSink session) {
                    return ((Offer) args.get(0)).getRewardText();
                }
            });

            result.put(decodeString("").intern(), new Handler2() {
                @Override
                public Object handle(List<Object> args, MessageSink session) {
                    return ((HyprMXHelper) args.get(0)).getDistributorId();
                }
            });
            result.put(decodeString("").intern(), new Handler2() {
                @Override
                public Object handle(List<Object> args, MessageSink session) {
                    return ((HyprMXHelper) args.get(0)).getPropertyId();
                }
            });
            result.put(decodeString("").intern(), new Handler2() {
                @Override
                public Object handle(List<Object> args, MessageSink session) {
                    return HyprMXHelper.getInstance();
                }
            });
            return result;
        }

        /**
         * Static fields and static blocks initialize in textual order, so this field is set after
         * the static block above runs; that block does not read it.
         */
        private static long seedKeyB = -5025228878086493380L;

        /**
         * Passes the chars and seedKeyB to CharShuffler.permuteChars. In that result the first
         * four chars act as a key: for i from 4 on, each char is XORed with result[i % 4] and (i -
         * 4) * seedKeyB. The key chars at indexes 0–3 never change, because the loop starts at 4.
         * A 10-char result yields 6 chars, and at i=5 the loop uses result[1] and 1*seedKeyB. A
         * result shorter than four chars gives a negative count, and the String constructor then
         * throws.
         */
        private static String decodeString(String orig) {
            if ("".equals(orig)) return ""; // the text was blanked: nothing to decode
            char[] chars = orig != null ? orig.toCharArray() : null;
            char[] result = CharShuffler.permuteChars(seedKeyB, chars);

            // the first four chars are the key for the rest
            for (int i = 4; i < result.length; i++) {
                result[i] = (char) (result[i] ^ result[i % 4] ^ (i - 4) * seedKeyB);
            }

            return new String(result, 4, result.length - 4);
        }
    }


    /**
     * A non-static inner class, so each instance belongs to the bridge whose handler created it,
     * and it reports through that bridge's dispatch.
     */
    class OfferViewerForwarder implements OfferViewerHandler.OfferViewerHandlerListener, BridgeListener {
        /**
         * May be null; every callback checks it before delegating.
         */
        private OfferViewerHandler.OfferViewerHandlerListener listener;
        /**
         * Receives every report this forwarder sends through dispatch.
         */
        private MessageSink session;

        OfferViewerForwarder(OfferViewerHandler.OfferViewerHandlerListener listener, MessageSink session) {
            this.listener = listener;
            this.session = session;
        }

        @Override
        public void onHandleMessageTimeOut() {
            // Reports before delegating, so the session sees the event even when there is no
            // wrapped listener.
            dispatch(this, session, decodeMessage("").intern());
            if (listener != null) {
                listener.onHandleMessageTimeOut();
            }
        }

        /**
         * Lets code that holds the forwarder as a BridgeListener reach the SDK listener it wraps.
         */
        @Override
        public final Object getListener() {
            return listener;
        }

        /**
         * Decrypts the input two chars at a time with TeaCipher and this class's four key chars.
         * The first decoded char gives the text length, and the text follows it. The input must
         * have an even length, and bn[0] must not exceed the input length minus one. Example: a
         * 6-char input is decoded as three pairs; if bn[0] is 4, the method returns bn[1] through
         * bn[4].
         */
        private String decodeMessage(String input) {
            if ("".equals(input)) return ""; // the text was blanked: nothing to decode
            char[] b = input == null ? null : input.toCharArray();
            char[] bn = new char[b.length];

            // go over data with offset of 2
            char[] chars = new char[2];
            for (int c = 0; c < b.length; c += 2) {
                chars[0] = b[c];
                chars[1] = b[c + 1];

                // Key chars are passed in the order C, D, A, B; SkipListenerForwarder uses its own
                // keys in a different order, so the two decoders are not interchangeable.
                TeaCipher.decrypt(chars, keyCharC, keyCharD, keyCharA, keyCharB);

                bn[c] = chars[0];
                bn[c + 1] = chars[1];
            }

            // the first decoded char holds the length
            char nLength = bn[0];
            return new String(bn, 1, nLength);

        }

        private static final char keyCharA = 0xd801;
        private static final char keyCharB = 0xb041;
        private static final char keyCharC = 0x6e6a;
        private static final char keyCharD = 0xd121;
    }

    /**
     * Wraps the SDK's web view client listener, reports each of its four callbacks with all their
     * arguments to the session, and then delegates.
     */
    class WebViewClientForwarder implements HyprMXWebViewClient.HyprMXWebViewClientListener, BridgeListener {
        private HyprMXWebViewClient.HyprMXWebViewClientListener listener;
        private MessageSink session;

        WebViewClientForwarder(HyprMXWebViewClient.HyprMXWebViewClientListener listener, MessageSink session) {
            this.listener = listener;
            this.session = session;
        }

        @Override
        public void onWebViewClientReceivedError(WebView webView, int error, String description, String failingUrl) {
            dispatch(this, session, decodeEventName("", "", 0x0, '\uedf8', "").intern(), webView, error, description, failingUrl);

            if (listener != null) {
                listener.onWebViewClientReceivedError(webView, error, description, failingUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Reports first, then returns the wrapped listener's decision; with no listener it
            // returns false.
            dispatch(this, session, decodeEventName("", "", 0x0, '\uf4d3', "").intern(), webView, url);
            if (listener != null) {
                return listener.shouldOverrideUrlLoading(webView, url);
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            dispatch(this, session, decodeEventName("", "", 1768177622, '\u03ef', "").intern(), webView, url, favicon);
            if (listener != null) {
                listener.onPageStarted(webView, url, favicon);
            }
        }

        @Override
        public void onWebViewClientPageFinished(WebView webView, String url) {
            dispatch(this, session, decodeEventName("", "", -1972476487, '\u1e3b', "").intern(), webView, url);
            if (listener != null) {
                listener.onWebViewClientPageFinished(webView, url);
            }
        }

        @Override
        public final Object getListener() {
            return listener;
        }

        private static final char keyCharA = 0xee6e;
        private static final int keyIntC = 0;
        private static final long seedKeyC = 0x0;

        /**
         * Builds the key state from input1 and s, then XORs keyCharB into the first key char and
         * adds keyIntB to the third mixing char (the char arithmetic wraps modulo 65536). For each
         * output index c, CharMixer.mix advances both arrays with c, and the encoded char is XORed
         * with keyCharsInitX[(c + 3) % 4] and the class constants. So c=0 reads index 3, c=1 reads
         * index 0, and c=2 reads index 1. input1 therefore needs at least four chars, and s needs
         * at least three.
         */
        private String decodeEventName(String s2, String s, int keyIntB, char keyCharB, String input1) {
            char[] keyCharsInit = input1 == null ? null : input1.toCharArray();
            char[] keyCharsMix = s == null ? null : s.toCharArray();
            char[] encodedChars = s2 == null ? null : s2.toCharArray();

            char[] keyCharsInitX = keyCharsInit.clone();
            char[] keyCharsMixX = keyCharsMix.clone();
            keyCharsInitX[0] = (char) (keyCharB ^ keyCharsInitX[0]);
            keyCharsMixX[2] += (char) keyIntB;

            char[] decodedChars = new char[encodedChars.length];
            for (int c = 0; c < decodedChars.length; c++) {
                // advances the key state for each char
                CharMixer.mix(keyCharsInitX, keyCharsMixX, c);

                decodedChars[c] = (char) (encodedChars[c]
                        ^ keyCharsInitX[(c + 3) % 4]
                        ^ seedKeyC
                        ^ keyIntC
                        ^ keyCharA);

            }
            String result = new String(decodedChars);
            return result;
        }
    }


    /**
     * Wraps the skip controller listener, reporting the single skip-offset event to the session
     * before delegating.
     */
    class SkipListenerForwarder implements HyprMXSkipController.Listener, BridgeListener {
        private HyprMXSkipController.Listener listener;
        private MessageSink session;

        SkipListenerForwarder(HyprMXSkipController.Listener listener, MessageSink session) {
            this.listener = listener;
            this.session = session;
        }

        @Override
        public void onSkipOffsetReached() {
            // Reports before delegating, so the session is told even when no listener is wrapped.
            dispatch(this, session, decodeMessage("").intern());
            if (listener != null) {
                listener.onSkipOffsetReached();
            }
        }

        @Override
        public final Object getListener() {
            return listener;
        }

        private static final char keyCharA = 0x2c1d;
        private static final char keyCharB = 0x21e3;
        private static final char keyCharC = 0x2be3;
        private static final char keyCharD = 0x64b5;

        /**
         * Works like OfferViewerForwarder's decodeMessage: it decrypts pairs, and the first char
         * holds the length. Here the key order is D, C, A, B, so the input needs an even length
         * and bn[0] no greater than the input length minus one.
         */
        private String decodeMessage(String input) {
            if ("".equals(input)) return ""; // the text was blanked: nothing to decode
            char[] b = input == null ? null : input.toCharArray();
            char[] bn = new char[b.length];

            // go over data with offset of 2
            char[] chars = new char[2];
            for (int c = 0; c < b.length; c += 2) {
                chars[0] = b[c];
                chars[1] = b[c + 1];

                TeaCipher.decrypt(chars, keyCharD, keyCharC, keyCharA, keyCharB);

                bn[c] = chars[0];
                bn[c + 1] = chars[1];
            }

            // the first decoded char holds the length
            char nLength = bn[0];
            return new String(bn, 1, nLength);
        }

    }
}
