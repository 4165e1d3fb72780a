/*
 * Exposes parts of the IronSource mediation SDK to the WebBridge base class. createHandlers
 * returns a map from decoded names to handlers that read SDK state or wrap SDK listeners, and
 * findSystemClass turns a decoded class name into one of the SDK or bridge classes. Each inner
 * bridge implements one IronSource listener interface: it reports each callback, with its
 * arguments, through the owner's dispatch together with the MessageSink it was built with, then
 * hands the same call to the listener it wraps, if there is one. Each string that is compared,
 * used as a key or dispatched comes from a static decodeString helper. Their tables are filled by
 * initStatics, which the static initializers call only when DexBridge reports the com.dralatec SDK
 * enabled.
 */
package com.dralatec.traceback.ads;

import android.content.Context;

import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.IronSourceObject;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoApi;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoManagerListener;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.ironsource.mediationsdk.utils.RewardedVideoHelper;
import com.ironsource.sdk.controller.ControllerActivity;
import com.ironsource.sdk.controller.InterstitialActivity;
import com.ironsource.sdk.controller.IronSourceWebView;
import com.ironsource.sdk.controller.OpenUrlActivity;
import com.ironsource.sdk.controller.VideoEventsListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class IronSourceAdapter extends WebBridge {
    /**
     * Multiplier folded into each character by the outer decodeString. Only its low 16 bits
     * survive the cast to char there.
     */
    private static long xorKey;
    /**
     * Starts at 1 and, like stateIndex3, is only ever reassigned to a sum taken modulo 128, so
     * both counters stay within 0 to 127 and are shared by every adapter instance.
     */
    private static int stateCounter = 1;
    /**
     * Character table read by the outer decodeString. It must be set by initStatics before any
     * name is decoded, because the decoder reads its length first.
     */
    private static char[] charTable;
    private static int stateIndex3;

    static {
        // The log line and both measure labels use the runtime descriptor of this class. The
        // tables are filled only when the SDK check passes, so the decoders depend on that check
        // having succeeded at class load.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/by;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            // startMeasure and stopMeasure bracket initStatics, so the time spent filling the
            // tables is recorded under the same descriptor.
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/by;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/by;-><clinit>()V");
        }
    }

    /**
     * Passes the url and agent straight to WebBridge. No per-instance state is set here, because
     * the decoder tables are static and come from the class initializer.
     */
    public IronSourceAdapter(String url, IAgent agent) {
        super(url, agent);
    }

    /**
     * Wraps an InterstitialListener. Each callback first goes to the owner's dispatch, tagged with
     * this bridge, its session, a decoded event name and the error where the callback has one, and
     * only then to the wrapped listener. The session therefore sees every event even when no
     * listener was supplied.
     */
    class InterstitialBridge implements InterstitialListener, ListenerWrapper {
        /**
         * flagBase and offsetB are this class's two counters. Every update takes a sum modulo 128,
         * and they are shared by all instances and by decodeString.
         */
        private static int flagBase = 1;
        /**
         * Added to firstChar to form the first char of each decoded string. It is set once by
         * initStatics.
         */
        private static int offsetA;
        private static int offsetB;
        /**
         * Preferred source for decodeString. shortTable is read only while this one is null.
         */
        private static byte[] byteTable;
        private static short[] shortTable;
        /**
         * Added to lengthSeed to get the decoded length, and added to a table entry when that
         * length is read from the table instead.
         */
        private static int xorKey;
        /**
         * Base added to every table index. initStatics sets it to the negative of the first start
         * value, so start 2100352117 indexes entry 0 and later starts sit at fixed distances from
         * it.
         */
        private static int stateIndex;
        /**
         * Listener that receives each callback after dispatch. It may be null, in which case
         * callbacks are only reported.
         */
        private InterstitialListener delegate;
        /**
         * Enclosing adapter whose dispatch receives every report.
         */
        private IronSourceAdapter owner;
        /**
         * Sink handed to dispatch with every report. It is fixed at construction, so each bridge
         * always reports to the sink of the handler call that created it.
         */
        private MessageSink session;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/by$c;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/by$c;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/by$c;-><clinit>()V");
            }
        }

        /**
         * Ties the bridge to the enclosing adapter so that callbacks reach its dispatch. The
         * listener and sink are kept exactly as given and are never replaced.
         */
        InterstitialBridge(InterstitialListener interstitialListener, MessageSink messageSink) {
            this.owner = IronSourceAdapter.this;
            this.delegate = interstitialListener;
            this.session = messageSink;
        }

        @Override
        public void onInterstitialAdReady() {
            offsetB = (flagBase + 71) % 128;
            if (offsetB % 2 != 0) {
                this.owner.dispatch(this, this.session, decodeString(2100352117, -1380278272,
                        (byte) 1, (short) 82, 44).intern(), new Object[1]);
                if (this.delegate == null) {
                    return;
                }
            } else {
                // Readiness is reported with no argument beyond the event name. Returning when
                // delegate is null skips the forward but keeps the report.
                this.owner.dispatch(this, this.session, decodeString(2100352117, -1380278272,
                        (byte) 0, (short) -56, -85).intern());
                if (this.delegate == null) {
                    return;
                }
            }
            flagBase = (offsetB + 9) % 128;
            if (flagBase % 2 == 0) {
                this.delegate.onInterstitialAdReady();
                int length = ((Object[]) null).length;
            } else {
                this.delegate.onInterstitialAdReady();
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            // Counter step only; it picks which of the two reporting branches below runs.
            flagBase = (offsetB + 65) % 128;
            notifyDelegate:
            {
                if (flagBase % 2 == 0) {
                    String event = decodeString(2100352159, -1380278272,
                            (byte) 1, (short) 7, 89).intern();
                    Object[] args = new Object[0];
                    args[1] = ironSourceError;
                    this.owner.dispatch(this, this.session, event, args);
                    if (this.delegate == null) {
                        break notifyDelegate;
                    }
                } else {
                    // The error object itself is passed to dispatch, so the session receives the
                    // same IronSourceError instance the listener will get.
                    this.owner.dispatch(this, this.session, decodeString(2100352159, -1380278272,
                            (byte) 0, (short) 51, -85).intern(), ironSourceError);
                    if (this.delegate == null) {
                        break notifyDelegate;
                    }
                }
                // Reached only when a delegate exists, because the labeled break above jumps past
                // this forward otherwise.
                this.delegate.onInterstitialAdLoadFailed(ironSourceError);
                offsetB = (flagBase + 105) % 128;
            }
            offsetB = (flagBase + 99) % 128;
            if (offsetB % 2 != 0) {
                int ignored = 41 / 0;
            }
        }

        @Override
        public void onInterstitialAdOpened() {
            // Opening is reported before the listener is told. With no delegate, the method ends
            // after the report.
            this.owner.dispatch(this, this.session, decodeString(2100352206,
                    -1380278272, (byte) 0, (short) 83, -85).intern());
            if (this.delegate != null) {
                offsetB = (flagBase + 115) % 128;
                this.delegate.onInterstitialAdOpened();
            }
            offsetB = (flagBase + 21) % 128;
            if (offsetB % 2 != 0) {
                ((InterstitialBridge) null).baseHashCode();
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            offsetB = (flagBase + 63) % 128;
            // Closing is reported first, then forwarded if a listener is wrapped.
            this.owner.dispatch(this, this.session, decodeString(2100352249,
                    -1380278272, (byte) 0, (short) 109, -85).intern());
            if (this.delegate != null) {
                flagBase = (offsetB + 99) % 128;
                if (flagBase % 2 == 0) {
                    this.delegate.onInterstitialAdClosed();
                    ((InterstitialBridge) null).baseHashCode();
                } else {
                    this.delegate.onInterstitialAdClosed();
                }
            }
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            // A successful show is reported with no extra arguments before the listener is called.
            this.owner.dispatch(this, this.session, decodeString(2100352292,
                    -1380278272, (byte) 0, (short) 89, -85).intern());
            if (this.delegate != null) {
                offsetB = (flagBase + 23) % 128;
                this.delegate.onInterstitialAdShowSucceeded();
            }
            offsetB = (flagBase + 51) % 128;
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            flagBase = (offsetB + 71) % 128;
            if (flagBase % 2 == 0) {
                String event = decodeString(2100352342, -1380278272,
                        (byte) 1, (short) 118, 9).intern();
                Object[] args = new Object[1];
                args[1] = ironSourceError;
                this.owner.dispatch(this, this.session, event, args);
                if (this.delegate == null) {
                    return;
                }
            } else {
                // As with load failures, the error goes to dispatch first and then, unchanged, to
                // the listener.
                this.owner.dispatch(this, this.session, decodeString(2100352342, -1380278272,
                        (byte) 0, (short) -89, -85).intern(), ironSourceError);
                if (this.delegate == null) {
                    return;
                }
            }
            offsetB = (flagBase + 73) % 128;
            // Reached only after a dispatch branch found a non-null delegate.
            this.delegate.onInterstitialAdShowFailed(ironSourceError);
        }

        @Override
        public void onInterstitialAdClicked() {
            flagBase = (offsetB + 55) % 128;
            if (flagBase % 2 == 0) {
                this.owner.dispatch(this, this.session, decodeString(2100352389,
                        -1380278272, (byte) 0, (short) 92, 25).intern(), new Object[1]);
                if (this.delegate != null) {
                    this.delegate.onInterstitialAdClicked();
                }
            } else {
                // Clicks follow the same order: report, then forward when a delegate exists.
                this.owner.dispatch(this, this.session, decodeString(2100352389,
                        -1380278272, (byte) 0, (short) 124, -85).intern());
                if (this.delegate != null) {
                    this.delegate.onInterstitialAdClicked();
                }
            }
            offsetB = (flagBase + 89) % 128;
            if (offsetB % 2 != 0) {
                ((InterstitialBridge) null).baseHashCode();
            }
        }

        @Override
        public final Object getListener() {
            offsetB = (flagBase + 33) % 128;
            // Returns the wrapped listener itself, null included, so the caller can recover
            // exactly what this bridge was built around.
            InterstitialListener listener = this.delegate;
            offsetB = (flagBase + 41) % 128;
            if (offsetB % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            return listener;
        }

        private static String decodeString(int start, int firstChar, byte mask, short delta, int lengthSeed) {
            // Builds the string one char at a time. The first char is firstChar plus offsetA, and
            // each later char is derived from the previous char and one table entry as pos walks
            // through the table. The length is lengthSeed plus xorKey; for example, seed 44 with
            // key 84 gives 128. Only a sum of exactly -1 makes the length come from the table at
            // stateIndex plus start instead. A length of zero or less yields an empty string.
            StringBuilder sb = new StringBuilder();
            int length = lengthSeed + xorKey;
            boolean fromTable = length == -1;
            if (fromTable) {
                byte[] bytes = byteTable;
                // The byte table wins when both tables are set. The short table is a fallback read
                // only when byteTable is null.
                if (bytes != null) {
                    length = (byte) (bytes[stateIndex + start] + xorKey);
                } else {
                    length = (short) (shortTable[stateIndex + start] + xorKey);
                }
            }
            if (length > 0) {
                int extra;
                if (fromTable) {
                    flagBase = (offsetB + 117) % 128;
                    offsetB = (flagBase + 43) % 128;
                    extra = 1;
                } else {
                    extra = 0;
                }
                // Start position: start plus length minus 2, moved by stateIndex, plus one more
                // when the length was read from the table. With a direct length of 128, pos begins
                // 126 entries past start, shifted by stateIndex.
                int pos = start + length - 2 + stateIndex + extra;
                // The first char needs no table read. The loop below supplies the remaining length
                // minus one chars.
                char c = (char) (firstChar + offsetA);
                sb.append(c);
                for (int j = 1; j < length; j++) {
                    flagBase = (offsetB + 125) % 128;
                    if (byteTable != null) {
                        flagBase = (offsetB + 21) % 128;
                        int nextPos;
                        int next;
                        // Counter parity picks the step. When flagBase is odd, the next char is
                        // the previous one plus the table byte shifted by delta and XORed with
                        // mask, and pos moves back one. When it is even, the step takes a
                        // remainder instead and moves pos forward three.
                        if (flagBase % 2 == 0) {
                            byte[] bytes = byteTable;
                            nextPos = pos + 3;
                            next = c % ((byte) (bytes[pos] % delta) | mask);
                        } else {
                            byte[] bytes = byteTable;
                            nextPos = pos - 1;
                            next = c + ((byte) (bytes[pos] + delta) ^ mask);
                        }
                        c = (char) next;
                        pos = nextPos;
                    } else {
                        // The short-table step mirrors the odd byte step: add the entry plus
                        // delta, XORed with mask, to the previous char, then move back one.
                        c += (short) (shortTable[pos] + delta) ^ mask;
                        pos--;
                    }
                    sb.append(c);
                }
            }
            return sb.toString();
        }

        static void initStatics() {
            // Fills the decoder statics. The callbacks' start values are all measured from the
            // negated base stored in stateIndex.
            byteTable = new byte[]{};
            offsetA = 1380278345;
            xorKey = 84;
            stateIndex = -2100352117;
        }

        private int baseHashCode() {
            // Returns Object's identity hash, bypassing any override.
            return super.hashCode();
        }
    }

    /**
     * Wraps a VideoEventsListener the same way. Each video callback is reported through the
     * owner's dispatch with a decoded name, then forwarded to the wrapped listener when one
     * exists.
     */
    class VideoEventsBridge implements VideoEventsListener, ListenerWrapper {
        private static int flagBase = 1;
        /**
         * Counter advanced modulo 128 alongside flagBase. Its parity decides whether a length of
         * -1 is replaced by a table-read length.
         */
        private static int offsetA;
        /**
         * Added to firstChar to form the first char of each decoded string. It is set by
         * initStatics.
         */
        private static int offsetB;
        private static short[] shortTable;
        private static byte[] byteTable;
        /**
         * Base added to table indices. It is set so that onVideoStarted's start maps to entry 0.
         */
        private static int stateIndex;
        /**
         * Added to lengthSeed. With the callbacks' seed of -13 it gives exactly -1, the value that
         * asks for a table-read length.
         */
        private static int xorKey;
        /**
         * Listener that receives each video event after it has been reported. It may be null.
         */
        private VideoEventsListener delegate;
        private IronSourceAdapter owner;
        private MessageSink session;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/by$d;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/by$d;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/by$d;-><clinit>()V");
            }
        }

        /**
         * Binds the bridge to the enclosing adapter and keeps the listener and sink for every
         * later callback.
         */
        VideoEventsBridge(VideoEventsListener videoEventsListener, MessageSink messageSink) {
            this.owner = IronSourceAdapter.this;
            this.delegate = videoEventsListener;
            this.session = messageSink;
        }

        @Override
        public void onVideoStarted() {
            // Seed -13 plus xorKey 12 gives -1, the one value that lets the decoder read the
            // length from its table.
            this.owner.dispatch(this, this.session, decodeString(1166747326, -1882811535,
                    (byte) 0, (short) 0, -13).intern());
            if (this.delegate != null) {
                offsetA = (flagBase + 29) % 128;
                this.delegate.onVideoStarted();
                flagBase = (offsetA + 35) % 128;
            }
        }

        @Override
        public void onVideoPaused() {
            offsetA = (flagBase + 67) % 128;
            // Pausing is reported before the listener hears of it.
            this.owner.dispatch(this, this.session, decodeString(1166747360, -1882811535,
                    (byte) 0, (short) 0, -13).intern());
            if (this.delegate != null) {
                flagBase = (offsetA + 53) % 128;
                this.delegate.onVideoPaused();
            }
        }

        @Override
        public void onVideoResumed() {
            flagBase = (offsetA + 13) % 128;
            if (flagBase % 2 == 0) {
                this.owner.dispatch(this, this.session, decodeString(1166747393, -1882811535,
                        (byte) 0, (short) 0, 65).intern(), new Object[1]);
                if (this.delegate == null) {
                    return;
                }
            } else {
                this.owner.dispatch(this, this.session, decodeString(1166747393, -1882811535,
                        (byte) 0, (short) 0, -13).intern());
                if (this.delegate == null) {
                    return;
                }
            }
            // The forward happens only after one of the two dispatch branches ran and found a
            // delegate.
            this.delegate.onVideoResumed();
            offsetA = (flagBase + 105) % 128;
        }

        @Override
        public void onVideoEnded() {
            offsetA = (flagBase + 21) % 128;
            // The end of the video is reported, then forwarded if a listener is wrapped.
            this.owner.dispatch(this, this.session, decodeString(1166747427, -1882811535,
                    (byte) 0, (short) 0, -13).intern());
            if (this.delegate != null) {
                offsetA = (flagBase + 63) % 128;
                this.delegate.onVideoEnded();
            }
        }

        @Override
        public void onVideoStopped() {
            // Stopping is reported first. The forward below runs only with a delegate.
            this.owner.dispatch(this, this.session, decodeString(1166747459, -1882811535,
                    (byte) 0, (short) 0, -13).intern());
            if (this.delegate != null) {
                offsetA = (flagBase + 69) % 128;
                if (offsetA % 2 == 0) {
                    this.delegate.onVideoStopped();
                } else {
                    this.delegate.onVideoStopped();
                    ((VideoEventsBridge) null).baseHashCode();
                }
                flagBase = (offsetA + 19) % 128;
            }
        }

        @Override
        public final Object getListener() {
            flagBase = (offsetA + 57) % 128;
            VideoEventsListener listener;
            if (flagBase % 2 == 0) {
                listener = this.delegate;
                int length = ((Object[]) null).length;
            } else {
                // Returns the wrapped listener, which may be null, so callers can see what was
                // wrapped.
                listener = this.delegate;
            }
            flagBase = (offsetA + 7) % 128;
            return listener;
        }

        private static String decodeString(int start, int firstChar, byte mask, short delta, int lengthSeed) {
            if (byteTable.length == 0) return ""; // the table was blanked: nothing to decode
            // Same scheme as the interstitial decoder but with a single step rule. The first char
            // is firstChar plus offsetB, and each next char adds the table entry plus delta, XORed
            // with mask, to the previous char while pos moves back one. A length of -1 switches to
            // a table-read length only when offsetA is even after its update; otherwise the string
            // stays empty.
            StringBuilder sb = new StringBuilder();
            int length = lengthSeed + xorKey;
            boolean fromTable;
            if (length == -1) {
                offsetA = (flagBase + 53) % 128;
                fromTable = offsetA % 2 == 0;
            } else {
                fromTable = false;
            }
            if (fromTable) {
                flagBase = (offsetA + 61) % 128;
                if (flagBase % 2 != 0) {
                    if (byteTable == null) {
                        length = (short) (shortTable[stateIndex + start] + xorKey);
                    } else {
                        length = (byte) (byteTable[stateIndex + start] + xorKey);
                    }
                } else {
                    byte[] bytes = byteTable;
                    ((VideoEventsBridge) null).baseHashCode();
                    if (bytes == null) {
                        length = (short) (shortTable[stateIndex + start] + xorKey);
                    } else {
                        length = (byte) (byteTable[stateIndex + start] + xorKey);
                    }
                }
            }
            if (length > 0) {
                // Same start rule as the interstitial decoder: start plus length minus 2, moved by
                // stateIndex, plus one when the length was read from the table.
                int pos = start + length - 2 + stateIndex + (fromTable ? 1 : 0);
                char c = (char) (firstChar + offsetB);
                sb.append(c);
                int j = 1;
                while (j < length) {
                    if (byteTable != null) {
                        flagBase = (offsetA + 101) % 128;
                        c += (byte) (byteTable[pos] + delta) ^ mask;
                        pos--;
                    } else {
                        c += (short) (shortTable[pos] + delta) ^ mask;
                        pos--;
                    }
                    sb.append(c);
                    j++;
                    flagBase = (offsetA + 43) % 128;
                }
            }
            return sb.toString();
        }

        static void initStatics() {
            // stateIndex becomes the negated start of onVideoStarted's name, so onVideoPaused's
            // start, 1166747360, lands 34 entries later.
            byteTable = new byte[]{};
            offsetB = 1882811621;
            xorKey = 12;
            stateIndex = -1166747326;
        }

        private int baseHashCode() {
            return super.hashCode();
        }
    }

    /**
     * Wraps a RewardedVideoListener. The owner is set by a field initializer, which runs before
     * the constructor body, so dispatch is reachable from the first callback. The availability
     * flag, the reward placement and show errors are passed to dispatch as arguments, with the
     * flag boxed.
     */
    class RewardedVideoBridge implements RewardedVideoListener, ListenerWrapper {
        /**
         * Counters advanced modulo 128 by the callbacks and the decoder. They are shared by all
         * instances.
         */
        private static int stateIndex2 = 1;
        /**
         * Seed for CharShuffler.permuteChars and the multiplier in decodeString's XOR step.
         */
        private static long nethackPreloadfactor3 = -8883777659028042447L;
        private static int stateIndex;
        private IronSourceAdapter owner = IronSourceAdapter.this;
        private RewardedVideoListener delegate;
        private MessageSink session;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/by$b;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/by$b;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/by$b;-><clinit>()V");
            }
        }

        /**
         * Stores the listener and the sink. The owner is already set by its field initializer at
         * this point.
         */
        RewardedVideoBridge(RewardedVideoListener rewardedVideoListener, MessageSink messageSink) {
            this.delegate = rewardedVideoListener;
            this.session = messageSink;
        }

        @Override
        public void onRewardedVideoAdOpened() {
            stateIndex = (stateIndex2 + 39) % 128;
            // The opening is reported before the listener hears of it. Forwarding below needs a
            // non-null delegate.
            this.owner.dispatch(this, this.session, decodeString("").intern());
            if (this.delegate != null) {
                stateIndex2 = (stateIndex + 105) % 128;
                if (stateIndex2 % 2 != 0) {
                    this.delegate.onRewardedVideoAdOpened();
                } else {
                    this.delegate.onRewardedVideoAdOpened();
                    int length = ((Object[]) null).length;
                }
                stateIndex = (stateIndex2 + 37) % 128;
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            stateIndex2 = (stateIndex + 45) % 128;
            // Closing is reported, then forwarded when a listener is wrapped.
            this.owner.dispatch(this, this.session, decodeString("").intern());
            if (this.delegate != null) {
                stateIndex = (stateIndex2 + 21) % 128;
                this.delegate.onRewardedVideoAdClosed();
            }
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            stateIndex = (stateIndex2 + 123) % 128;
            if (stateIndex % 2 != 0) {
                String event = decodeString("").intern();
                Object[] args = new Object[0];
                args[0] = available;
                this.owner.dispatch(this, this.session, event, args);
                if (this.delegate != null) {
                    this.delegate.onRewardedVideoAvailabilityChanged(available);
                }
            } else {
                // Boolean.valueOf boxes the flag so it can be passed to dispatch as an object
                // argument.
                this.owner.dispatch(this, this.session, decodeString("").intern(), Boolean.valueOf(available));
                if (this.delegate != null) {
                    this.delegate.onRewardedVideoAvailabilityChanged(available);
                }
            }
            stateIndex = (stateIndex2 + 83) % 128;
            if (stateIndex % 2 != 0) {
                ((RewardedVideoBridge) null).baseHashCode();
            }
        }

        @Override
        public void onRewardedVideoAdStarted() {
            stateIndex2 = (stateIndex + 23) % 128;
            if (stateIndex2 % 2 == 0) {
                this.owner.dispatch(this, this.session, decodeString("").intern(), new Object[1]);
                if (this.delegate == null) {
                    return;
                }
            } else {
                // The start of the video is reported with no extra arguments. A null delegate ends
                // the method after the report.
                this.owner.dispatch(this, this.session, decodeString("").intern());
                if (this.delegate == null) {
                    return;
                }
            }
            this.delegate.onRewardedVideoAdStarted();
            stateIndex2 = (stateIndex + 37) % 128;
        }

        @Override
        public void onRewardedVideoAdEnded() {
            stateIndex = (stateIndex2 + 93) % 128;
            if (stateIndex % 2 == 0) {
                // The end of the video is reported first, then forwarded in either branch.
                this.owner.dispatch(this, this.session, decodeString("").intern());
                if (this.delegate != null) {
                    this.delegate.onRewardedVideoAdEnded();
                }
            } else {
                this.owner.dispatch(this, this.session, decodeString("").intern());
                if (this.delegate != null) {
                    this.delegate.onRewardedVideoAdEnded();
                }
            }
            stateIndex2 = (stateIndex + 83) % 128;
            if (stateIndex2 % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            stateIndex = (stateIndex2 + 33) % 128;
            // The Placement is reported first, then the same object goes to the listener.
            this.owner.dispatch(this, this.session, decodeString("").intern(), placement);
            if (this.delegate != null) {
                stateIndex2 = (stateIndex + 89) % 128;
                if (stateIndex2 % 2 == 0) {
                    this.delegate.onRewardedVideoAdRewarded(placement);
                    ((RewardedVideoBridge) null).baseHashCode();
                } else {
                    this.delegate.onRewardedVideoAdRewarded(placement);
                }
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            stateIndex = (stateIndex2 + 89) % 128;
            // The show error is reported before the listener receives it.
            this.owner.dispatch(this, this.session, decodeString("").intern(), ironSourceError);
            if (this.delegate != null) {
                this.delegate.onRewardedVideoAdShowFailed(ironSourceError);
                stateIndex = (stateIndex2 + 117) % 128;
            }
        }

        @Override
        public final Object getListener() {
            stateIndex2 = (stateIndex + 81) % 128;
            // Returns the wrapped listener unchanged, null included.
            RewardedVideoListener listener = this.delegate;
            stateIndex2 = (stateIndex + 19) % 128;
            if (stateIndex2 % 2 == 0) {
                int ignored = 96 / 0;
            }
            return listener;
        }

        private static String decodeString(String str) {
            if ("".equals(str)) return ""; // the text was blanked: nothing to decode
            // Shuffles the chars with CharShuffler.permuteChars under the seed. It then XORs each
            // char from index 4 on with one of the first four chars, cycling through them, and
            // with its distance from index 4 times the seed. For example, char 6 is XORed with
            // char 2 and with 2 times the seed. The char cast keeps only the low 16 bits of that
            // long result.
            stateIndex = (stateIndex2 + 5) % 128;
            char[] charArray = str != null ? str.toCharArray() : null;
            char[] permuteChars = CharShuffler.permuteChars(nethackPreloadfactor3, charArray);
            for (int i = 4; i < permuteChars.length; i++) {
                stateIndex2 = (stateIndex + 43) % 128;
                permuteChars[i] = (char) (permuteChars[i] ^ permuteChars[i % 4] ^ (i - 4) * nethackPreloadfactor3);
            }
            // The first four chars only act as a key and are dropped here, so the input must hold
            // at least four chars for the count to be non-negative.
            return new String(permuteChars, 4, permuteChars.length - 4);
        }

        /**
         * Nothing to set, because this class's seed is a constant field initializer.
         */
        static void initStatics() {}

        private int baseHashCode() {
            return super.hashCode();
        }
    }

    /**
     * Wraps a RewardedVideoManagerListener, whose callbacks also carry the AbstractAdapter
     * involved. Each report passes that adapter to dispatch after any error, placement or boxed
     * flag, in the listener's own argument order.
     */
    class RewardedVideoManagerBridge implements RewardedVideoManagerListener, ListenerWrapper {
        /**
         * Counters advanced modulo 128, shared by all instances and by decodeString.
         */
        private static int stateIndex3 = 1;
        /**
         * Key table for decodeString. Each block operation works on a clone of it.
         */
        private static int[] nethackPreloadfactor3;
        private static int stateIndex;
        private IronSourceAdapter owner = IronSourceAdapter.this;
        private RewardedVideoManagerListener delegate;
        private MessageSink session;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/by$a;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/by$a;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/by$a;-><clinit>()V");
            }
        }

        RewardedVideoManagerBridge(RewardedVideoManagerListener rewardedVideoManagerListener, MessageSink messageSink) {
            // Keeps the listener and sink. The owner comes from the field initializer above.
            this.delegate = rewardedVideoManagerListener;
            this.session = messageSink;
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError, AbstractAdapter abstractAdapter) {
            stateIndex3 = (stateIndex + 99) % 128;
            // The error and the adapter go to dispatch in the callback's order before the listener
            // is called.
            this.owner.dispatch(this, this.session, decodeString(new int[0], 56).intern(),
                    ironSourceError, abstractAdapter);
            if (this.delegate != null) {
                this.delegate.onRewardedVideoAdShowFailed(ironSourceError, abstractAdapter);
                stateIndex = (stateIndex3 + 125) % 128;
            }
        }

        @Override
        public void onRewardedVideoAdOpened(AbstractAdapter abstractAdapter) {
            // The opening is reported with the adapter that opened it.
            this.owner.dispatch(this, this.session, decodeString(new int[0], 52).intern(),
                    abstractAdapter);
            if (this.delegate != null) {
                stateIndex3 = (stateIndex + 7) % 128;
                this.delegate.onRewardedVideoAdOpened(abstractAdapter);
            }
            stateIndex = (stateIndex3 + 121) % 128;
            if (stateIndex % 2 != 0) {
                int ignored = 10 / 0;
            }
        }

        @Override
        public void onRewardedVideoAdClosed(AbstractAdapter abstractAdapter) {
            // Closing is reported with its adapter, then forwarded if a listener exists.
            this.owner.dispatch(this, this.session, decodeString(new int[0], 52).intern(), abstractAdapter);
            if (this.delegate != null) {
                stateIndex = (stateIndex3 + 87) % 128;
                this.delegate.onRewardedVideoAdClosed(abstractAdapter);
                stateIndex3 = (stateIndex + 29) % 128;
            }
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available, AbstractAdapter abstractAdapter) {
            stateIndex3 = (stateIndex + 27) % 128;
            // The flag is boxed and placed before the adapter, matching the callback's parameter
            // order.
            this.owner.dispatch(this, this.session, decodeString(new int[0], 63).intern(), Boolean.valueOf(available), abstractAdapter);
            if (this.delegate != null) {
                stateIndex3 = (stateIndex + 83) % 128;
                if (stateIndex3 % 2 != 0) {
                    this.delegate.onRewardedVideoAvailabilityChanged(available, abstractAdapter);
                } else {
                    this.delegate.onRewardedVideoAvailabilityChanged(available, abstractAdapter);
                    int ignored = 68 / 0;
                }
            }
        }

        @Override
        public void onRewardedVideoAdStarted(AbstractAdapter abstractAdapter) {
            stateIndex = (stateIndex3 + 123) % 128;
            if (stateIndex % 2 != 0) {
                String intern = decodeString(new int[0], 59).intern();
                Object[] objArr = new Object[0];
                objArr[1] = abstractAdapter;
                this.owner.dispatch(this, this.session, intern, objArr);
                if (this.delegate != null) {
                    this.delegate.onRewardedVideoAdStarted(abstractAdapter);
                }
            } else {
                // The start of the video is reported with its adapter before forwarding.
                this.owner.dispatch(this, this.session, decodeString(new int[0], 53).intern(), abstractAdapter);
                if (this.delegate != null) {
                    this.delegate.onRewardedVideoAdStarted(abstractAdapter);
                }
            }
            stateIndex = (stateIndex3 + 53) % 128;
            if (stateIndex % 2 != 0) {
                int ignored = 2 / 0;
            }
        }

        @Override
        public void onRewardedVideoAdEnded(AbstractAdapter abstractAdapter) {
            stateIndex = (stateIndex3 + 111) % 128;
            if (stateIndex % 2 != 0) {
                String intern = decodeString(new int[0], 70).intern();
                Object[] objArr = new Object[1];
                objArr[1] = abstractAdapter;
                this.owner.dispatch(this, this.session, intern, objArr);
                if (this.delegate != null) {
                    this.delegate.onRewardedVideoAdEnded(abstractAdapter);
                }
            } else {
                // The end of the video is reported with its adapter, then forwarded when a
                // delegate exists.
                this.owner.dispatch(this, this.session, decodeString(new int[0], 51).intern(), abstractAdapter);
                if (this.delegate != null) {
                    this.delegate.onRewardedVideoAdEnded(abstractAdapter);
                }
            }
            stateIndex = (stateIndex3 + 111) % 128;
            if (stateIndex % 2 != 0) {
                int ignored = 36 / 0;
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement, AbstractAdapter abstractAdapter) {
            stateIndex3 = (stateIndex + 75) % 128;
            if (stateIndex3 % 2 != 0) {
                // The placement and the adapter are both reported, in callback order, before the
                // listener is told of the reward.
                this.owner.dispatch(this, this.session, decodeString(new int[0], 54).intern(), placement, abstractAdapter);
                if (this.delegate != null) {
                    this.delegate.onRewardedVideoAdRewarded(placement, abstractAdapter);
                }
            } else {
                String intern = decodeString(new int[0], 32).intern();
                Object[] objArr = new Object[4];
                objArr[1] = placement;
                objArr[1] = abstractAdapter;
                this.owner.dispatch(this, this.session, intern, objArr);
                if (this.delegate != null) {
                    this.delegate.onRewardedVideoAdRewarded(placement, abstractAdapter);
                }
            }
            stateIndex3 = (stateIndex + 103) % 128;
            if (stateIndex3 % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        }

        @Override
        public final Object getListener() {
            stateIndex = (stateIndex3 + 69) % 128;
            // Returns the wrapped listener as given.
            RewardedVideoManagerListener listener = this.delegate;
            stateIndex = (stateIndex3 + 111) % 128;
            if (stateIndex % 2 != 0) {
                int ignored = 89 / 0;
            }
            return listener;
        }

        private static String decodeString(int[] data, int length) {
            if (nethackPreloadfactor3.length == 0) return ""; // the table was blanked: nothing to decode
            // Reads the ints two at a time and splits each into its high and low 16 bits to form a
            // four-char block. The block is run through XteaCipher.processBlock, and the four
            // chars are stored at twice the int index, so ints 0 and 1 fill chars 0 to 3. The int
            // array must have even length, and length must not exceed twice its size.
            stateIndex3 = (stateIndex + 123) % 128;
            char[] block = new char[4];
            char[] result = new char[data.length << 1];
            // Cloning gives processBlock its own copy of the key, so nothing it does to the array
            // can reach the static table.
            int[] key = nethackPreloadfactor3.clone();
            int i = 0;
            while (i < data.length) {
                stateIndex = (stateIndex3 + 121) % 128;
                // Shifting right by 16 takes the high half and the plain cast takes the low half.
                // The char cast drops everything above 16 bits.
                block[0] = (char) (data[i] >> 16);
                block[1] = (char) data[i];
                int next = i + 1;
                block[2] = (char) (data[next] >> 16);
                block[3] = (char) data[next];
                XteaCipher.processBlock(block, key, false);
                int pos = i << 1;
                result[pos] = block[0];
                result[pos + 1] = block[1];
                result[pos + 2] = block[2];
                result[pos + 3] = block[3];
                i += 2;
                stateIndex3 = (stateIndex + 15) % 128;
            }
            // Only the first length chars are kept, which trims any padding from the last block.
            return new String(result, 0, length);
        }

        static void initStatics() {
            // Sets the key table that decodeString clones.
            nethackPreloadfactor3 = new int[]{};
        }
    }

    /**
     * Wraps an OfferwallListener. Besides reporting events, it must return the credit decision
     * from onOfferwallAdCredited, which is false whenever no listener was supplied.
     */
    class OfferwallBridge implements OfferwallListener, ListenerWrapper {
        private static int stateIndex3 = 1;
        /**
         * Seed for CharShuffler.permuteChars and the XOR multiplier in this class's decoder. It
         * differs from RewardedVideoBridge's seed.
         */
        private static long nethackPreloadfactor3 = -541337100445529137L;
        private static int stateIndex2;
        private IronSourceAdapter owner = IronSourceAdapter.this;
        private OfferwallListener delegate;
        private MessageSink session;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/by$e;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/by$e;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/by$e;-><clinit>()V");
            }
        }

        /**
         * Stores the listener and sink. The owner is set by its field initializer.
         */
        OfferwallBridge(OfferwallListener offerwallListener, MessageSink messageSink) {
            this.delegate = offerwallListener;
            this.session = messageSink;
        }

        @Override
        public void onOfferwallAvailable(boolean isAvailable) {
            stateIndex3 = (stateIndex2 + 71) % 128;
            if (stateIndex3 % 2 == 0) {
                String event = decodeString("").intern();
                Object[] args = new Object[0];
                args[1] = isAvailable;
                this.owner.dispatch(this, this.session, event, args);
                if (this.delegate == null) {
                    return;
                }
            } else {
                // The availability flag is boxed for dispatch and later forwarded unboxed.
                this.owner.dispatch(this, this.session, decodeString("").intern(), Boolean.valueOf(isAvailable));
                if (this.delegate == null) {
                    return;
                }
            }
            this.delegate.onOfferwallAvailable(isAvailable);
            stateIndex2 = (stateIndex3 + 49) % 128;
        }

        @Override
        public void onOfferwallOpened() {
            stateIndex2 = (stateIndex3 + 55) % 128;
            // Opening is reported before the listener hears of it.
            this.owner.dispatch(this, this.session, decodeString("").intern());
            if (this.delegate != null) {
                this.delegate.onOfferwallOpened();
                stateIndex2 = (stateIndex3 + 91) % 128;
            }
        }

        @Override
        public void onOfferwallShowFailed(IronSourceError ironSourceError) {
            stateIndex3 = (stateIndex2 + 47) % 128;
            if (stateIndex3 % 2 == 0) {
                String event = decodeString("").intern();
                Object[] args = new Object[0];
                args[0] = ironSourceError;
                this.owner.dispatch(this, this.session, event, args);
                if (this.delegate == null) {
                    return;
                }
            } else {
                // The show error is reported and then forwarded unchanged.
                this.owner.dispatch(this, this.session, decodeString("").intern(), ironSourceError);
                if (this.delegate == null) {
                    return;
                }
            }
            this.delegate.onOfferwallShowFailed(ironSourceError);
            stateIndex2 = (stateIndex3 + 119) % 128;
        }

        @Override
        public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
            // The three credit values are boxed and reported before the listener decides, so the
            // report happens even when the answer is false.
            this.owner.dispatch(this, this.session, decodeString("").intern(), Integer.valueOf(credits), Integer.valueOf(totalCredits), Boolean.valueOf(totalCreditsFlag));
            if (this.delegate == null) {
                stateIndex2 = (stateIndex3 + 107) % 128;
                // Without a delegate nothing can accept the credit, so the bridge answers false.
                return false;
            }
            stateIndex2 = (stateIndex3 + 93) % 128;
            // The delegate's answer is returned unchanged.
            return this.delegate.onOfferwallAdCredited(credits, totalCredits, totalCreditsFlag);
        }

        @Override
        public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
            stateIndex2 = (stateIndex3 + 107) % 128;
            String intern = decodeString("").intern();
            // The credits error is reported before the listener receives it.
            this.owner.dispatch(this, this.session, intern, ironSourceError);
            if (this.delegate != null) {
                stateIndex3 = (stateIndex2 + 43) % 128;
                if (stateIndex3 % 2 != 0) {
                    this.delegate.onGetOfferwallCreditsFailed(ironSourceError);
                } else {
                    this.delegate.onGetOfferwallCreditsFailed(ironSourceError);
                    int ignored = 85 / 0;
                }
            }
            stateIndex3 = (stateIndex2 + 57) % 128;
        }

        @Override
        public void onOfferwallClosed() {
            stateIndex2 = (stateIndex3 + 13) % 128;
            // Closing is reported, then forwarded when a listener is wrapped.
            this.owner.dispatch(this, this.session, decodeString("").intern());
            if (this.delegate != null) {
                stateIndex3 = (stateIndex2 + 83) % 128;
                this.delegate.onOfferwallClosed();
                stateIndex3 = (stateIndex2 + 43) % 128;
            }
        }

        @Override
        public final Object getListener() {
            stateIndex2 = (stateIndex3 + 31) % 128;
            // Returns the wrapped listener, which may be null.
            OfferwallListener listener = this.delegate;
            stateIndex3 = (stateIndex2 + 63) % 128;
            return listener;
        }

        private static String decodeString(String str) {
            if ("".equals(str)) return ""; // the text was blanked: nothing to decode
            // Same scheme as RewardedVideoBridge's decoder, with this class's own seed. A null
            // input leaves cArr null and passes it on to permuteChars.
            char[] cArr = null;
            if (str != null) {
                stateIndex3 = (stateIndex2 + 43) % 128;
                cArr = str.toCharArray();
            }
            char[] permuteChars = CharShuffler.permuteChars(nethackPreloadfactor3, cArr);
            for (int i = 4; i < permuteChars.length; i++) {
                permuteChars[i] = (char) (permuteChars[i] ^ permuteChars[i % 4] ^ (i - 4) * nethackPreloadfactor3);
            }
            // The first four chars are dropped, as in the other permute decoder.
            String str2 = new String(permuteChars, 4, permuteChars.length - 4);
            stateIndex3 = (stateIndex2 + 121) % 128;
            return str2;
        }

        /**
         * Nothing to set, because the seed is a constant field initializer.
         */
        static void initStatics() {}
    }

    @Override
    final Map<String, WebBridge.Handler2> createHandlers() {
        // Each entry maps a decoded name to a handler that reads its inputs from the list by
        // position. If two names decoded alike, the later put would replace the earlier handler.
        Map<String, WebBridge.Handler2> hashMap = new HashMap<>();
        // Returns the IronSourceObject singleton itself and ignores its arguments.
        hashMap.put(decodeString(19, '\u628e', 508).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                stateIndex3 = (stateCounter + 117) % 128;
                IronSourceObject instance = IronSourceObject.getInstance();
                stateCounter = (stateIndex3 + 51) % 128;
                if (stateCounter % 2 != 0) {
                    return instance;
                }
                ((IronSourceAdapter) null).baseHashCode();
                return instance;
            }
        });
        // Returns the app key held by the IronSource singleton.
        hashMap.put(decodeString(8, '\0', 527).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                stateIndex3 = (stateCounter + 67) % 128;
                String ironSourceAppKey = IronSourceObject.getInstance().getIronSourceAppKey();
                stateIndex3 = (stateCounter + 41) % 128;
                return ironSourceAppKey;
            }
        });
        hashMap.put(decodeString(10, '\0', 535).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                // The cast fails with ClassCastException if position 0 is not a String. The result
                // of the lookup, or null on failure, comes from getExistingAdapter2.
                String adapterName = (String) list.get(0);
                stateIndex3 = (stateCounter + 93) % 128;
                Object existingAdapter = getExistingAdapter2(adapterName);
                stateIndex3 = (stateCounter + 97) % 128;
                return existingAdapter;
            }
        });
        hashMap.put(decodeString(16, '\u6343', 545).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                // Returns the placement's name, or null when the placement at position 0 is null.
                Placement placement = (Placement) list.get(0);
                stateCounter = (stateIndex3 + 1) % 128;
                if (placement != null) {
                    stateIndex3 = (stateCounter + 43) % 128;
                    return placement.getPlacementName();
                }
                return null;
            }
        });
        hashMap.put(decodeString(35, '\udfb6', 561).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                // RewardedVideoHelper counterpart of the placement handler: the name from position
                // 0, or null when that helper is null.
                RewardedVideoHelper rewardedVideoHelper = (RewardedVideoHelper) list.get(0);
                stateCounter = (stateIndex3 + 9) % 128;
                if (stateCounter % 2 != 0) {
                    if (rewardedVideoHelper != null) {
                        return rewardedVideoHelper.getPlacementName();
                    }
                } else {
                    int ignored = 74 / 0;
                    if (rewardedVideoHelper != null) {
                        return rewardedVideoHelper.getPlacementName();
                    }
                }
                stateCounter = (stateIndex3 + 29) % 128;
                if (stateCounter % 2 != 0) {
                    return null;
                }
                int ignored = 1 / 0;
                return null;
            }
        });
        hashMap.put(decodeString(22, '\u6127', 596).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                // Takes a web view at position 0 and a listener at position 1, installs the
                // listener on the view and returns null.
                IronSourceWebView webView = (IronSourceWebView) list.get(0);
                VideoEventsListener videoEventsListener = (VideoEventsListener) list.get(1);
                stateCounter = (stateIndex3 + 17) % 128;
                webView.setVideoEventsListener(videoEventsListener);
                stateIndex3 = (stateCounter + 37) % 128;
                return null;
            }
        });
        hashMap.put(decodeString(15, '\0', 618).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                // Returns the advertiser id the SDK resolves for the Context at position 0.
                Context context = (Context) list.get(0);
                stateCounter = (stateIndex3 + 25) % 128;
                String advertiserId;
                if (stateCounter % 2 == 0) {
                    advertiserId = IronSourceObject.getInstance().getAdvertiserId(context);
                    ((IronSourceAdapter) null).baseHashCode();
                } else {
                    advertiserId = IronSourceObject.getInstance().getAdvertiserId(context);
                }
                return advertiserId;
            }
        });
        hashMap.put(decodeString(28, '\0', 633).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                // Wraps the InterstitialListener at position 0 in a new bridge bound to this
                // call's sink. Inner bridges need an enclosing adapter, which inside these
                // handlers is this adapter.
                InterstitialBridge interstitialBridge = new InterstitialBridge((InterstitialListener) list.get(0), messageSink);
                stateIndex3 = (stateCounter + 55) % 128;
                if (stateIndex3 % 2 != 0) {
                    ((IronSourceAdapter) null).baseHashCode();
                }
                return interstitialBridge;
            }
        });
        hashMap.put(decodeString(25, '\uc7e8', 661).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                // Wraps the OfferwallListener at position 0 in a bridge bound to this call's sink.
                OfferwallBridge offerwallBridge = new OfferwallBridge((OfferwallListener) list.get(0), messageSink);
                stateIndex3 = (stateCounter + 13) % 128;
                if (stateIndex3 % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
                return offerwallBridge;
            }
        });
        hashMap.put(decodeString(29, '\0', 686).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                // Wraps the RewardedVideoListener at position 0 in a bridge bound to this call's
                // sink.
                RewardedVideoBridge rewardedVideoBridge = new RewardedVideoBridge((RewardedVideoListener) list.get(0), messageSink);
                stateCounter = (stateIndex3 + 1) % 128;
                return rewardedVideoBridge;
            }
        });
        hashMap.put(decodeString(27, '\uacef', 715).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                // Wraps the VideoEventsListener at position 0 in a bridge bound to this call's
                // sink.
                VideoEventsBridge videoEventsBridge = new VideoEventsBridge((VideoEventsListener) list.get(0), messageSink);
                stateIndex3 = (stateCounter + 87) % 128;
                return videoEventsBridge;
            }
        });
        hashMap.put(decodeString(36, '\uc818', 742).intern(), new WebBridge.Handler2() {
            @Override
            public final Object handle(List<Object> list, MessageSink messageSink) {
                // Wraps the RewardedVideoManagerListener at position 0 in a bridge bound to this
                // call's sink.
                RewardedVideoManagerBridge rewardedVideoManagerBridge = new RewardedVideoManagerBridge((RewardedVideoManagerListener) list.get(0), messageSink);
                stateCounter = (stateIndex3 + 107) % 128;
                return rewardedVideoManagerBridge;
            }
        });
        stateCounter = (stateIndex3 + 83) % 128;
        // A fresh map and fresh handlers are built on every call; nothing is cached here.
        return hashMap;
    }

    @Override
    public final String getVersion() {
        stateIndex3 = (stateCounter + 65) % 128;
        // The version comes from IronSourceUtils, that is, from the SDK rather than from this
        // adapter.
        String sDKVersion = IronSourceUtils.getSDKVersion();
        stateIndex3 = (stateCounter + 19) % 128;
        if (stateIndex3 % 2 != 0) {
            int ignored = 60 / 0;
        }
        return sDKVersion;
    }

    private static Object getExistingAdapter2(String adapterName) {
        stateIndex3 = (stateCounter + 91) % 128;
        AbstractAdapter existingAdapter;
        // Any Throwable from the singleton lookup, errors included, is turned into null, so the
        // calling handler never sees the exception.
        try {
            if (stateIndex3 % 2 == 0) {
                return IronSourceObject.getInstance().getExistingAdapter(adapterName);
            }
            existingAdapter = IronSourceObject.getInstance().getExistingAdapter(adapterName);
        } catch (Throwable th) {
            return null;
        }
        try {
            int length = ((Object[]) null).length;
            return existingAdapter;
        } catch (Throwable th) {
            return null;
        }
    }

    @Override
    public final Class findSystemClass(String name) {
        stateCounter = (stateIndex3 + 105) % 128;
        // Matching runs in two steps. A switch on the name's hash picks a candidate and equals
        // confirms it, so a different name with the same hash gets -1. A second switch then maps
        // the index to a class. A null name throws from hashCode, and an unmatched name yields
        // null.
        int index;
        switch (name.hashCode()) {
            case -1704786309:
                if (name.equals(decodeString(20, '\u92c6', 141).intern())) {
                    index = 7;
                    break;
                }
                index = -1;
                break;
            case -1678289205:
                if (name.equals(decodeString(48, '\0', 93).intern())) {
                    index = 6;
                    break;
                }
                index = -1;
                break;
            case -1564436952:
                if (name.equals(decodeString(19, '\0', 288).intern())) {
                    stateIndex3 = (stateCounter + 41) % 128;
                    index = 12;
                    break;
                }
                index = -1;
                break;
            case -1474736959:
                if (name.equals(decodeString(21, '\0', 344).intern())) {
                    index = 15;
                    break;
                }
                index = -1;
                break;
            case -1406023077:
                if (name.equals(decodeString(50, '\0', 161).intern())) {
                    stateIndex3 = (stateCounter + 25) % 128;
                    index = 8;
                    break;
                }
                index = -1;
                break;
            case -1361464557:
                if (name.equals(decodeString(23, '\0', 434).intern())) {
                    index = 19;
                    break;
                }
                index = -1;
                break;
            case -1331404914:
                if (name.equals(decodeString(22, '\0', 393).intern())) {
                    index = 17;
                    break;
                }
                index = -1;
                break;
            case -755171110:
                if (name.equals(decodeString(17, '\ufc1e', 327).intern())) {
                    index = 14;
                    break;
                }
                index = -1;
                break;
            case -643050252:
                if (name.equals(decodeString(45, '\u9643', 243).intern())) {
                    stateCounter = (stateIndex3 + 93) % 128;
                    index = stateCounter % 2 == 0 ? 46 : 11;
                    break;
                }
                index = -1;
                break;
            case -498060603:
                if (name.equals(decodeString(9, '\u301f', 31).intern())) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            case -184312970:
                if (name.equals(decodeString(17, '\ue2c0', 211).intern())) {
                    index = 9;
                    break;
                }
                index = -1;
                break;
            case -58630100:
                if (name.equals(decodeString(19, '\uc544', 415).intern())) {
                    index = 18;
                    break;
                }
                index = -1;
                break;
            case -3460030:
                if (name.equals(decodeString(30, '\u712a', 478).intern())) {
                    stateCounter = (stateIndex3 + 29) % 128;
                    index = stateCounter % 2 == 0 ? 39 : 21;
                    break;
                }
                index = -1;
                break;
            case 316692546:
                if (name.equals(decodeString(16, '\0', 15).intern())) {
                    stateIndex3 = (stateCounter + 27) % 128;
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case 545913556:
                if (name.equals(decodeString(28, '\u6b3a', 365).intern())) {
                    stateIndex3 = (stateCounter + 103) % 128;
                    index = 16;
                    break;
                }
                index = -1;
                break;
            case 663296747:
                if (name.equals(decodeString(18, '\u6498', 75).intern())) {
                    index = 5;
                    break;
                }
                index = -1;
                break;
            case 1017732589:
                if (name.equals(decodeString(16, '\uc610', 40).intern())) {
                    stateIndex3 = (stateCounter + 65) % 128;
                    index = 3;
                    break;
                }
                index = -1;
                break;
            case 1287862011:
                if (name.equals(decodeString(19, '\u8cc5', 56).intern())) {
                    index = 4;
                    break;
                }
                index = -1;
                break;
            case 1297340448:
                if (name.equals(decodeString(20, '\u30ea', 307).intern())) {
                    index = 13;
                    break;
                }
                index = -1;
                break;
            case 1304950957:
                if (name.equals(decodeString(15, '\0', 0).intern())) {
                    stateCounter = (stateIndex3 + 39) % 128;
                    index = 0;
                    break;
                }
                index = -1;
                break;
            case 1517126868:
                if (name.equals(decodeString(15, '\0', 228).intern())) {
                    index = 10;
                    break;
                }
                index = -1;
                break;
            case 2091542778:
                if (name.equals(decodeString(21, '\0', 457).intern())) {
                    index = 20;
                    break;
                }
                index = -1;
                break;
            default:
                index = -1;
                break;
        }
        // Several indices share a class: 5 and 6 give ControllerActivity, 7 and 8 give
        // InterstitialActivity, and 10 and 11 give OpenUrlActivity.
        switch (index) {
            case 0:
                return AbstractAdapter.class;
            case 1:
                return IronSourceObject.class;
            case 2: {
                Class<Placement> placementClass = Placement.class;
                stateCounter = (stateIndex3 + 9) % 128;
                if (stateCounter % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                return placementClass;
            }
            case 3:
                return RewardedVideoApi.class;
            case 4:
                return RewardedVideoHelper.class;
            case 5:
            case 6:
                return ControllerActivity.class;
            case 7:
            case 8:
                return InterstitialActivity.class;
            case 9:
                return IronSourceWebView.class;
            case 10:
            case 11:
                return OpenUrlActivity.class;
            case 12:
                return VideoEventsListener.class;
            case 13:
                return InterstitialListener.class;
            case 14:
                return OfferwallListener.class;
            case 15:
                return RewardedVideoListener.class;
            case 16:
                return RewardedVideoManagerListener.class;
            case 17:
                // Indices 17 to 21 return the bridge classes defined above, so callers can refer
                // to the wrappers by name.
                return InterstitialBridge.class;
            case 18:
                return OfferwallBridge.class;
            case 19:
                return RewardedVideoBridge.class;
            case 20:
                return VideoEventsBridge.class;
            case 21:
                return RewardedVideoManagerBridge.class;
            default:
                return null;
        }
    }

    // Decodes an entry of the packed character table.
    private static String decodeString(int length, char key, int offset) {
        // Char i is the table entry at offset plus i, XORed with i times xorKey and with key. At i
        // 0 the product is zero, so the first char is just the entry XORed with key. The char cast
        // keeps the low 16 bits, and offset plus length must stay within the table.
        if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
        char[] chars = new char[length];
        stateIndex3 = (stateCounter + 71) % 128;
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (charTable[offset + i] ^ i * xorKey ^ key);
        }
        String result = new String(chars);
        stateCounter = (stateIndex3 + 115) % 128;
        if (stateCounter % 2 == 0) {
            ((IronSourceAdapter) null).baseHashCode();
        }
        return result;
    }

    static void initStatics() {
        try {
            char[] table = new char[0]; // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing // the table was blanked: it holds nothing
            // The string's bytes are taken as ISO-8859-1, one byte per char, and viewed as
            // big-endian chars, so each pair of bytes forms one table char. get copies those chars
            // into table starting at index 0.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 0);
            charTable = table;
            xorKey = 285676151406041047L;
        } catch (Throwable th) {
            // getBytes declares a checked exception. sneakyThrow rethrows whatever was caught
            // without wrapping it, and escaping the class initializer, a non-Error throwable then
            // reaches callers inside ExceptionInInitializerError.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type lets callers write throw, and the method never returns
        // normally.
        throw (T) thrown;
    }

    private int baseHashCode() {
        // Calls the superclass hashCode directly, skipping any override further down.
        return super.hashCode();
    }
}
