/*
 * Connects the Flurry ad and analytics SDK to a generic WebBridge. It reports the SDK release
 * version and resolves class names to Flurry classes or to the listener proxies defined here. It
 * also registers named handlers that call Flurry ad APIs, and wraps Flurry listeners in proxies.
 * Each proxy reports every callback to a MessageSink through dispatch, then forwards it to the
 * wrapped listener. Every name, pattern and lookup key is rebuilt at run time by a decoder in this
 * class or one of its proxies. Each decoder reads static tables that are filled once in that
 * class's static initializer, so the initializer must run before the first decode.
 */
package com.dralatec.traceback.ads;

import com.flurry.android.AdCreative;
import com.flurry.android.FlurryAdSettings;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.flurry.android.FlurryBrowserActivity;
import com.flurry.android.FlurryFullscreenTakeoverActivity;
import com.flurry.android.FlurryInstallReceiver;
import com.flurry.android.FlurryTileAdActivity;
import com.flurry.android.ads.FlurryAdBanner;
import com.flurry.android.ads.FlurryAdBannerListener;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.flurry.android.ads.FlurryAdNativeAssetType;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Supplies the WebBridge hooks getVersion, getValue, findSystemClass and createHandlers. Each text
 * key these hooks compare against comes from unscramble over the shared stringTable.
 */
public final class FlurryAdsBridge extends WebBridge {
    /**
     * Per-position multiplier in the XOR decode. For position i, only the low 16 bits of i *
     * stringKey survive the final char cast.
     */
    private static long stringKey;
    /**
     * All encoded entries sit back to back, and each caller passes its own length and offset. For
     * example, the lengths 13, 32, 51 and 21 start at 0, 13, 45 and 96, so each offset is the
     * previous offset plus the previous length.
     */
    private static char[] stringTable;

    static {
        // This log line runs on every load of the class, whether or not the guarded setup below
        // runs.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bu;-><clinit>()V");
        // Table setup happens only when isSDKEnabled returns true for the package name given here.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            // startMeasure and stopMeasure use the same key, so the time spent in initStringTable
            // is recorded under this class entry. The stop call must follow the start call.
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bu;-><clinit>()V");
            initStringTable();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bu;-><clinit>()V");
        }
    }

    /**
     * Wraps a FlurryAgentListener and handles one callback, session start. It reports the event to
     * the sink and then forwards it. getListener hands back the wrapped listener, so
     * ListenerWrapper callers can reach the original object.
     */
    class AgentListenerProxy implements FlurryAgentListener, ListenerWrapper {
        /**
         * Key array given to XteaCipher for each block. unscrambleBlocks works on a clone of it,
         * never on the array itself.
         */
        private static int[] blockKey;
        /**
         * The wrapped listener may be null; every callback checks for null before forwarding.
         */
        private FlurryAgentListener listener;
        private MessageSink handler;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bu$a;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bu$a;-><clinit>()V");
                initBlockKey();
                instance.stopMeasure("Lcom/dralatec/traceback/i/bu$a;-><clinit>()V");
            }
        }

        /**
         * Stores both values as given, without null checks. A null listener is tolerated later,
         * while the handler is passed unchanged to dispatch.
         */
        public AgentListenerProxy(FlurryAgentListener listener, MessageSink handler) {
            this.listener = listener;
            this.handler = handler;
        }

        @Override
        public void onSessionStarted() {
            // The event is dispatched before the wrapped listener runs, so the sink sees every
            // session start even when no listener was supplied. The 36 is the number of chars kept
            // from the decoded blocks. intern returns the pooled instance of the name.
            dispatch(this, handler, unscrambleBlocks(new int[]{}, 36).intern());
            if (listener != null) {
                listener.onSessionStarted();
            }
        }

        @Override
        public Object getListener() {
            return listener;
        }

        // Each pair of ints carries four chars that are decrypted in place as one block.
        private static String unscrambleBlocks(int[] encoded, int length) {
            if (blockKey.length == 0) return ""; // the table was blanked: nothing to decode
            char[] block = new char[4];
            // Each int carries two chars, one in its high 16 bits and one in its low 16 bits. Four
            // ints therefore give an eight-char buffer.
            char[] out = new char[encoded.length << 1];
            // Working on a clone keeps the static blockKey as it was, whatever processBlock does
            // with its key argument.
            int[] key = blockKey.clone();
            // Steps two ints at a time, which is one four-char block. The input needs an even
            // number of ints, or encoded[next] runs past the end.
            for (int i = 0; i < encoded.length; i += 2) {
                block[0] = (char) (encoded[i] >> 16);
                block[1] = (char) encoded[i];
                int next = i + 1;
                block[2] = (char) (encoded[next] >> 16);
                block[3] = (char) encoded[next];
                // The block array is rewritten in place by processBlock and then copied out below,
                // so it can be reused for every block.
                XteaCipher.processBlock(block, key, false);
                // Shifting left by one turns an int index into a char index. For example, ints 2
                // and 3 fill chars 4 to 7.
                int pos = i << 1;
                out[pos] = block[0];
                out[pos + 1] = block[1];
                out[pos + 2] = block[2];
                out[pos + 3] = block[3];
            }
            // The length argument drops the unused trailing chars of the last block. It must not
            // exceed twice the number of ints.
            return new String(out, 0, length);
        }

        /**
         * Assigns the block key. It is called from the static initializer, before any callback can
         * decode.
         */
        static void initBlockKey() {
            blockKey = new int[]{};
        }
    }

    /**
     * Wraps a FlurryAdBannerListener. Each of its eight banner callbacks first dispatches the
     * event, with the banner as payload, and then forwards it to the wrapped listener if there is
     * one.
     */
    class BannerListenerProxy implements FlurryAdBannerListener, ListenerWrapper {
        /**
         * Mode flag: true means chars carries the codes. It is checked only when bytesEncoded is
         * false.
         */
        private static boolean charsEncoded;
        /**
         * Mode flag that takes priority over charsEncoded. When true, the ISO-8859-1 bytes of the
         * last argument are decoded.
         */
        private static boolean bytesEncoded;
        /**
         * Amount subtracted from each table char to produce an output char.
         */
        private static int lookupShift = 118;
        private static char[] lookupTable;
        private FlurryAdBannerListener listener;
        private MessageSink handler;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bu$b;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bu$b;-><clinit>()V");
                initLookupTable();
                instance.stopMeasure("Lcom/dralatec/traceback/i/bu$b;-><clinit>()V");
            }
        }

        public BannerListenerProxy(FlurryAdBannerListener listener, MessageSink handler) {
            this.listener = listener;
            this.handler = handler;
        }

        @Override
        public void onFetched(FlurryAdBanner flurryAdBanner) {
            // Every banner callback passes the same decode arguments, so all eight report the same
            // name string to dispatch. They differ only in which listener method is forwarded.
            dispatch(this, handler, unscrambleBytes(null, 127, null, "").intern(), flurryAdBanner);
            if (listener != null) {
                listener.onFetched(flurryAdBanner);
            }
        }

        @Override
        public void onRendered(FlurryAdBanner flurryAdBanner) {
            dispatch(this, handler, unscrambleBytes(null, 127, null, "").intern(), flurryAdBanner);
            if (listener != null) {
                listener.onRendered(flurryAdBanner);
            }
        }

        @Override
        public void onShowFullscreen(FlurryAdBanner flurryAdBanner) {
            dispatch(this, handler, unscrambleBytes(null, 127, null, "").intern(), flurryAdBanner);
            if (listener != null) {
                listener.onShowFullscreen(flurryAdBanner);
            }
        }

        @Override
        public void onCloseFullscreen(FlurryAdBanner flurryAdBanner) {
            dispatch(this, handler, unscrambleBytes(null, 127, null, "").intern(), flurryAdBanner);
            if (listener != null) {
                listener.onCloseFullscreen(flurryAdBanner);
            }
        }

        @Override
        public void onAppExit(FlurryAdBanner flurryAdBanner) {
            dispatch(this, handler, unscrambleBytes(null, 127, null, "").intern(), flurryAdBanner);
            if (listener != null) {
                listener.onAppExit(flurryAdBanner);
            }
        }

        @Override
        public void onClicked(FlurryAdBanner flurryAdBanner) {
            dispatch(this, handler, unscrambleBytes(null, 127, null, "").intern(), flurryAdBanner);
            if (listener != null) {
                listener.onClicked(flurryAdBanner);
            }
        }

        @Override
        public void onVideoCompleted(FlurryAdBanner flurryAdBanner) {
            dispatch(this, handler, unscrambleBytes(null, 127, null, "").intern(), flurryAdBanner);
            if (listener != null) {
                listener.onVideoCompleted(flurryAdBanner);
            }
        }

        @Override
        public void onError(FlurryAdBanner flurryAdBanner, FlurryAdErrorType flurryAdErrorType, int i) {
            // Packs the banner, the error type and the boxed error code into one Object array as
            // the dispatch payload.
            dispatch(this, handler, unscrambleBytes(null, 127, null, "").intern(), new Object[] {flurryAdBanner, flurryAdErrorType, i});
            if (listener != null) {
                listener.onError(flurryAdBanner, flurryAdErrorType, i);
            }
        }

        @Override
        public Object getListener() {
            return listener;
        }

        // Reads the input backwards and maps every code through the lookup table.
        private static String unscrambleBytes(String chars, int offset, int[] indices, String bytes) {
            if (lookupTable.length == 0) return ""; // the table was blanked: nothing to decode
            // ISO-8859-1 maps each char from 0 to 255 to exactly one byte. getBytes with a charset
            // name declares a checked UnsupportedEncodingException, which is rethrown unchecked.
            byte[] encodedBytes = null;
            if (bytes != null) {
                try {
                    encodedBytes = bytes.getBytes("ISO-8859-1");
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }
            char[] encodedChars = null;
            if (chars != null) {
                encodedChars = chars.toCharArray();
            }
            char[] table = lookupTable;
            int shift = lookupShift;
            // bytesEncoded is tested first and wins over charsEncoded; the indices array is used
            // only when both flags are false. After initLookupTable both flags are true, so the
            // byte branch runs and the chars and indices arguments are not read.
            if (!bytesEncoded) {
                if (charsEncoded) {
                    int length = encodedChars.length;
                    char[] out = new char[length];
                    for (int i = 0; i < length; i++) {
                        // Input is read from the end, and each code minus offset is an index into
                        // the table. For example, with offset 127, a last char of code 130 reads
                        // table[3], and table[3] - 118 becomes the first output char.
                        out[i] = (char) (table[encodedChars[length - 1 - i] - offset] - shift);
                    }
                    return new String(out);
                }
                // Same reversed mapping as the char branch, applied to an int array of codes.
                int length = indices.length;
                char[] out = new char[length];
                for (int i = 0; i < length; i++) {
                    out[i] = (char) (table[indices[length - 1 - i] - offset] - shift);
                }
                return new String(out);
            }
            int length = encodedBytes.length;
            char[] out = new char[length];
            for (int i = 0; i < length; i++) {
                // Java bytes are signed, so the offset is added here rather than subtracted. With
                // offset 127, byte 5 reads table[132] and byte -5 reads table[122].
                out[i] = (char) (table[encodedBytes[length - 1 - i] + offset] - shift);
            }
            return new String(out);
        }

        /**
         * Installs the table and sets both mode flags, which selects the byte branch for every
         * later decode.
         */
        static void initLookupTable() {
            lookupTable = new char[]{};
            charsEncoded = true;
            bytesEncoded = true;
        }
    }

    /**
     * Wraps a FlurryAdInterstitialListener. It dispatches each interstitial callback with the ad
     * as payload before forwarding it. Each callback decodes its own name from charTable.
     */
    class InterstitialListenerProxy implements FlurryAdInterstitialListener, ListenerWrapper {
        private static char[] charTable;
        /**
         * Per-position multiplier for the XOR decode in unscrambleChars, used the same way as the
         * outer stringKey.
         */
        private static long charKey;
        private FlurryAdInterstitialListener listener;
        private MessageSink handler;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bu$e;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bu$e;-><clinit>()V");
                initCharTable();
                instance.stopMeasure("Lcom/dralatec/traceback/i/bu$e;-><clinit>()V");
            }
        }

        public InterstitialListenerProxy(FlurryAdInterstitialListener listener, MessageSink handler) {
            this.listener = listener;
            this.handler = handler;
        }

        @Override
        public void onFetched(FlurryAdInterstitial flurryAdInterstitial) {
            // Arguments are length, key and offset into charTable. The callbacks use offsets 0,
            // 38, 77, 115, 151, 189 and 227, each equal to the previous offset plus the previous
            // length.
            dispatch(this, handler, unscrambleChars(38, '\0', 0).intern(), flurryAdInterstitial);
            if (listener != null) {
                listener.onFetched(flurryAdInterstitial);
            }
        }

        @Override
        public void onRendered(FlurryAdInterstitial flurryAdInterstitial) {
            dispatch(this, handler, unscrambleChars(39, '\ue820', 38).intern(), flurryAdInterstitial);
            if (listener != null) {
                listener.onRendered(flurryAdInterstitial);
            }
        }

        @Override
        public void onDisplay(FlurryAdInterstitial flurryAdInterstitial) {
            dispatch(this, handler, unscrambleChars(38, '\uac61', 77).intern(), flurryAdInterstitial);
            if (listener != null) {
                listener.onDisplay(flurryAdInterstitial);
            }
        }

        @Override
        public void onClose(FlurryAdInterstitial flurryAdInterstitial) {
            dispatch(this, handler, unscrambleChars(36, '\0', 115).intern(), flurryAdInterstitial);
            if (listener != null) {
                listener.onClose(flurryAdInterstitial);
            }
        }

        @Override
        public void onAppExit(FlurryAdInterstitial flurryAdInterstitial) {
            dispatch(this, handler, unscrambleChars(38, '\0', 151).intern(), flurryAdInterstitial);
            if (listener != null) {
                listener.onAppExit(flurryAdInterstitial);
            }
        }

        @Override
        public void onClicked(FlurryAdInterstitial flurryAdInterstitial) {
            dispatch(this, handler, unscrambleChars(38, '\ud3a4', 189).intern(), flurryAdInterstitial);
            if (listener != null) {
                listener.onClicked(flurryAdInterstitial);
            }
        }

        @Override
        public void onVideoCompleted(FlurryAdInterstitial flurryAdInterstitial) {
            dispatch(this, handler, unscrambleChars(45, '\0', 227).intern(), flurryAdInterstitial);
            if (listener != null) {
                listener.onVideoCompleted(flurryAdInterstitial);
            }
        }

        @Override
        public void onError(FlurryAdInterstitial flurryAdInterstitial, FlurryAdErrorType flurryAdErrorType, int i) {
            // Unlike the banner proxy, this passes the ad, the error type and the code as separate
            // trailing arguments.
            dispatch(this, handler, unscrambleChars(45, '\0', 227).intern(), flurryAdInterstitial, flurryAdErrorType, i);
            if (listener != null) {
                listener.onError(flurryAdInterstitial, flurryAdErrorType, i);
            }
        }

        @Override
        public Object getListener() {
            return listener;
        }

        /**
         * Uses the same XOR scheme as the outer unscramble, but over charTable and charKey. It
         * reads the chars from offset to offset plus length minus one.
         */
        private static String unscrambleChars(int length, char key, int offset) {
            if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
            char[] out = new char[length];
            for (int i = 0; i < length; i++) {
                // i * charKey is a long; after XOR with the key char, the cast keeps only the low
                // 16 bits. At i = 0 the product is 0, so the first output char is the table char
                // XOR key.
                out[i] = (char) (charTable[offset + i] ^ i * charKey ^ key);
            }
            return new String(out);
        }

        /**
         * Fills the table and then the key. Both must be set before the first callback decodes.
         */
        static void initCharTable() {
            charTable = new char[]{};
            charKey = 5065286334026975528L;
        }
    }

    /**
     * Wraps a FlurryAdNativeListener. It handles nine native ad callbacks, each dispatching with
     * the ad, or with the ad, error type and code, before forwarding.
     */
    class NativeListenerProxy implements FlurryAdNativeListener, ListenerWrapper {
        /**
         * The four key chars are handed to PairCipher in the order key0, key1, key2, key3, which
         * is not the order they are declared in.
         */
        private static char key3 = '\ub5e7';
        private static char key2 = '\uf90f';
        private static char key0 = '\u9e94';
        private static char key1 = '\u7930';
        private FlurryAdNativeListener listener;
        private MessageSink handler;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bu$d;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bu$d;-><clinit>()V");
                initPairState();
                instance.stopMeasure("Lcom/dralatec/traceback/i/bu$d;-><clinit>()V");
            }
        }

        public NativeListenerProxy(FlurryAdNativeListener listener, MessageSink handler) {
            this.listener = listener;
            this.handler = handler;
        }

        @Override
        public void onFetched(FlurryAdNative flurryAdNative) {
            // Every native callback decodes the same literal, so all of them report the same name
            // string to dispatch.
            dispatch(this, handler, unscramblePairs("").intern(), flurryAdNative);
            if (listener != null) {
                listener.onFetched(flurryAdNative);
            }
        }

        @Override
        public void onShowFullscreen(FlurryAdNative flurryAdNative) {
            dispatch(this, handler, unscramblePairs("").intern(), flurryAdNative);
            if (listener != null) {
                listener.onShowFullscreen(flurryAdNative);
            }
        }

        @Override
        public void onCloseFullscreen(FlurryAdNative flurryAdNative) {
            dispatch(this, handler, unscramblePairs("").intern(), flurryAdNative);
            if (listener != null) {
                listener.onCloseFullscreen(flurryAdNative);
            }
        }

        @Override
        public void onAppExit(FlurryAdNative flurryAdNative) {
            dispatch(this, handler, unscramblePairs("").intern(), flurryAdNative);
            if (listener != null) {
                listener.onAppExit(flurryAdNative);
            }
        }

        @Override
        public void onClicked(FlurryAdNative flurryAdNative) {
            dispatch(this, handler, unscramblePairs("").intern(), flurryAdNative);
            if (listener != null) {
                listener.onClicked(flurryAdNative);
            }
        }

        @Override
        public void onImpressionLogged(FlurryAdNative flurryAdNative) {
            dispatch(this, handler, unscramblePairs("").intern(), flurryAdNative);
            if (listener != null) {
                listener.onImpressionLogged(flurryAdNative);
            }        }

        @Override
        public void onExpanded(FlurryAdNative flurryAdNative) {
            dispatch(this, handler, unscramblePairs("").intern(), flurryAdNative);
            if (listener != null) {
                listener.onExpanded(flurryAdNative);
            }
        }

        @Override
        public void onCollapsed(FlurryAdNative flurryAdNative) {
            dispatch(this, handler, unscramblePairs("").intern(), flurryAdNative);
            if (listener != null) {
                listener.onCollapsed(flurryAdNative);
            }
        }

        @Override
        public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType flurryAdErrorType, int i) {
            dispatch(this, handler, unscramblePairs("").intern(), flurryAdNative, flurryAdErrorType, i);
            if (listener != null) {
                listener.onError(flurryAdNative, flurryAdErrorType, i);
            }
        }

        @Override
        public Object getListener() {
            return listener;
        }

        // Decrypts two chars at a time; the first decrypted char holds the result length.
        private static String unscramblePairs(String encoded) {
            if ("".equals(encoded)) return ""; // the text was blanked: nothing to decode
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            // The output buffer matches the input length. Chars are processed in pairs, so the
            // input needs an even length.
            char[] out = new char[chars.length];
            char[] pair = new char[2];
            for (int i = 0; i < chars.length; i += 2) {
                pair[0] = chars[i];
                int next = i + 1;
                pair[1] = chars[next];
                // PairCipher.apply rewrites the pair in place using the four key chars. Both slots
                // are then copied to the same positions in out.
                PairCipher.apply(pair, key0, key1, key2, key3);
                out[i] = pair[0];
                out[next] = pair[1];
            }
            // The first decoded char is read as an unsigned 16-bit length, and the result is
            // out[1] up to out[length]. For example, a first char of 5 in an eight-char buffer
            // returns chars 1 to 5.
            char length = out[0];
            return new String(out, 1, length);
        }

        /**
         * Nothing is needed here: the key fields get their values from their initializers, which
         * run before the static block calls this.
         */
        static void initPairState() {
        }
    }

    /**
     * Passes the short name and agent straight to WebBridge. No Flurry state is touched until the
     * handlers or hooks are called.
     */
    public FlurryAdsBridge(String shortName, IAgent agent) {
        super(shortName, agent);
    }
    @Override
    public String getVersion() {
        String ret = null;
        String value = getValue();
        Matcher matcher = Pattern.compile(unscramble(13, '\0', 0).intern()).matcher(value);
        // matches requires the entire string to fit the pattern, unlike find. Any non-matching
        // release string gives null.
        if (!matcher.matches()) {
            return null;
        }
        ret = matcher.group(1);

        return ret;
    }

    @Override
    public String getValue() {
        return FlurryAgent.getReleaseVersion();
    }

    // Names are matched by hash first, then against the unscrambled name.
    @Override
    Class findSystemClass(String className) {
        switch (className.hashCode()) {
        case 14548751:
            if (className.equals(unscramble(32, '\ud29c', 13).intern())) {
                return FlurryFullscreenTakeoverActivity.class;
            }
            break;
        case -1307213243:
            if (className.equals(unscramble(51, '\u989f', 45).intern())) {
                return FlurryFullscreenTakeoverActivity.class;
            }
            break;
        case -460046995:
            if (className.equals(unscramble(21, '\ue81a', 96).intern())) {
                return FlurryBrowserActivity.class;
            }
            break;
        case 909025271:
            if (className.equals(unscramble(40, '\uc35b', 117).intern())) {
                return FlurryBrowserActivity.class;
            }
            break;
        case 1213505482:
            if (className.equals(unscramble(20, '\0', 157).intern())) {
                return FlurryTileAdActivity.class;
            }
            break;
        case 1811858432:
            if (className.equals(unscramble(39, '\0', 177).intern())) {
                return FlurryTileAdActivity.class;
            }
            break;

        case 1321485038:
            if (className.equals(unscramble(12, '\u05a1', 216).intern())) return FlurryAdSize.class;
            break;
        case 521920656:
            if (className.equals(unscramble(16, '\u9525', 228).intern())) return FlurryAdSettings.class;
            break;
        case 1639770386:
            if (className.equals(unscramble(10, '\u91db', 244).intern())) return AdCreative.class;
            break;
        case -1857627431:
            if (className.equals(unscramble(14, '\uf93b', 254).intern())) return FlurryAdBanner.class;
            break;
        case 870718125:
            if (className.equals(unscramble(22, '\u6eee', 268).intern())) return FlurryAdBannerListener.class;
            break;
        case 2054327577:
            if (className.equals(unscramble(20, '\u18a8', 290).intern())) return FlurryAdInterstitial.class;
            break;
        case 1750830317:
            if (className.equals(unscramble(28, '\u5f7b', 310).intern())) return FlurryAdInterstitialListener.class;
            break;
        case -1513903164:
            if (className.equals(unscramble(14, '\u89cf', 338).intern())) return FlurryAdNative.class;
            break;
        case -1693513332:
            if (className.equals(unscramble(19, '\0', 352).intern())) return FlurryAdNativeAsset.class;
            break;
        case 37709542:
            if (className.equals(unscramble(23, '\0', 371).intern())) return FlurryAdNativeAssetType.class;
            break;
        case -1050357608:
            if (className.equals(unscramble(22, '\0', 394).intern())) return FlurryAdNativeListener.class;
            break;
        case 735472027:
            if (className.equals(unscramble(11, '\0', 416).intern())) return FlurryAgent.class;
            break;
        case 1676086208:
            if (className.equals(unscramble(21, '\0', 427).intern())) return FlurryInstallReceiver.class;
            break;
        case 551798639:
            if (className.equals(unscramble(19, '\u5e3a', 448).intern())) return FlurryAgentListener.class;
            break;
        case 2100296341:
            if (className.equals(unscramble(17, '\0', 467).intern())) return FlurryAdErrorType.class;
            break;
        case 87195291:
            // Names can also resolve to the listener proxy classes in this file, which lets the
            // bridge caller refer to them by name.
            if (className.equals(unscramble(24, '\0', 484).intern())) return BannerListenerProxy.class;
            break;
        case 1201456731:
            if (className.equals(unscramble(30, '\0', 508).intern())) return InterstitialListenerProxy.class;
            break;
        case -1833880442:
            if (className.equals(unscramble(24, '\0', 538).intern())) return NativeListenerProxy.class;
            break;
        case -87188927:
            if (className.equals(unscramble(21, '\0', 562).intern())) return AgentListenerProxy.class;
            break;
            }
        // Any name with no matching hash, or with a hash match but unequal text, gives null.
        return null;
    }

    @Override
    Map<String, Handler2> createHandlers() {
        Map<String, Handler2> handlers = new HashMap<>();
        // Captured because inside each anonymous Handler2, this refers to the handler, while the
        // proxy factories need the enclosing FlurryAdsBridge.
        final FlurryAdsBridge bridge = this;

        handlers.put(unscramble(19, '\uff8c', 583).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                // Argument 0 must be a String. An unrecognised size name yields null rather than
                // an error.
                return parseAdSize((String)arguments.get(0));
            }
        });

        handlers.put(unscramble(17, '\0', 602).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                return getCreativeFormat((com.flurry.android.AdCreative)arguments.get(0));
            }
        });

        handlers.put(unscramble(16, '\ua699', 619).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                return getBannerAdSpace((com.flurry.android.ads.FlurryAdBanner)arguments.get(0));
            }
        });

        handlers.put(unscramble(17, '\u4cb0', 635).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                // The listener setters return nothing in Flurry, so these handlers return null.
                setBannerListener((com.flurry.android.ads.FlurryAdBanner)arguments.get(0),
                        (com.flurry.android.ads.FlurryAdBannerListener)arguments.get(1));
                return null;
            }
        });

        handlers.put(unscramble(22, '\0', 652).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                return getInterstitialAdSpace((com.flurry.android.ads.FlurryAdInterstitial)arguments.get(0));
            }
        });

        handlers.put(unscramble(23, '\0', 674).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                setInterstitialListener((com.flurry.android.ads.FlurryAdInterstitial)arguments.get(0),
                        (com.flurry.android.ads.FlurryAdInterstitialListener)arguments.get(1));
                return null;
            }
        });

        handlers.put(unscramble(16, '\0', 697).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                return getNativeAdSpace((com.flurry.android.ads.FlurryAdNative)arguments.get(0));
            }
        });

        handlers.put(unscramble(13, '\u708c', 713).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                return isNativeVideoAd((com.flurry.android.ads.FlurryAdNative)arguments.get(0));
            }
        });

        handlers.put(unscramble(17, '\0', 726).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                setNativeListener((com.flurry.android.ads.FlurryAdNative)arguments.get(0),
                        (com.flurry.android.ads.FlurryAdNativeListener)arguments.get(1));
                return null;
            }
        });

        handlers.put(unscramble(18, '\0', 743).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                return getNativeAssetList((com.flurry.android.ads.FlurryAdNative)arguments.get(0));
            }
        });

        handlers.put(unscramble(18, '\uab11', 761).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                return getAssetName((com.flurry.android.ads.FlurryAdNativeAsset)arguments.get(0));
            }
        });

        handlers.put(unscramble(19, '\0', 779).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                return getAssetValue((com.flurry.android.ads.FlurryAdNativeAsset)arguments.get(0));
            }
        });

        handlers.put(unscramble(18, '\0', 798).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                return getAssetType((com.flurry.android.ads.FlurryAdNativeAsset)arguments.get(0));
            }
        });

        handlers.put(unscramble(22, '\ub571', 816).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                return parseAssetType((String)arguments.get(0));
            }
        });

        handlers.put(unscramble(18, '\u38a6', 838).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                return parseErrorType((String)arguments.get(0));
            }
        });

        handlers.put(unscramble(30, '\0', 856).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                // Uses the MessageSink passed to handle, not a stored one, so each proxy reports
                // to the sink of the call that created it.
                return newBannerProxy(bridge, (com.flurry.android.ads.FlurryAdBannerListener)arguments.get(0), handler);
            }
        });

        handlers.put(unscramble(36, '\ufbc3', 886).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                return newInterstitialProxy(bridge, (com.flurry.android.ads.FlurryAdInterstitialListener)arguments.get(0), handler);
            }
        });

        handlers.put(unscramble(30, '\0', 922).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                return newNativeProxy(bridge, (com.flurry.android.ads.FlurryAdNativeListener)arguments.get(0), handler);
            }
        });

        handlers.put(unscramble(27, '\u49a0', 952).intern(), new Handler2() {
            @Override
            public Object handle(List<Object> arguments, MessageSink handler) {
                return newAgentProxy(bridge, (com.flurry.android.FlurryAgentListener)arguments.get(0), handler);
            }
        });
        return handlers;
    }

    /**
     * Matches by hash and then by equals against three decoded names. An unmatched name gives
     * null, and a null argument throws from hashCode. The result is typed as Enum so handlers can
     * return it as a plain Object.
     */
    private static Enum parseAdSize(String s) {
        FlurryAdSize result = null;
        switch (s.hashCode()) {
        case -545295966:
            if (s.equals(unscramble(10, '\0', 979).intern())) result = FlurryAdSize.BANNER_TOP;
            break;
        case -1860931938:
            if (s.equals(unscramble(13, '\ucb22', 989).intern())) result = FlurryAdSize.BANNER_BOTTOM;
            break;
        case 595158971:
            if (s.equals(unscramble(10, '\0', 1002).intern())) result = FlurryAdSize.FULLSCREEN;
            break;
            }
        return result;
    }

    /**
     * Each accessor below is a single Flurry call with no null check. The argument casts in the
     * handlers are the only conversion on this path.
     */
    private static String getCreativeFormat(AdCreative ac) {
        return ac.getFormat();
    }

    private static String getBannerAdSpace(FlurryAdBanner banner) {
        return banner.getAdSpace();
    }

    private static void setBannerListener(FlurryAdBanner banner, FlurryAdBannerListener listener) {
        banner.setListener(listener);
    }

    private static String getInterstitialAdSpace(FlurryAdInterstitial interstitial) {
        return interstitial.getAdSpace();
    }

    private static void setInterstitialListener(FlurryAdInterstitial interstitial, FlurryAdInterstitialListener listener) {
        interstitial.setListener(listener);
    }

    private static String getNativeAdSpace(FlurryAdNative native_) {
        return native_.getAdSpace();
    }

    private static boolean isNativeVideoAd(FlurryAdNative native_) {
        return native_.isVideoAd();
    }

    private static void setNativeListener(FlurryAdNative native_, FlurryAdNativeListener listener) {
        native_.setListener(listener);
    }

    private static List getNativeAssetList(FlurryAdNative native_) {
        return native_.getAssetList();
    }

    private static String getAssetName(FlurryAdNativeAsset asset) {
        return asset.getName();
    }

    private static String getAssetValue(FlurryAdNativeAsset asset) {
        return asset.getValue();
    }

    private static FlurryAdNativeAssetType getAssetType(FlurryAdNativeAsset asset) {
        return asset.getType();
    }

    /**
     * Only two asset types are recognised; their decoded names sit at 1012 with length 5 and at
     * 1017 with length 4, since 1012 + 5 = 1017. Anything else gives null.
     */
    private static Enum parseAssetType(String s) {
        FlurryAdNativeAssetType result = null;
        switch (s.hashCode()) {
        case 2571565:
            if (s.equals(unscramble(4, '\u7a9d', 1017).intern())) result = FlurryAdNativeAssetType.TEXT;
            break;
        case 69775675:
            if (s.equals(unscramble(5, '\u41e9', 1012).intern())) result = FlurryAdNativeAssetType.IMAGE;
            break;
            }
        return result;
    }

    /**
     * Three error types are recognised, with entries at offsets 1021, 1026 and 1031 of lengths 5,
     * 5 and 6, each offset following the previous one. Unmatched names give null.
     */
    private static Enum parseErrorType(String s) {
        FlurryAdErrorType result = null;
        switch (s.hashCode()) {
        case 66784922:
            if (s.equals(unscramble(5, '\u719f', 1026).intern())) result = FlurryAdErrorType.FETCH;
            break;
        case -1881262698:
            if (s.equals(unscramble(6, '\u5783', 1031).intern())) result = FlurryAdErrorType.RENDER;
            break;
        case 64212328:
            if (s.equals(unscramble(5, '\udc9d', 1021).intern())) result = FlurryAdErrorType.CLICK;
            break;
            }
        return result;
    }
    
    /**
     * The proxies are inner, non-static classes, so they need an enclosing bridge instance;
     * bridge.new supplies it.
     */
    private static BannerListenerProxy newBannerProxy(FlurryAdsBridge bridge, 
            FlurryAdBannerListener listener, MessageSink handler) {
        return bridge.new BannerListenerProxy(listener, handler);
    }

    private static InterstitialListenerProxy newInterstitialProxy(FlurryAdsBridge bridge, 
            FlurryAdInterstitialListener listener, MessageSink handler) {
        return bridge.new InterstitialListenerProxy(listener, handler);
    }

    private static NativeListenerProxy newNativeProxy(FlurryAdsBridge bridge, 
            FlurryAdNativeListener listener, MessageSink handler) {
        return bridge.new NativeListenerProxy(listener, handler);
    }

    private static AgentListenerProxy newAgentProxy(FlurryAdsBridge bridge, 
            FlurryAgentListener listener, MessageSink handler) {
        return bridge.new AgentListenerProxy(listener, handler);
    }

    // Strings are stored XOR-scrambled in a shared table.
    private static String unscramble(int length, char key, int offset) {
        if (stringTable.length == 0) return ""; // the table was blanked: nothing to decode
        // Reads length chars from offset; offset plus length must stay within stringTable.
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            // Same arithmetic as unscrambleChars: the table char is XORed with the low 16 bits of
            // i * stringKey and with key. The position term is 0 at i = 0.
            out[i] = (char) (stringTable[offset + i] ^ i * stringKey ^ key);
        }
        return new String(out);
    }

    /**
     * Fills stringTable and stringKey once, from the static initializer. Every unscramble call
     * depends on both being set.
     */
    static void initStringTable() {
        try {
            char[] table = new char[0]; // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing
            // asCharBuffer reads two bytes per char in the buffer's default big-endian order. get
            // copies the chars into table starting at index 0, with the last argument giving the
            // count.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 0);
            stringTable = table;
            // The key is assigned after the table, so both are in place before any decode.
            stringKey = 5036638525942078132L;
        } catch (Throwable t) {
            // Any failure, including the checked encoding exception, is rethrown unchecked and
            // aborts class initialization.
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
