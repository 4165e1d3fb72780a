/*
 * Wires Vungle ad SDK classes into the WebBridge mechanism. Each concrete adapter reads a key
 * string from a static field of an SDK class, maps class names to SDK classes in findSystemClass,
 * and registers named Handler2 callbacks that create SDK objects, read model fields or wrap SDK
 * listeners. The three wrapper classes hand every SDK callback to owner.dispatch with the
 * MessageSink they were built with, and then forward it to the wrapped delegate when that is
 * non-null. VungleApiAdapter and LocalAdAdapter check their own names first and fall back to
 * AdvertisementAdapter. Every class's static initializer writes a log line, then runs initStatics
 * under StartTimeStats timing only when DexBridge reports "com.dralatec" as enabled, and several
 * decoders read the tables that initStatics fills.
 */
package com.dralatec.traceback.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.FlexViewAdActivity;
import com.vungle.publisher.MraidFullScreenAdActivity;
import com.vungle.publisher.VideoFullScreenAdActivity;
import com.vungle.publisher.VunglePub;
import com.vungle.warren.AdvertisementPresentationFactory;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleApiClient;
import com.vungle.warren.model.Advertisement;
import com.vungle.warren.model.Placement;
import com.vungle.warren.model.Report;
import com.vungle.warren.persistence.Repository;
import com.vungle.warren.presenter.AdvertisementPresenter;
import com.vungle.warren.presenter.WebAdPresenter;
import com.vungle.warren.ui.VungleActivity;
import com.vungle.warren.ui.VungleWebClient;
import com.vungle.warren.ui.VungleWebViewActivity;
import com.vungle.warren.ui.contract.AdContract;
import com.vungle.warren.ui.contract.LocalAdContract;
import com.vungle.warren.ui.state.OptionsState;
import com.vungle.warren.ui.view.LocalAdView;

import dagger.internal.Factory;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for Vungle API adapters.
 */
public abstract class VungleAdapter extends WebBridge {
    /**
     * Used twice by decode: as the key passed to SeedCipher.apply, and as the multiplier of the
     * per-position term.
     */
    private static long seed = 3950222705012597330L;

    static {
        // This log line is written on every class load, whether or not the SDK is enabled.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cj;-><clinit>()V");
        // initStatics runs only when this check passes, so any static state it sets stays at its
        // default otherwise; the same pattern repeats in each nested class.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            // startMeasure and stopMeasure bracket initStatics under the same label, so the
            // measured time covers only that call.
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cj;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/cj;-><clinit>()V");
        }
    }

    /**
     * Package-private, so only the nested adapters in this class can extend it.
     */
    VungleAdapter(String agent, IAgent listener) {
        super(agent, listener);
    }

    /**
     * Memo for getValue. It stays null while getFieldKey fails, so the reflective lookup is
     * retried on every call until it yields a non-null key.
     */
    private String cachedKey;

    @Override
    public final String getVersion() {
        // Goes through getValue, so the key is looked up and pushed to setValue on first use even
        // when getVersion is the first method called.
        String value = getValue();
        // The character ternary is only a null test: 'B' is chosen exactly when value is null.
        if ((value == null ? 'B' : '.') == 'B') {
            return null;
        }
        // String.split treats the decoded separator as a regular expression, and index 1 takes the
        // second piece; a key with no separator match gives a one-element array, and indexing it
        // throws ArrayIndexOutOfBoundsException.
        return value.split(decode("").intern())[1];
    }

    @Override
    public final String getValue() {
        // Lazy initialization with no synchronization; two threads may both run getFieldKey and
        // setValue before one result is kept.
        if (cachedKey == null) {
            cachedKey = getFieldKey();
            // setValue receives the fresh result even when it is null, and then receives it again
            // on each later call until a non-null key is found.
            setValue(cachedKey);
        }
        return cachedKey;
    }

    /**
     * Each subclass supplies its own reflective lookup; both shown implementations return null
     * when the field cannot be read.
     */
    abstract String getFieldKey();

    /**
     * Final, so subclasses change the handler set only through createHandlerMap and cannot bypass
     * that route.
     */
    @Override
    final Map<String, Handler2> createHandlers() {
        return createHandlerMap();
    }

    abstract Map<String, Handler2> createHandlerMap();

    // Decodes an obfuscated string constant.
    private static String decode(String data) {
        // Returns early for an empty argument, before SeedCipher is reached.
        if ("".equals(data)) return ""; // the text was blanked: nothing to decode
        char[] input = data != null ? data.toCharArray() : null;
        // SeedCipher.apply turns the input into a new array; its first four chars are then used as
        // a rolling key, not as text.
        char[] out = SeedCipher.apply(seed, input);
        // Starts at 4 because positions 0 to 3 are the key. Each later char is XORed with one of
        // those four chars, picked by i % 4, and with (i - 4) * seed, which the char cast
        // truncates to its low 16 bits. For example, i = 5 uses out[1] and seed * 1.
        for (int i = 4; i < out.length; i++) {
            out[i] = (char) (out[i] ^ out[i % 4] ^ (i - 4) * seed);
        }
        // Drops the four key chars, so a 10-char input yields a 6-char string.
        return new String(out, 4, out.length - 4);
    }

    /**
     * Empty here; it is still called by the static block, so timing is measured even though
     * nothing is set.
     */
    static void initStatics() {
    }

    /**
     * Adapter for the older VunglePub API. Its handlers fetch the singleton, register listeners,
     * and wrap an app listener so that its events are also dispatched.
     */
    public static final class VunglePubAdapter extends VungleAdapter {
        /**
         * Char table that decode slices by offset and length; it is null until initStatics runs.
         */
        private static char[] keyChars;
        /**
         * Multiplier for the position term in decode.
         */
        private static long keySeed;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cj$b;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cj$b;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/cj$b;-><clinit>()V");
            }
        }

        public VunglePubAdapter(String agent, IAgent listener) {
            super(agent, listener);
        }

        /**
         * Reads the first static String field of VunglePub that the agent reports; get(null) works
         * because the field is static.
         */
        @Override
        final String getFieldKey() {
            try {
                return (String) getAgent().getFirstFieldOfType(VunglePub.class, String.class).get(null);
            } catch (Throwable t) {
                return null;
            }
        }

        @Override
        final Map<String, Handler2> createHandlerMap() {
            // A fresh map on each call, holding three entries whose keys are consecutive slices of
            // keyChars: 0 to 19, 20 to 35 and 36 to 56.
            HashMap<String, Handler2> m = new HashMap<String, Handler2>();
            m.put(decode(20, '\0', 0).intern(), new Handler2() {
                @Override
                public final Object handle(List<Object> args, MessageSink sink) {
                    // Ignores args and sink and returns the SDK singleton.
                    return VunglePub.getInstance();
                }
            });
            m.put(decode(16, '\0', 20).intern(), new Handler2() {
                @Override
                public final Object handle(List<Object> args, MessageSink sink) {
                    // Expects args[0] to be a VunglePub and args[1] to be a bridge made by the
                    // third handler; any other types throw ClassCastException, and fewer than two
                    // args throw IndexOutOfBoundsException.
                    VunglePub vungle = (VunglePub) args.get(0);
                    EventListenerBridge listener = (EventListenerBridge) args.get(1);
                    // The bridge is registered on its own, as a one-element array.
                    vungle.addEventListeners(new EventListener[]{listener});
                    return null;
                }
            });
            m.put(decode(21, '\0', 36).intern(), new Handler2() {
                @Override
                public final Object handle(List<Object> args, MessageSink sink) {
                    // Wraps args[0], which may be null, with the sink of this call; events then
                    // reach that sink and, when present, the wrapped listener.
                    return new EventListenerBridge((EventListener) args.get(0), sink);
                }
            });
            return m;
        }

        @Override
        final Class findSystemClass(String serviceClassName) {
            // Switches on hashCode first and then confirms with equals, because different strings
            // can share a hash. A null name throws NullPointerException, and any name that is not
            // matched returns null.
            switch (serviceClassName.hashCode()) {
                // This case and 1555624034 both map to MraidFullScreenAdActivity, so two distinct
                // names resolve to the same class; the Video and FlexView activities are each
                // reached the same way.
                case -1586594172:
                    if (serviceClassName.equals(decode(25, '\0', 73).intern())) {
                        return MraidFullScreenAdActivity.class;
                    }
                    break;
                case -1179092756:
                    // A nonzero mask XORs every decoded char with the same value, while '\0'
                    // leaves only the table char and the position term.
                    if (serviceClassName.equals(decode(9, '\ue360', 64).intern())) {
                        return VunglePub.class;
                    }
                    break;
                case -1172071544:
                    if (serviceClassName.equals(decode(25, '\udf4e', 144).intern())) {
                        return VideoFullScreenAdActivity.class;
                    }
                    break;
                case -994784974:
                    if (serviceClassName.equals(decode(39, '\ued94', 233).intern())) {
                        return FlexViewAdActivity.class;
                    }
                    break;
                case 236294478:
                    if (serviceClassName.equals(decode(13, '\ubd98', 272).intern())) {
                        return EventListener.class;
                    }
                    break;
                case 572770538:
                    if (serviceClassName.equals(decode(7, '\0', 57).intern())) {
                        // The only mapping in this method outside the Vungle packages: it resolves
                        // to dagger's Factory.
                        return Factory.class;
                    }
                    break;
                case 1555624034:
                    if (serviceClassName.equals(decode(46, '\0', 98).intern())) {
                        return MraidFullScreenAdActivity.class;
                    }
                    break;
                case 1797258576:
                    if (serviceClassName.equals(decode(18, '\0', 215).intern())) {
                        return FlexViewAdActivity.class;
                    }
                    break;
                case 1970146662:
                    if (serviceClassName.equals(decode(46, '\u1fbe', 169).intern())) {
                        return VideoFullScreenAdActivity.class;
                    }
                    break;
                default:
                    break;
            }
            return null;
        }

        // Decodes an obfuscated string constant.
        private static String decode(int length, char mask, int offset) {
            // keyChars is null if initStatics never ran, and in that case this length check throws
            // NullPointerException before the guard can apply.
            if (keyChars.length == 0) return ""; // the table was blanked: nothing to decode
            char[] out = new char[length];
            for (int i = 0; i < length; i++) {
                out[i] = (char) (keyChars[offset + i] ^ i * keySeed ^ mask);
            }
            return new String(out);
        }

        /**
         * Sets the table and the multiplier that decode needs; called only from the static block
         * when the SDK is enabled.
         */
        static void initStatics() {
            keyChars = new char[]{};
            keySeed = 5354684414903294036L;
        }

        /**
         * Inner (non-static) class, so every instance is tied to the adapter that created it
         * through owner. It implements EventListener so that VunglePub can accept it, and
         * BridgeListener so that the wrapped listener can be recovered.
         */
        final class EventListenerBridge implements BridgeListener, EventListener {
            /**
             * keyWord0 to keyWord3 are passed together to PairCipher.transform as the four key
             * chars of this class's decode.
             */
            private static char keyWord0 = '\u2e28';
            private static char keyWord1 = '\ua975';
            private static char keyWord2 = '\u18a7';
            private static char keyWord3 = '\uf729';
            /**
             * The app's listener; it may be null, and then events are only dispatched.
             */
            private EventListener listener;
            /**
             * Sink that owner.dispatch reports to for this bridge.
             */
            private MessageSink callback;
            /**
             * Explicit copy of the enclosing instance, used by every callback to dispatch.
             */
            private VunglePubAdapter owner = VunglePubAdapter.this;

            static {
                Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cj$b$b;-><clinit>()V");
                if (DexBridge.isSDKEnabled("com.dralatec")) {
                    StartTimeStats instance = StartTimeStats.getInstance();
                    instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cj$b$b;-><clinit>()V");
                    initStatics();
                    instance.stopMeasure("Lcom/dralatec/traceback/i/cj$b$b;-><clinit>()V");
                }
            }

            /**
             * Stores both references unchanged; neither is checked for null here.
             */
            EventListenerBridge(EventListener listener, MessageSink callback) {
                this.listener = listener;
                this.callback = callback;
            }

            @Override
            public final void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
                // Dispatch passes this bridge, the sink, an event name and then the SDK arguments
                // in their original order. Because it runs first, the sink sees each event before
                // the wrapped listener, and an exception thrown here stops the forward.
                owner.dispatch(this, callback,
                        decode("").intern(),
                        isCompletedView, watchedMillis, videoDurationMillis
                );
                if (listener != null) {
                    // Forwards the same three values unchanged.
                    listener.onVideoView(isCompletedView, watchedMillis, videoDurationMillis);
                }
            }

            @Override
            public final void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                // Both booleans are passed as they arrive; autoboxing turns them into objects in
                // the dispatch varargs.
                owner.dispatch(this, callback,
                        decode("").intern(),
                        wasSuccessfulView, wasCallToActionClicked
                );
                if (listener != null) {
                    listener.onAdEnd(wasSuccessfulView, wasCallToActionClicked);
                }
            }

            @Override
            public final void onAdStart() {
                // Has no SDK arguments, so only the event name follows the sink.
                owner.dispatch(this, callback,
                        decode("").intern()
                );
                if (listener != null) {
                    listener.onAdStart();
                }
            }

            @Override
            public final void onAdUnavailable(String reason) {
                // reason is passed on as received, including null.
                owner.dispatch(this, callback,
                        decode("").intern(),
                        reason
                );
                // Early return instead of wrapping the call; the result is the same as the null
                // check in the other callbacks.
                if (listener == null) {
                    return;
                }
                listener.onAdUnavailable(reason);
            }

            @Override
            public final void onAdPlayableChanged(boolean isAdPlayable) {
                // Reports playability changes before the wrapped listener sees them.
                owner.dispatch(this, callback,
                        decode("").intern(),
                        isAdPlayable
                );
                if (listener == null) {
                    return;
                }
                listener.onAdPlayableChanged(isAdPlayable);
            }

            @Override
            public final Object getDelegate() {
                // Returns the wrapped listener, which may be null.
                return listener;
            }

            // Decodes an obfuscated string constant; the first decoded char holds the length.
            private static String decode(String data) {
                if ("".equals(data)) return ""; // the text was blanked: nothing to decode
                char[] input = data != null ? data.toCharArray() : null;
                char[] out = new char[input.length];
                // One two-char buffer is reused for every pair, and its results are copied out
                // right away.
                char[] pair = new char[2];
                for (int i = 0; i < input.length; i += 2) {
                    pair[0] = input[i];
                    pair[1] = input[i + 1];
                    PairCipher.transform(pair, keyWord0, keyWord1, keyWord2, keyWord3);
                    out[i] = pair[0];
                    out[i + 1] = pair[1];
                }
                // The first output char is read as a count, not as text: if out[0] is 5, the
                // result is out[1] to out[5], so the input must be at least 6 chars long.
                return new String(out, 1, out[0]);
            }

            static void initStatics() {
            }
        }
    }

    /**
     * Shared base for adapters of the newer warren API. Subclasses supply the class to search in
     * getApiClass and extra handlers in createHandlers2, and this class adds common handlers and
     * class names on top.
     */
    abstract static class AdvertisementAdapter extends VungleAdapter {
        /**
         * Same slicing table as in VunglePubAdapter, but with its own contents and seed.
         */
        private static char[] keyChars;
        private static long keySeed;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cj$a;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cj$a;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/cj$a;-><clinit>()V");
            }
        }

        AdvertisementAdapter(String agent, IAgent listener) {
            super(agent, listener);
        }

        @Override
        final String getFieldKey() {
            // Takes the class to search from the subclass, so the same lookup serves both API
            // client classes.
            Class api = getApiClass();

            // Asks the agent only for static final fields of type String, which makes the
            // get(null) and String cast below valid for the fields it returns.
            HookConfig fd = getAgent().createFieldDefBuilder()
                    .ofType(String.class)
                    .isStatic()
                    .isFinal()
                    .build();
            // Fields are checked in the order the agent returns them, and the first match wins.
            List<Field> fields = getAgent().getFields(api, fd);
            try {
                for (Field f : fields) {
                    // Static field, so no instance is needed.
                    Object value = f.get(null);
                    String test = (String) value;
                    // A value that starts with the first prefix is returned at once. Otherwise it
                    // is returned only if it starts with the second prefix, and any other value is
                    // skipped.
                    if ((!test.startsWith(decode(12, '\0', 0).intern()) ? '%' : '\b') == '%') {
                        if ((test.startsWith(decode(11, '\u3594', 12).intern()) ? 'a' : '\\') == 'a') {
                            return test;
                        }
                        // Goes on to the next field instead of giving up.
                        continue;
                    }
                    return test;
                }
            } catch (Exception e) {
                return null;
            }
            // Also returned when the field list is empty or no value has either prefix.
            return null;
        }

        abstract Class getApiClass();

        /**
         * Not final, unlike the VunglePubAdapter version, because both subclasses override it and
         * call it as their fallback.
         */
        @Override
        Class findSystemClass(String serviceClassName) {
            switch (serviceClassName.hashCode()) {
                // Same hashCode-then-equals pattern. In this method VungleWebViewActivity and
                // VungleActivity are each reached by two different names.
                case -1850654380:
                    if (serviceClassName.equals(decode(6, '\u6fd2', 192).intern())) {
                        return Report.class;
                    }
                    break;
                case -1738296854:
                    if (serviceClassName.equals(decode(16, '\u782e', 212).intern())) {
                        // Maps a name to this file's own wrapper class rather than to an SDK
                        // class.
                        return PlayCallbackBridge.class;
                    }
                    break;
                case -1721428911:
                    if (serviceClassName.equals(decode(6, '\u97c0', 23).intern())) {
                        return Vungle.class;
                    }
                    break;
                case -899612152:
                    if (serviceClassName.equals(decode(42, '\0', 99).intern())) {
                        return VungleWebViewActivity.class;
                    }
                    break;
                case -498060603:
                    if (serviceClassName.equals(decode(9, '\0', 154).intern())) {
                        return Placement.class;
                    }
                    break;
                case 505165239:
                    if (serviceClassName.equals(decode(21, '\u800f', 78).intern())) {
                        return VungleWebViewActivity.class;
                    }
                    break;
                case 670892517:
                    if (serviceClassName.equals(decode(13, '\u9e23', 141).intern())) {
                        return Advertisement.class;
                    }
                    break;
                case 1033471823:
                    if (serviceClassName.equals(decode(35, '\ubd5f', 43).intern())) {
                        return VungleActivity.class;
                    }
                    break;
                case 1205766784:
                    if (serviceClassName.equals(decode(14, '\uf075', 29).intern())) {
                        return VungleActivity.class;
                    }
                    break;
                case 1208038126:
                    if (serviceClassName.equals(decode(15, '\0', 163).intern())) {
                        return VungleWebClient.class;
                    }
                    break;
                case 1230133745:
                    if (serviceClassName.equals(decode(14, '\0', 178).intern())) {
                        return WebAdPresenter.class;
                    }
                    break;
                case 1777696764:
                    if (serviceClassName.equals(decode(14, '\u26b2', 198).intern())) {
                        return PlayAdCallback.class;
                    }
                    break;
                default:
                    break;
            }
            return null;
        }

        @Override
        final Map<String, Handler2> createHandlerMap() {
            // Starts from the subclass map and adds five entries to it, so createHandlers2 must
            // return a mutable map; an entry here with the same key replaces the subclass entry.
            Map<String, Handler2> m2 = createHandlers2();
            m2.put(decode(14, '\uc1f9', 228).intern(), new Handler2() {
                @Override
                public final Object handle(List<Object> args, MessageSink sink) {
                    // A null placement gives false instead of an exception; the boolean is
                    // autoboxed for the Object return.
                    Placement placement = (Placement) args.get(0);
                    if (placement != null) {
                        return placement.isIncentivized();
                    } else {
                        return false;
                    }
                }
            });
            m2.put(decode(13, '\0', 242).intern(), new Handler2() {
                @Override
                public final Object handle(List<Object> args, MessageSink sink) {
                    // A null advertisement gives null.
                    Advertisement ad = (Advertisement) args.get(0);
                    if (ad != null) {
                        return ad.getAdMarketId();
                    }
                    return null;
                }
            });
            m2.put(decode(11, '\0', 255).intern(), new Handler2() {
                @Override
                public final Object handle(List<Object> args, MessageSink sink) {
                    Advertisement ad = (Advertisement) args.get(0);
                    if (ad != null) {
                        return ad.getCampaign();
                    }
                    return null;
                }
            });
            m2.put(decode(19, '\0', 266).intern(), new Handler2() {
                @Override
                public final Object handle(List<Object> args, MessageSink sink) {
                    // Same null rule as the two handlers above, written as an early return.
                    Advertisement ad = (Advertisement) args.get(0);
                    if (ad == null) {
                        return null;
                    }
                    return ad.getDownloadableUrls();
                }
            });
            m2.put(decode(22, '\u0721', 285).intern(), new Handler2() {
                @Override
                public final Object handle(List<Object> args, MessageSink sink) {
                    // Wraps args[0], which may be null, so that play events are dispatched to this
                    // call's sink and then forwarded.
                    return new PlayCallbackBridge((PlayAdCallback) args.get(0), sink);
                }
            });
            return m2;
        }

        /**
         * Hook for subclass handlers; both implementations return a fresh HashMap on each call.
         */
        abstract Map<String, Handler2> createHandlers2();

        // Decodes an obfuscated string constant.
        private static String decode(int length, char mask, int offset) {
            if (keyChars.length == 0) return ""; // the table was blanked: nothing to decode
            char[] out = new char[length];
            for (int i = 0; i < length; i++) {
                out[i] = (char) (keyChars[offset + i] ^ i * keySeed ^ mask);
            }
            return new String(out);
        }

        /**
         * Fills the table and seed only on enabled loads, like the other initStatics.
         */
        static void initStatics() {
            keyChars = new char[]{};
            keySeed = 2976663594505480175L;
        }

        /**
         * Inner class bound to its AdvertisementAdapter through owner. It implements
         * PlayAdCallback so that it can stand in for the app's callback.
         */
        class PlayCallbackBridge implements BridgeListener, PlayAdCallback {
            /**
             * Key for XteaCipher.processBlock; it is null until initStatics runs.
             */
            private static int[] keyBlocks;

            private PlayAdCallback delegate;
            private MessageSink callback;
            /**
             * Enclosing adapter that receives every dispatch.
             */
            private AdvertisementAdapter owner = AdvertisementAdapter.this;

            static {
                Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cj$a$e;-><clinit>()V");
                if (DexBridge.isSDKEnabled("com.dralatec")) {
                    StartTimeStats instance = StartTimeStats.getInstance();
                    instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cj$a$e;-><clinit>()V");
                    initStatics();
                    instance.stopMeasure("Lcom/dralatec/traceback/i/cj$a$e;-><clinit>()V");
                }
            }

            PlayCallbackBridge(PlayAdCallback delegate, MessageSink callback) {
                this.delegate = delegate;
                this.callback = callback;
            }

            @Override
            public void onAdEnd(String pid, boolean completed, boolean hasUrlClicked) {
                // The second decode argument is the output length, which trims the result, not an
                // index.
                owner.dispatch(this, callback,
                        decode(new int[]{}, 22).intern(),
                        pid, completed, hasUrlClicked
                );
                // A null delegate means the event is only dispatched.
                if (delegate != null) {
                    delegate.onAdEnd(pid, completed, hasUrlClicked);
                }
            }

            @Override
            public void onAdStart(String pid) {
                // Passes the placement id as the only argument after the event name.
                owner.dispatch(this, callback,
                        decode(new int[]{}, 24).intern(),
                        pid
                );
                if (delegate != null) {
                    delegate.onAdStart(pid);
                }
            }

            @Override
            public void onError(String pid, Throwable error) {
                // The Throwable goes to dispatch as an argument and is not rethrown.
                owner.dispatch(this, callback,
                        decode(new int[]{}, 22).intern(),
                        pid, error
                );
                if (delegate != null) {
                    delegate.onError(pid, error);
                }
            }

            @Override
            public final Object getDelegate() {
                // Returns the wrapped callback, which may be null.
                return delegate;
            }

            // Decodes an obfuscated string constant stored as packed char pairs.
            private static String decode(int[] data, int length) {
                if (keyBlocks.length == 0) return ""; // the table was blanked: nothing to decode
                char[] block = new char[4];
                // Two chars per int: 4 ints give 8 chars, and the pass with i = 2 fills out[4] to
                // out[7] (j = 4).
                char[] out = new char[data.length << 1];
                // Each call works on its own copy of keyBlocks, so changes made to the key array
                // during processing cannot reach the shared table.
                int[] key = keyBlocks.clone();
                for (int i = 0; i < data.length; i += 2) {
                    block[0] = (char) (data[i] >> 16);
                    block[1] = (char) data[i];
                    block[2] = (char) (data[i + 1] >> 16);
                    block[3] = (char) data[i + 1];
                    // Transforms the four-char block in place with the copied key; the false flag
                    // selects the mode that this decode needs.
                    XteaCipher.processBlock(block, key, false);
                    int j = i << 1;
                    out[j] = block[0];
                    out[j + 1] = block[1];
                    out[j + 2] = block[2];
                    out[j + 3] = block[3];
                }
                // Cuts the buffer to the requested length; length must not be more than
                // data.length * 2.
                return new String(out, 0, length);
            }

            /**
             * Leaves keyBlocks null when the SDK is disabled, since this runs only from the
             * enabled branch.
             */
            static void initStatics() {
                keyBlocks = new int[]{};
            }
        }
    }

    /**
     * Adapter whose key field comes from the network-package VungleApiClient. It adds no handlers
     * and one extra class name.
     */
    public static final class VungleApiAdapter extends AdvertisementAdapter {
        /**
         * Own seed for this class's decode, which works like the outer decode.
         */
        private static long seed = 8037830256257642663L;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cj$d;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cj$d;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/cj$d;-><clinit>()V");
            }
        }

        public VungleApiAdapter(String agent, IAgent listener) {
            super(agent, listener);
        }

        @Override
        final Class getApiClass() {
            // Fully qualified because the imported VungleApiClient is a different class, from
            // com.vungle.warren, which LocalAdAdapter uses.
            return com.vungle.warren.network.VungleApiClient.class;
        }

        @Override
        final Map<String, Handler2> createHandlers2() {
            // A new mutable map, so AdvertisementAdapter.createHandlerMap can add its five common
            // entries.
            return new HashMap<String, Handler2>();
        }

        @Override
        final Class findSystemClass(String serviceClassName) {
            // Checks one name only and otherwise falls back to the shared AdvertisementAdapter
            // mapping.
            if (serviceClassName.hashCode() == -1807437245
                    && serviceClassName.equals(decode("").intern())) {
                return AdvertisementPresenter.class;
            }
            return super.findSystemClass(serviceClassName);
        }

        // Decodes an obfuscated string constant.
        private static String decode(String data) {
            // Same scheme as VungleAdapter.decode: the first four output chars act as a rolling
            // key and are dropped from the result.
            if ("".equals(data)) return ""; // the text was blanked: nothing to decode
            char[] input = data != null ? data.toCharArray() : null;
            char[] out = SeedCipher.apply(seed, input);
            for (int i = 4; i < out.length; i++) {
                out[i] = (char) (out[i] ^ out[i % 4] ^ (i - 4) * seed);
            }
            return new String(out, 4, out.length - 4);
        }

        static void initStatics() {
        }
    }

    /**
     * Adapter for the local-ad presenter flow. It adds a placement-loading handler, a presenter
     * wrapper and the contract class names, and it reads its key from the com.vungle.warren
     * VungleApiClient.
     */
    public static final class LocalAdAdapter extends AdvertisementAdapter {
        private static char[] keyChars;
        private static long keySeed;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cj$c;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cj$c;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/cj$c;-><clinit>()V");
            }
        }

        public LocalAdAdapter(String agent, IAgent listener) {
            super(agent, listener);
        }

        @Override
        final Class getApiClass() {
            return VungleApiClient.class;
        }

        @Override
        final Map<String, Handler2> createHandlers2() {
            Map<String, Handler2> map = new HashMap<String, Handler2>();
            // Expects args[0] to be a Repository and args[1] an id. A null repository gives null,
            // and otherwise the result is what get() returns on the object from load.
            map.put(decode(12, '\u3f9a', 150).intern(), new Handler2() {
                @Override
                public final Object handle(List<Object> args, MessageSink sink) {
                    Repository repository = (Repository) args.get(0);
                    String id = (String) args.get(1);
                    if (repository == null) return null;
                    return repository.load(id, Placement.class).get();
                }
            });
            map.put(decode(22, '\0', 162).intern(), new Handler2() {
                @Override
                public final Object handle(List<Object> args, MessageSink sink) {
                    // Wraps a LocalPresenter, which may be null, so that presenter calls are
                    // dispatched to this call's sink and then forwarded.
                    return new LocalPresenterBridge((LocalAdContract.LocalPresenter) args.get(0), sink);
                }
            });
            return map;
        }

        @Override
        final Class findSystemClass(String serviceClassName) {
            // Own names are checked first, and any unmatched name falls through to
            // AdvertisementAdapter instead of returning null.
            switch (serviceClassName.hashCode()) {
                case -1740904301:
                    if (serviceClassName.equals(decode(11, '\0', 35).intern())) {
                        return LocalAdView.class;
                    }
                    break;
                case -747599243:
                    if (serviceClassName.equals(decode(10, '\0', 10).intern())) {
                        return AdContract.class;
                    }
                    break;
                case -350701718:
                    if (serviceClassName.equals(decode(10, '\0', 0).intern())) {
                        return Repository.class;
                    }
                    break;
                case 746354589:
                    if (serviceClassName.equals(decode(14, '\0', 55).intern())) {
                        return LocalAdContract.LocalPresenter.class;
                    }
                    break;
                case 798818448:
                    if (serviceClassName.equals(decode(9, '\uabe9', 46).intern())) {
                        return LocalAdContract.LocalView.class;
                    }
                    break;
                case 1461477995:
                    if (serviceClassName.equals(decode(32, '$', 102).intern())) {
                        return AdvertisementPresentationFactory.class;
                    }
                    break;
                case 1525328267:
                    if (serviceClassName.equals(decode(16, '\0', 134).intern())) {
                        // Resolves to this file's wrapper, so the name can refer to
                        // LocalPresenterBridge itself.
                        return LocalPresenterBridge.class;
                    }
                    break;
                case 1731532800:
                    if (serviceClassName.equals(decode(15, '\ub483', 20).intern())) {
                        return LocalAdContract.class;
                    }
                    break;
                case 1861686093:
                    if (serviceClassName.equals(decode(33, '\uf59e', 69).intern())) {
                        return AdContract.AdvertisementPresenter.class;
                    }
                    break;
                default:
                    break;
            }
            // Reached both from default and from each case whose equals check fails.
            return super.findSystemClass(serviceClassName);
        }

        // Decodes an obfuscated string constant.
        private static String decode(int length, char mask, int offset) {
            if (keyChars.length == 0) return ""; // the table was blanked: nothing to decode
            char[] out = new char[length];
            for (int i = 0; i < length; i++) {
                out[i] = (char) (keyChars[offset + i] ^ i * keySeed ^ mask);
            }
            return new String(out);
        }

        static void initStatics() {
            keyChars = new char[]{};
            keySeed = 7061086810917550380L;
        }

        /**
         * Inner wrapper around a LocalPresenter. Every presenter call is first dispatched with the
         * arguments it was given and then forwarded, and calls that return a value pass back the
         * delegate's answer.
         */
        class LocalPresenterBridge implements BridgeListener, LocalAdContract.LocalPresenter {
            /**
             * This wrapper has its own decode table and seed, separate from those of
             * LocalAdAdapter.
             */
            private static char[] keyChars;
            private static long keySeed;

            private LocalAdContract.LocalPresenter delegate;
            private MessageSink callback;
            /**
             * Enclosing adapter that receives every dispatch.
             */
            private LocalAdAdapter owner = LocalAdAdapter.this;

            static {
                Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cj$c$c;-><clinit>()V");
                if (DexBridge.isSDKEnabled("com.dralatec")) {
                    StartTimeStats instance = StartTimeStats.getInstance();
                    instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cj$c$c;-><clinit>()V");
                    initStatics();
                    instance.stopMeasure("Lcom/dralatec/traceback/i/cj$c$c;-><clinit>()V");
                }
            }

            LocalPresenterBridge(LocalAdContract.LocalPresenter delegate, MessageSink callback) {
                this.delegate = delegate;
                this.callback = callback;
            }

            @Override
            public void attach(@NonNull AdContract.AdView adView, @Nullable OptionsState state) {
                // Casts before dispatching: an AdView that is not a LocalView throws
                // ClassCastException, and neither dispatch nor the delegate is reached.
                LocalAdContract.LocalView localView = (LocalAdContract.LocalView) adView;
                owner.dispatch(this, callback,
                        decode(21, '\0', 155).intern(),
                        localView, state
                );
                if (delegate != null) {
                    delegate.attach(localView, state);
                }
            }

            @Override
            public void onProgressUpdate(int progress, float progressPercent) {
                // progressPercent is widened to double for dispatch only; the delegate still
                // receives the original float.
                owner.dispatch(this, callback,
                        decode(31, '\0', 0).intern(),
                        progress, (double) progressPercent
                );
                if (delegate != null) {
                    delegate.onProgressUpdate(progress, progressPercent);
                }
            }

            @Override
            public void onVideoStart(int progress, float progressPercent) {
                // Same argument shapes as onProgressUpdate: an int and a widened float.
                owner.dispatch(this, callback,
                        decode(27, '\0', 31).intern(),
                        progress, (double) progressPercent
                );
                if (delegate != null) {
                    delegate.onVideoStart(progress, progressPercent);
                }
            }

            @Override
            public void onMute(boolean isMuted) {
                owner.dispatch(this, callback,
                        decode(21, '\u9e22', 58).intern(),
                        isMuted
                );
                if (delegate != null) {
                    delegate.onMute(isMuted);
                }
            }

            @Override
            public void onDownload() {
                // Has no arguments, so dispatch receives only the event name.
                owner.dispatch(this, callback,
                        decode(25, '\u1852', 79).intern()
                );
                if (delegate != null) {
                    delegate.onDownload();
                }
            }

            @Override
            public boolean onMediaError(String serverErrorMessage) {
                // The result of dispatch is ignored and cannot change the value returned.
                owner.dispatch(this, callback,
                        decode(27, '\0', 104).intern(),
                        serverErrorMessage
                );
                if (delegate == null) {
                    // Without a delegate the media error is reported as not handled.
                    return false;
                }
                return delegate.onMediaError(serverErrorMessage);
            }

            @Override
            public void onPrivacy() {
                owner.dispatch(this, callback,
                        decode(24, '\0', 131).intern()
                );
                if (delegate != null) {
                    delegate.onPrivacy();
                }
            }

            @Override
            public void detach(boolean isCompleteView) {
                // Reports the completion flag before the delegate detaches.
                owner.dispatch(this, callback,
                        decode(21, '\uff1c', 176).intern(),
                        isCompleteView
                );
                if (delegate == null) {
                    return;
                }
                delegate.detach(isCompleteView);
            }

            @Override
            public boolean handleExit(@Nullable String action) {
                // action may be null, and it is passed on unchanged.
                owner.dispatch(this, callback,
                        decode(25, '\0', 197).intern(),
                        action
                );
                if (delegate == null) {
                    // Without a delegate, the exit is reported as not handled.
                    return false;
                }
                return delegate.handleExit(action);
            }

            @Override
            public void start() {
                owner.dispatch(this, callback,
                        decode(20, '\u76fe', 222).intern()
                );
                if (delegate != null) {
                    delegate.start();
                }
            }

            @Override
            public void stop(boolean isChangingConfig, boolean completeView) {
                // Both flags are passed in their original order.
                owner.dispatch(this, callback,
                        decode(19, '\0', 242).intern(),
                        isChangingConfig, completeView
                );
                if (delegate == null) {
                    return;
                }
                delegate.stop(isChangingConfig, completeView);
            }

            @Override
            public void generateSaveState(@Nullable OptionsState saveState) {
                // The state object itself is dispatched, not a copy, before the delegate fills it.
                owner.dispatch(this, callback,
                        decode(32, '\u49ee', 261).intern(),
                        saveState
                );
                if (delegate != null) {
                    delegate.generateSaveState(saveState);
                }
            }

            @Override
            public void restoreFromSave(@Nullable OptionsState savedState) {
                owner.dispatch(this, callback,
                        decode(30, '\ue0df', 293).intern(),
                        savedState
                );
                if (delegate != null) {
                    delegate.restoreFromSave(savedState);
                }
            }

            @Override
            public void setEventListener(@Nullable AdContract.AdvertisementPresenter.EventListener eventListener) {
                // The listener is dispatched and then set on the delegate; this wrapper keeps no
                // reference to it.
                owner.dispatch(this, callback,
                        decode(31, '\u73d6', 323).intern(),
                        eventListener
                );
                if (delegate == null) {
                    return;
                }
                delegate.setEventListener(eventListener);
            }

            @Override
            public void onViewConfigurationChanged() {
                owner.dispatch(this, callback,
                        decode(41, '\0', 354).intern()
                );
                if (delegate != null) {
                    delegate.onViewConfigurationChanged();
                }
            }

            @Override
            public void onMraidAction(String action) {
                // Forwards the same action string that was dispatched.
                owner.dispatch(this, callback,
                        decode(28, '\u91b7', 395).intern(),
                        action
                );
                if (delegate == null) {
                    return;
                }
                delegate.onMraidAction(action);
            }

            @Override
            public final Object getDelegate() {
                // Returns the wrapped presenter, which may be null.
                return delegate;
            }

            // Decodes an obfuscated string constant.
            private static String decode(int length, char mask, int offset) {
                if (keyChars.length == 0) return ""; // the table was blanked: nothing to decode
                char[] out = new char[length];
                for (int i = 0; i < length; i++) {
                    out[i] = (char) (keyChars[offset + i] ^ i * keySeed ^ mask);
                }
                return new String(out);
            }

            /**
             * Runs only on enabled loads; otherwise keyChars stays null and decode fails when it
             * reads the table.
             */
            static void initStatics() {
                keyChars = new char[]{};
                keySeed = -7296355539985542031L;
            }
        }
    }
}
