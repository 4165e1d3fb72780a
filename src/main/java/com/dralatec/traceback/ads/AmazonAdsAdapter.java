/*
 * Bridges the Amazon Ads SDK to a traceback agent built on WebBridge. It reports the SDK version,
 * resolves a fixed set of SDK and wrapper classes by name, and builds named handlers that the
 * agent calls with argument lists and a MessageSink. Two of those handlers create
 * AdListenerWrapper and ActivityAdapterWrapper instances tied to this adapter. Each wrapper first
 * reports an event through the adapter's dispatch and then forwards the call to the SDK object it
 * wraps. Handler keys, class names, the version pattern and event names all come from per-class
 * decode routines, which read tables and keys set by static initializers only when SafeDK reports
 * the package enabled.
 */
package com.dralatec.traceback.ads;

import android.app.Activity;
import android.content.res.Configuration;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdActivity;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;
import com.amazon.device.ads.ModelessInterstitialAd;
import com.amazon.device.ads.SoomlaBridge;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Exposes Amazon Ads classes and listener/activity wrappers to the traceback agent.
 */
@SuppressWarnings({"unused", "deprecation"})
public final class AmazonAdsAdapter extends WebBridge {
    // XOR key that decode mixes into every character as index times this value; it keeps its
    // default until initStatics assigns it.
    private static long stringKey;
    // Encoded characters that decode reads from a caller-given offset. The array stays null until
    // initStatics runs, so every decode call depends on the static block having taken its enabled
    // branch.
    private static char[] stringTable;
    // Padding counters; they only steer branches that are never taken.
    private static int callCounter;
    private static int flipCounter = 1;

    static {
        // Logs the class initializer. Only when SafeDK reports the package enabled does it fill
        // the decode table and key, inside a start/stop timing pair; otherwise both fields keep
        // their defaults.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bn;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bn;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bn;-><clinit>()V");
        }
    }

    // Passes the value and agent straight to WebBridge; this class adds no instance fields of its
    // own.
    public AmazonAdsAdapter(String value, IAgent agent) {
        super(value, agent);
    }

    // Derives a short version from getValue. If the whole value matches the decoded pattern,
    // capture group 1 is returned. Otherwise the value is split on a decoded regex and the last
    // piece is returned. Example: a value that contains no separator splits into a one-element
    // array, so the whole value comes back.
    @Override
    public final String getVersion() {
        int i = callCounter + 31;
        flipCounter = i % 128;
        int i1 = i % 2;
        String value = getValue();
        // The pattern is compiled anew on every call; only the decoded text is interned, not the
        // compiled Pattern.
        Pattern versionPattern = Pattern.compile(decode(13, '\u7820', 0).intern());
        Matcher matcher = versionPattern.matcher(value);
        // matches() requires the pattern to cover the entire string, not just a prefix, so a value
        // that matches only in part falls through to the split.
        if (matcher.matches()) {
            return matcher.group(1);
        }
        // String.split treats its argument as a regex and drops trailing empty pieces, so a value
        // ending in a separator yields the last non-empty piece.
        String[] splitList = value.split(decode(1, '\u2b29', 13).intern());
        String last = splitList[splitList.length - 1];
        int i2 = callCounter + 87;
        flipCounter = i2 % 128;
        if (i2 % 2 == 0) {
            try {
                ((AmazonAdsAdapter) null).superHashCode();
                return last;
            } catch (Throwable t) {
                throw t;
            }
        }
        return last;
    }

    // Returns the version string from AdRegistration.getVersion unchanged; getVersion works on
    // this result, so any change here also changes the version it reports.
    @Override
    public final String getValue() {
        int i = callCounter + 105;
        flipCounter = i % 128;
        int i1 = i % 2;
        String version = AdRegistration.getVersion();
        int i2 = callCounter + 23;
        flipCounter = i2 % 128;
        if (i2 % 2 == 0) {
            try {
                int length = ((Object[]) null).length;
                return version;
            } catch (Throwable t) {
                throw t;
            }
        }
        return version;
    }

    // Resolves a class name in two stages. The first switch picks a branch by hashCode and
    // confirms the match with equals, because unrelated strings can share a hash. That yields an
    // index, and the second switch turns the index into a Class. A name with no matching hash, or
    // one whose hash matches but whose text differs, gets index -1 and returns null.
    @Override
    final Class findSystemClass(String className) {
        int i = callCounter + 89;
        flipCounter = i % 128;
        int i1 = i % 2;
        int index;
        // className must be non-null, because hashCode on null throws before any comparison is
        // made.
        switch (className.hashCode()) {
            case -2007616762:
                // Each case compares against exactly one decoded name, so adding a name means
                // adding its hash case here and its index below.
                index = className.equals(decode(30, '\0', 64).intern()) ? 3 : -1;
                break;
            case -1856278195:
                if (className.equals(decode(8, '\ud386', 56).intern())) {
                    int i2 = callCounter + 97;
                    flipCounter = i2 % 128;
                    int i3 = i2 % 2;
                    index = 2;
                    break;
                }
                index = -1;
                break;
            case -1836618638:
                index = className.equals(decode(10, '\ua89d', 14).intern()) ? 0 : -1;
                break;
            case -1244093461:
                index = className.equals(decode(32, '\0', 24).intern()) ? 1 : -1;
                break;
            case 2115:
                index = className.equals(decode(2, '\0', 94).intern()) ? 4 : -1;
                break;
            case 297297259:
                index = className.equals(decode(22, '\0', 110).intern()) ? 6 : -1;
                break;
            case 320151695:
                index = className.equals(decode(14, '\0', 96).intern()) ? 5 : -1;
                break;
            case 783849221:
                index = className.equals(decode(12, '\0', 191).intern()) ? 12 : -1;
                break;
            case 930237053:
                index = className.equals(decode(17, '\0', 174).intern()) ? 11 : -1;
                break;
            case 1036908700:
                index = className.equals(decode(14, '\0', 132).intern()) ? 7 : -1;
                break;
            case 1165508119:
                if (className.equals(decode(10, '\0', 164).intern())) {
                    int i2 = flipCounter + 69;
                    callCounter = i2 % 128;
                    int i3 = i2 % 2;
                    index = 10;
                    break;
                }
                index = -1;
                break;
            case 1561344470:
                index = className.equals(decode(12, '\0', 146).intern()) ? 8 : -1;
                break;
            case 1626778063:
                index = className.equals(decode(19, '\ueaf7', 203).intern()) ? 13 : -1;
                break;
            case 1955869213:
                if (className.equals(decode(6, '\udf9b', 158).intern())) {
                    int i2 = callCounter + 97;
                    flipCounter = i2 % 128;
                    int i3 = i2 % 2;
                    index = 9;
                    int i4 = callCounter + 125;
                    flipCounter = i4 % 128;
                    int i5 = i4 % 2;
                    break;
                }
                index = -1;
                break;
            default:
                index = -1;
                break;
        }
        // Indices 0 and 1 both resolve to AdActivity, and 2 and 3 both resolve to AdLayout, so two
        // accepted names lead to each of those classes. Indices 11 to 13 return
        // AdActivity.AdActivityAdapter and this file's two inner wrapper classes.
        switch (index) {
            case 0:
            case 1:
                return AdActivity.class;
            case 2:
            case 3:
                return AdLayout.class;
            case 4:
                return Ad.class;
            case 5:
                return InterstitialAd.class;
            case 6:
                return ModelessInterstitialAd.class;
            case 7:
                return AdRegistration.class;
            case 8: {
                Class<AdProperties> systemClass = AdProperties.class;
                int i2 = callCounter + 73;
                flipCounter = i2 % 128;
                int i3 = i2 % 2;
                return systemClass;
            }
            case 9:
                return AdProperties.AdType.class;
            case 10:
                return AdListener.class;
            case 11:
                return AdActivity.AdActivityAdapter.class;
            case 12:
                return AdListenerWrapper.class;
            case 13:
                return ActivityAdapterWrapper.class;
            default:
                return null;
        }
    }

    // Builds a new HashMap on each call, holding five handlers keyed by decoded names. HashMap.put
    // replaces an entry whose key is equal, so the keys must differ for all five to stay
    // reachable. Each handler reads its inputs by position from args; the two wrapping handlers
    // also bind the passed MessageSink into the objects they create.
    @Override
    final Map<String, Handler2> createHandlers() {
        Map<String, Handler2> handlers = new HashMap<>();
        // Captured so that the anonymous handlers can build inner wrappers with owner.new, which
        // ties each wrapper to this adapter's dispatch.
        final AmazonAdsAdapter owner = this;

        // Handler that ignores its arguments and returns fetchBridgeValue's string. When SafeDK
        // has the Amazon package disabled, that string is the placeholder object DexBridge builds.
        handlers.put(decode(15, '\u6e3f', 222).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> args, MessageSink context) {
                int i = callCounter + 65;
                flipCounter = i % 128;
                String value;
                if (i % 2 != 0) {
                    value = fetchBridgeValue();
                } else {
                    value = fetchBridgeValue();
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                int i1 = callCounter + 49;
                flipCounter = i1 % 128;
                if (i1 % 2 != 0) {
                    return value;
                }
                try {
                    int length = ((Object[]) null).length;
                    return value;
                } catch (Throwable t) {
                    throw t;
                }
            }
        });

        // Handler that maps the type-name string in args[0] to an AdProperties.AdType constant, or
        // to null when the name is unknown. The labelled blocks act as a jump table: each hash
        // case breaks out of one block, so control lands on the equals check for that candidate.
        handlers.put(decode(13, '\u6965', 237).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> args, MessageSink context) {
                // args[0] must be a String. Any other type throws ClassCastException, and a null
                // name throws when hashCode is called.
                String typeName = (String) args.get(0);
                int i = flipCounter + 49;
                callCounter = i % 128;
                int i1 = i % 2;
                int index = -1;
                done: {
                    checkImageBanner: {
                        checkModeless: {
                            checkInterstitial: {
                                checkMraid1: {
                                    // Trace of the jump table: hash -1386349364 breaks out of
                                    // checkImageBanner and lands on the last check, which gives
                                    // index 0 and IMAGE_BANNER. Hash -751287757 reaches index 4,
                                    // 637293896 reaches index 3, and 787808173 reaches index 1.
                                    // The plain break for 787808174 falls to the first check,
                                    // index 2, which gives MRAID_2.
                                    if (i1 != 0) {
                                        int hashCode = typeName.hashCode();
                                        try {
                                            int length = ((Object[]) null).length;
                                        } catch (Throwable t) {
                                            throw t;
                                        }
                                        switch (hashCode) {
                                            case -1386349364:
                                                break checkImageBanner;
                                            case -751287757:
                                                break checkModeless;
                                            case 637293896:
                                                break checkInterstitial;
                                            case 787808173:
                                                break checkMraid1;
                                            case 787808174:
                                                break;
                                            default:
                                                break done;
                                        }
                                    } else {
                                        switch (typeName.hashCode()) {
                                            case -1386349364:
                                                break checkImageBanner;
                                            case -751287757:
                                                break checkModeless;
                                            case 637293896:
                                                break checkInterstitial;
                                            case 787808173:
                                                break checkMraid1;
                                            case 787808174:
                                                break;
                                            default:
                                                break done;
                                        }
                                    }
                                    // The equals check is still needed, because a different string
                                    // with the same hash must map to -1. Every check ends in break
                                    // done, so only one comparison runs per call.
                                    if (typeName.equals(decode(25, '\0', 361).intern())) {
                                        int i2 = callCounter + 119;
                                        flipCounter = i2 % 128;
                                        index = 2;
                                    }
                                    break done;
                                }
                                if (typeName.equals(decode(25, '\u5e19', 336).intern())) {
                                    int i2 = flipCounter + 57;
                                    callCounter = i2 % 128;
                                    int i3 = i2 % 2;
                                    index = 1;
                                }
                                break done;
                            }
                            if (typeName.equals(decode(30, '\u51ca', 386).intern())) {
                                int i2 = flipCounter + 35;
                                callCounter = i2 % 128;
                                int i3 = i2 % 2;
                                index = 3;
                            }
                            break done;
                        }
                        if (typeName.equals(decode(39, '\0', 416).intern())) {
                            index = 4;
                        }
                        break done;
                    }
                    if (typeName.equals(decode(30, '\0', 306).intern())) {
                        index = 0;
                    }
                }
                // Turns the confirmed index into the enum constant; index -1 from any failed check
                // returns null rather than throwing.
                switch (index) {
                    case 0: {
                        AdProperties.AdType type = AdProperties.AdType.IMAGE_BANNER;
                        int i2 = flipCounter + 73;
                        callCounter = i2 % 128;
                        int i3 = i2 % 2;
                        return type;
                    }
                    case 1:
                        return AdProperties.AdType.MRAID_1;
                    case 2:
                        return AdProperties.AdType.MRAID_2;
                    case 3:
                        return AdProperties.AdType.INTERSTITIAL;
                    case 4:
                        return AdProperties.AdType.MODELESS_INTERSTITIAL;
                    default:
                        return null;
                }
            }
        });

        // Handler that installs the AdListener in args[1] on the Ad in args[0] and returns null.
        // The arguments must have those types in that order, or the casts throw
        // ClassCastException.
        handlers.put(decode(13, '\0', 250).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> args, MessageSink context) {
                Ad ad = (Ad) args.get(0);
                AdListener listener = (AdListener) args.get(1);
                int i = callCounter + 11;
                flipCounter = i % 128;
                int i1 = i % 2;
                ad.setListener(listener);
                int i2 = callCounter + 75;
                flipCounter = i2 % 128;
                if (i2 % 2 == 0) {
                    try {
                        ((AmazonAdsAdapter) null).superHashCode();
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                return null;
            }
        });

        handlers.put(decode(18, '\0', 263).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> args, MessageSink context) {
                AdListener listener = (AdListener) args.get(0);
                // Wraps the listener from args[0] together with this call's context. SDK callbacks
                // on the returned wrapper are reported through this adapter before they reach the
                // original listener. A null listener is accepted, and then only the report
                // happens.
                AdListenerWrapper wrapper = owner.new AdListenerWrapper(listener, context);
                int i = callCounter + 105;
                flipCounter = i % 128;
                if (i % 2 != 0) {
                    return wrapper;
                }
                try {
                    ((AmazonAdsAdapter) null).superHashCode();
                    return wrapper;
                } catch (Throwable t) {
                    throw t;
                }
            }
        });

        handlers.put(decode(25, '\0', 281).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> args, MessageSink context) {
                AdActivity.AdActivityAdapter adapter = (AdActivity.AdActivityAdapter) args.get(0);
                // Same wrapping for an AdActivity.AdActivityAdapter. The returned wrapper is what
                // the SDK should receive, because only calls made on the wrapper are dispatched.
                ActivityAdapterWrapper wrapper = owner.new ActivityAdapterWrapper(adapter, context);
                int i = flipCounter + 31;
                callCounter = i % 128;
                if (i % 2 != 0) {
                    try {
                        int zero = 39 / 0;
                        return wrapper;
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                return wrapper;
            }
        });

        int i = flipCounter + 53;
        callCounter = i % 128;
        int i1 = i % 2;
        return handlers;
    }

    // Decodes a string stored in the character table.
    private static String decode(int length, char key, int offset) {
        if (stringTable.length == 0) return ""; // the table was blanked: nothing to decode
        int i = flipCounter + 53;
        callCounter = i % 128;
        int i1 = i % 2;
        // Each output character is table[offset + index] XOR (index * stringKey) XOR key. The long
        // product wraps on overflow, and the cast keeps only its low 16 bits. Example: at index 0
        // the product is 0, so the first character is simply table[offset] XOR key.
        char[] chars = new char[length];
        // offset + length must not exceed the table length, or the read throws
        // ArrayIndexOutOfBoundsException.
        for (int index = 0; index < length; index++) {
            int i2 = callCounter + 55;
            flipCounter = i2 % 128;
            int i3 = i2 % 2;
            chars[index] = (char) (int) (stringTable[offset + index] ^ index * stringKey ^ key);
        }
        return new String(chars);
    }

    // Logs the call, then checks whether SafeDK has the Amazon package enabled. If it is disabled,
    // it returns the placeholder DexBridge.generateEmptyObject builds for String. Otherwise it
    // reads SoomlaBridge.ｋ() between startMeasure and stopMeasure, which use the same signature
    // string so the timing pairs up.
    public static String fetchBridgeValue() {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/SoomlaBridge;->\uff4b()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.ads",
                "Lcom/amazon/device/ads/SoomlaBridge;->\uff4b()Ljava/lang/String;");
        String value = SoomlaBridge.ｋ();
        // If ｋ throws, this stop call is skipped and the exception propagates to the handler that
        // called fetchBridgeValue.
        instance.stopMeasure("Lcom/amazon/device/ads/SoomlaBridge;->\uff4b()Ljava/lang/String;");
        return value;
    }

    // Assigns the table and key that decode reads. It is called only from the static block, so
    // both are set once, during class initialization, when the enabled check passes.
    static void initStatics() {
        stringTable = new char[]{};
        stringKey = 1282376356032625148L;
    }

    // Wraps an AdActivity.AdActivityAdapter. Each lifecycle callback first reports a decoded event
    // name, plus any argument, through the owning adapter's dispatch. It then forwards to the
    // delegate when one is set, so the report happens even when there is no delegate.
    class ActivityAdapterWrapper implements AdActivity.AdActivityAdapter, BridgeListener {
        // Padding counters; they only steer branches that are never taken.
        private static int adapterCallCounter;
        private static int adapterFlipCounter = 1;
        /**
         * Key and table read only by decodeAdapterString. They are set by initAdapterStatics from
         * this class's static block, under the same SafeDK enabled check as the outer class.
         */
        private static long adapterStringKey;
        private static char[] adapterStringTable;
        /**
         * Bound to the enclosing adapter at construction; every dispatch call from this wrapper
         * goes through it.
         */
        private AmazonAdsAdapter owner = AmazonAdsAdapter.this;
        /**
         * The delegate; it may be null, in which case callbacks only dispatch.
         */
        private AdActivity.AdActivityAdapter adapter;
        /**
         * Sink passed to every dispatch call this wrapper makes.
         */
        private MessageSink context;

        static {
            // Logs and, only when the package is enabled, times initAdapterStatics; otherwise
            // decodeAdapterString has no table to read.
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bn$e;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bn$e;-><clinit>()V");
                initAdapterStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/bn$e;-><clinit>()V");
            }
        }

        /**
         * Stores the delegate and sink as given; neither is checked for null.
         */
        ActivityAdapterWrapper(AdActivity.AdActivityAdapter adapter, MessageSink context) {
            this.adapter = adapter;
            this.context = context;
        }

        @Override
        public void setActivity(Activity activity) {
            int i = adapterCallCounter + 65;
            adapterFlipCounter = i % 128;
            int i1 = i % 2;
            // Dispatch comes before the delegate call, so the event is reported even if the
            // delegate later throws. The Activity is passed to both unchanged.
            owner.dispatch(this, context, decodeAdapterString(29, '\0', 0).intern(), activity);
            if (adapter != null) {
                int i2 = adapterCallCounter + 97;
                adapterFlipCounter = i2 % 128;
                if (i2 % 2 != 0) {
                    adapter.setActivity(activity);
                } else {
                    adapter.setActivity(activity);
                    try {
                        ((ActivityAdapterWrapper) null).superHashCode();
                    } catch (Throwable t) {
                        throw t;
                    }
                }
            }
            int i3 = adapterFlipCounter + 117;
            adapterCallCounter = i3 % 128;
            int i4 = i3 % 2;
        }

        @Override
        public void preOnCreate() {
            // The same dispatch-then-forward order holds for the creation callbacks; without a
            // delegate, only the report is made.
            owner.dispatch(this, context, decodeAdapterString(29, '\udaf7', 29).intern());
            if (adapter != null) {
                int i = adapterCallCounter + 33;
                adapterFlipCounter = i % 128;
                if (i % 2 != 0) {
                    adapter.preOnCreate();
                } else {
                    adapter.preOnCreate();
                    try {
                        ((ActivityAdapterWrapper) null).superHashCode();
                    } catch (Throwable t) {
                        throw t;
                    }
                }
            }
            int i1 = adapterFlipCounter + 119;
            adapterCallCounter = i1 % 128;
            if (i1 % 2 != 0) {
                try {
                    int length = ((Object[]) null).length;
                    return;
                } catch (Throwable t) {
                    throw t;
                }
            }
        }

        @Override
        public void onCreate() {
            owner.dispatch(this, context, decodeAdapterString(26, '\u0e60', 58).intern());
            if (adapter != null) {
                int i = adapterCallCounter + 25;
                adapterFlipCounter = i % 128;
                if (i % 2 == 0) {
                    adapter.onCreate();
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable t) {
                        throw t;
                    }
                } else {
                    adapter.onCreate();
                }
                int i1 = adapterFlipCounter + 75;
                adapterCallCounter = i1 % 128;
                int i2 = i1 % 2;
            }
        }

        @Override
        public void onPause() {
            int i = adapterFlipCounter + 45;
            adapterCallCounter = i % 128;
            if (i % 2 != 0) {
                // Which decoded name is dispatched depends on the parity of the counter sum. Both
                // branches then forward to the delegate in the same way.
                owner.dispatch(this, context, decodeAdapterString(27, '\0', 28).intern());
            } else {
                owner.dispatch(this, context, decodeAdapterString(25, '\0', 84).intern());
            }
            if (adapter != null) {
                adapter.onPause();
                int i1 = adapterCallCounter + 3;
                adapterFlipCounter = i1 % 128;
                int i2 = i1 % 2;
            }
            int i3 = adapterCallCounter + 25;
            adapterFlipCounter = i3 % 128;
            if (i3 % 2 == 0) {
                try {
                    int zero = 65 / 0;
                    return;
                } catch (Throwable t) {
                    throw t;
                }
            }
        }

        @Override
        public void onResume() {
            owner.dispatch(this, context, decodeAdapterString(26, '\0', 109).intern());
            if (adapter != null) {
                adapter.onResume();
                int i = adapterFlipCounter + 99;
                adapterCallCounter = i % 128;
                int i1 = i % 2;
            }
            int i2 = adapterFlipCounter + 95;
            adapterCallCounter = i2 % 128;
            int i3 = i2 % 2;
        }

        @Override
        public void onWindowFocusChanged() {
            int i = adapterCallCounter + 79;
            adapterFlipCounter = i % 128;
            int i1 = i % 2;
            owner.dispatch(this, context, decodeAdapterString(38, '\0', 135).intern());
            if (adapter != null) {
                adapter.onWindowFocusChanged();
            }
            int i2 = adapterCallCounter + 119;
            adapterFlipCounter = i2 % 128;
            int i3 = i2 % 2;
        }

        @Override
        public void onStop() {
            int i = adapterCallCounter + 113;
            adapterFlipCounter = i % 128;
            int i1 = i % 2;
            owner.dispatch(this, context, decodeAdapterString(24, '\u7ce6', 173).intern());
            if (adapter != null) {
                int i2 = adapterFlipCounter + 25;
                adapterCallCounter = i2 % 128;
                int i3 = i2 % 2;
                adapter.onStop();
                int i4 = adapterCallCounter + 91;
                adapterFlipCounter = i4 % 128;
                int i5 = i4 % 2;
            }
        }

        @Override
        public void onDestroy() {
            int i = adapterFlipCounter + 111;
            adapterCallCounter = i % 128;
            if (i % 2 == 0) {
                // The event name again depends on counter parity. Each branch returns early when
                // there is no delegate, so onDestroy is forwarded only to a non-null delegate.
                owner.dispatch(this, context, decodeAdapterString(27, '\0', 197).intern());
                if (adapter == null) {
                    return;
                }
            } else {
                owner.dispatch(this, context, decodeAdapterString(85, '\0', 7248).intern());
                if (adapter == null) {
                    return;
                }
            }
            int i1 = adapterFlipCounter + 47;
            adapterCallCounter = i1 % 128;
            int i2 = i1 % 2;
            adapter.onDestroy();
        }

        @Override
        public void onConfigurationChanged(Configuration configuration) {
            int i = adapterFlipCounter + 27;
            adapterCallCounter = i % 128;
            int i1 = i % 2;
            // The Configuration is handed to dispatch and to the delegate as the same object.
            owner.dispatch(this, context, decodeAdapterString(40, '\0', 224).intern(), configuration);
            if (adapter != null) {
                int i2 = adapterCallCounter + 113;
                adapterFlipCounter = i2 % 128;
                int i3 = i2 % 2;
                adapter.onConfigurationChanged(configuration);
            }
        }

        /**
         * Returns the delegate's answer when a delegate is present. Without one, it reports the
         * event and returns false.
         */
        @Override
        public boolean onBackPressed() {
            int i = adapterFlipCounter + 93;
            adapterCallCounter = i % 128;
            if (i % 2 != 0) {
                owner.dispatch(this, context, decodeAdapterString(9, '\u1e64', 2465).intern());
                if (adapter != null) {
                    return adapter.onBackPressed();
                }
            } else {
                owner.dispatch(this, context, decodeAdapterString(31, '\u1e64', 264).intern());
                if (adapter != null) {
                    return adapter.onBackPressed();
                }
            }
            int i1 = adapterCallCounter + 43;
            adapterFlipCounter = i1 % 128;
            if (i1 % 2 == 0) {
                try {
                    ((ActivityAdapterWrapper) null).superHashCode();
                    return false;
                } catch (Throwable t) {
                    throw t;
                }
            }
            return false;
        }

        /**
         * Returns the delegate given at construction, which may be null; callers use it to reach
         * the original adapter behind this wrapper.
         */
        @Override
        public final Object getWrapped() {
            int i = adapterCallCounter + 67;
            adapterFlipCounter = i % 128;
            AdActivity.AdActivityAdapter wrapped;
            if (i % 2 == 0) {
                wrapped = adapter;
                try {
                    int zero = 92 / 0;
                } catch (Throwable t) {
                    throw t;
                }
            } else {
                wrapped = adapter;
            }
            int i1 = adapterCallCounter + 79;
            adapterFlipCounter = i1 % 128;
            if (i1 % 2 != 0) {
                return wrapped;
            }
            try {
                ((ActivityAdapterWrapper) null).superHashCode();
                return wrapped;
            } catch (Throwable t) {
                throw t;
            }
        }

        // Decodes a string stored in this wrapper's character table.
        private static String decodeAdapterString(int length, char key, int offset) {
            // Same scheme as the outer decode, but using this wrapper's own table and key, so the
            // offsets here index adapterStringTable only.
            if (adapterStringTable.length == 0) return ""; // the table was blanked: nothing to decode
            int i = adapterCallCounter + 71;
            adapterFlipCounter = i % 128;
            int i1 = i % 2;
            char[] chars = new char[length];
            int index = 0;
            while (index < length) {
                // table[offset + index] XOR (index * adapterStringKey) XOR key. At index 0 the
                // product term vanishes, leaving table[offset] XOR key.
                chars[index] = (char) (int) (adapterStringTable[offset + index] ^ index * adapterStringKey ^ key);
                index++;
                int i2 = adapterCallCounter + 43;
                adapterFlipCounter = i2 % 128;
                int i3 = i2 % 2;
            }
            return new String(chars);
        }

        /**
         * Sets the wrapper's table and key. It is called once, from the static block, when the
         * enabled check passes.
         */
        static void initAdapterStatics() {
            adapterStringTable = new char[]{};
            adapterStringKey = 2579134250065048627L;
        }

        /**
         * Returns Object's identity-based hash, since this class declares no hashCode of its own.
         */
        private int superHashCode() {
            return super.hashCode();
        }
    }

    // Wraps an AdListener. Its ad callbacks report an event name and their arguments through the
    // owning adapter's dispatch, then forward to the wrapped listener if one is set. getWrapped
    // exposes the original listener.
    class AdListenerWrapper implements AdListener, BridgeListener {
        // Padding counters; they only steer branches that are never taken.
        private static int listenerFlipCounter = 1;
        private static int listenerCallCounter;
        /**
         * Key used twice by decodeListenerString: inside CharCodec.decode and in the rolling XOR.
         * It is assigned at declaration, so it is set whether or not the static block's enabled
         * branch runs.
         */
        private static long listenerStringKey = 235841709648467517L;
        /**
         * Bound to the enclosing adapter; every dispatch from this wrapper goes through it.
         */
        private AmazonAdsAdapter owner = AmazonAdsAdapter.this;
        /**
         * The original listener; it may be null, in which case callbacks only dispatch.
         */
        private AdListener listener;
        private MessageSink context;

        static {
            // Logs and times initListenerStatics, whose body is empty, so this block changes no
            // decode state.
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bn$b;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bn$b;-><clinit>()V");
                initListenerStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/bn$b;-><clinit>()V");
            }
        }

        /**
         * Stores the listener and sink as given; neither is checked for null.
         */
        AdListenerWrapper(AdListener listener, MessageSink context) {
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            // The loaded ad and its properties are dispatched together, and the listener is called
            // only after dispatch returns.
            owner.dispatch(this, context, decodeListenerString("").intern(), ad, adProperties);
            if (listener != null) {
                int i = listenerCallCounter + 29;
                listenerFlipCounter = i % 128;
                if (i % 2 != 0) {
                    listener.onAdLoaded(ad, adProperties);
                } else {
                    listener.onAdLoaded(ad, adProperties);
                    try {
                        int zero = 29 / 0;
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                int i1 = listenerFlipCounter + 1;
                listenerCallCounter = i1 % 128;
                int i2 = i1 % 2;
            }
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError adError) {
            // The AdError is dispatched alongside the ad, so the failure details are reported
            // before the listener runs.
            owner.dispatch(this, context, decodeListenerString("").intern(), ad, adError);
            if (listener != null) {
                int i = listenerFlipCounter + 11;
                listenerCallCounter = i % 128;
                if (i % 2 != 0) {
                    listener.onAdFailedToLoad(ad, adError);
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable t) {
                        throw t;
                    }
                } else {
                    listener.onAdFailedToLoad(ad, adError);
                }
                int i1 = listenerFlipCounter + 103;
                listenerCallCounter = i1 % 128;
                int i2 = i1 % 2;
            }
        }

        @Override
        public void onAdExpanded(Ad ad) {
            int i = listenerCallCounter + 79;
            listenerFlipCounter = i % 128;
            int i1 = i % 2;
            // Expand and collapse events carry only the Ad, both to dispatch and to the listener.
            owner.dispatch(this, context, decodeListenerString("").intern(), ad);
            if (listener != null) {
                int i2 = listenerFlipCounter + 65;
                listenerCallCounter = i2 % 128;
                int i3 = i2 % 2;
                listener.onAdExpanded(ad);
            }
            int i4 = listenerFlipCounter + 85;
            listenerCallCounter = i4 % 128;
            int i5 = i4 % 2;
        }

        @Override
        public void onAdCollapsed(Ad ad) {
            owner.dispatch(this, context, decodeListenerString("").intern(), ad);
            if (listener != null) {
                int i = listenerCallCounter + 11;
                listenerFlipCounter = i % 128;
                int i1 = i % 2;
                listener.onAdCollapsed(ad);
                int i2 = listenerCallCounter + 63;
                listenerFlipCounter = i2 % 128;
                int i3 = i2 % 2;
            }
        }

        @Override
        public void onAdDismissed(Ad ad) {
            int i = listenerCallCounter + 93;
            listenerFlipCounter = i % 128;
            int i1 = i % 2;
            if (i1 == 0) {
                String name = decodeListenerString("").intern();
                Object[] values = new Object[0];
                values[0] = ad;
                owner.dispatch(this, context, name, values);
            } else {
                owner.dispatch(this, context, decodeListenerString("").intern(), ad);
            }
            // Forwarding follows dispatch, as in the other callbacks.
            if (listener != null) {
                int i2 = listenerCallCounter + 55;
                listenerFlipCounter = i2 % 128;
                int i3 = i2 % 2;
                listener.onAdDismissed(ad);
            }
            int i4 = listenerCallCounter + 3;
            listenerFlipCounter = i4 % 128;
            if (i4 % 2 != 0) {
                return;
            }
            try {
                int zero = 57 / 0;
            } catch (Throwable t) {
                throw t;
            }
        }

        /**
         * Returns the listener given at construction, which may be null.
         */
        @Override
        public final Object getWrapped() {
            int i = listenerCallCounter + 71;
            listenerFlipCounter = i % 128;
            int i1 = i % 2;
            AdListener wrapped = listener;
            int i2 = listenerCallCounter + 109;
            listenerFlipCounter = i2 % 128;
            if (i2 % 2 == 0) {
                try {
                    int zero = 1 / 0;
                    return wrapped;
                } catch (Throwable t) {
                    throw t;
                }
            }
            return wrapped;
        }

        // Decodes an encoded string; the first four decoded chars serve as the rolling key.
        private static String decodeListenerString(String encoded) {
            if ("".equals(encoded)) return ""; // the text was blanked: nothing to decode
            Object source = encoded;
            int i = listenerCallCounter + 29;
            listenerFlipCounter = i % 128;
            if (i % 2 != 0) {
                if (encoded != null) {
                    source = encoded.toCharArray();
                }
            } else {
                try {
                    ((AdListenerWrapper) null).superHashCode();
                } catch (Throwable t) {
                    throw t;
                }
                if (encoded != null) {
                    source = encoded.toCharArray();
                }
            }
            char[] chars = (char[]) source;
            // CharCodec.decode first transforms the characters using the key. The first four
            // characters of its output then act as key material for the rest.
            char[] decoded = CharCodec.decode(listenerStringKey, chars);
            // From index 4 on, each character is XORed with decoded[index % 4] and with (index -
            // 4) * listenerStringKey. The loop never rewrites the first four characters, so they
            // stay valid as key material. Example: with 10 decoded characters, index 5 uses
            // decoded[1] and 1 * key, and the result holds the last 6 characters.
            for (int index = 4; index < decoded.length; index++) {
                int i1 = listenerFlipCounter + 55;
                listenerCallCounter = i1 % 128;
                int i2 = i1 % 2;
                decoded[index] = (char) (int) (decoded[index] ^ decoded[index % 4] ^ (index - 4) * listenerStringKey);
            }
            // The four key characters are left out of the result, so the decoded array needs at
            // least four characters; fewer would give a negative count to the String constructor.
            return new String(decoded, 4, decoded.length - 4);
        }

        static void initListenerStatics() {
        }

        /**
         * Returns Object's identity-based hash for this wrapper, which declares no hashCode of its
         * own.
         */
        private int superHashCode() {
            return super.hashCode();
        }
    }

    // Calls the superclass hashCode directly, skipping any hashCode this class might declare.
    private int superHashCode() {
        return super.hashCode();
    }
}
