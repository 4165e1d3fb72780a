package com.dralatec.traceback.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kochava.base.AttributionListener;
import com.kochava.base.AttributionUpdateListener;
import com.kochava.base.Tracker;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class AttributionFetcher implements ReferrerCollector {
    boolean retryEnabled = true;
    int attemptCount = 0;

    ReflectionHub attributionFinder = new ReflectionHub();
    ReflectionHub listenerFinder = new ReflectionHub();

    public static AttributionFetcher createInstance() {
        int step = sequenceIndex + 85;
        tickSeed = step % 128;
        boolean enabled;
        if (step % 2 != 0) {
            enabled = Prode.isEnabled();
            ((AttributionFetcher) null).objectHashCode();
        } else {
            enabled = Prode.isEnabled();
        }
        if (!enabled) {
            return new ReflectiveAttribution();
        }
        KochavaAttribution instance = new KochavaAttribution();
        step = tickSeed + 47;
        sequenceIndex = step % 128;
        if (step % 2 != 0) {
            return instance;
        }
        int length = ((Object[]) null).length;
        return instance;
    }

    @Override
    public final void collect(Context context, final ReferrerReporter callback) {
        new Handler(Looper.getMainLooper()).post(new StartAttributionTask(this, callback));
        int step = tickSeed + 69;
        sequenceIndex = step % 128;
        if (step % 2 == 0) {
            ((AttributionFetcher) null).objectHashCode();
        }
    }

    // package-private

    final void reportAttribution(ReferrerReporter callback) {
        int step = sequenceIndex + 105;
        tickSeed = step % 128;
        String attribution = Tracker.getAttribution();
        if (step % 2 != 0) {
            int trap = 64 / 0;
        }
        if (attribution == null) return;

        Map<String, String> reference = new HashMap<>();
        reference.put(decodeString((byte) 82, 4, "").intern(), attribution);

        MainHandler.runOnMainThread(new AttributionCallbackTask(this, callback, reference));
        step = sequenceIndex + 23;
        tickSeed = step % 128;
    }

    final boolean hasAttributionClass() {
        int step = sequenceIndex + 119;
        tickSeed = step % 128;
        try {
            getListenerClass();
        } catch (ClassNotFoundException e) {
            return false;
        }
        step = sequenceIndex + 25;
        tickSeed = step % 128;
        return true;
    }

    final boolean hasUpdateClass() {
        int step = sequenceIndex + 83;
        tickSeed = step % 128;
        try {
            getUpdateListenerClass();
        } catch (ClassNotFoundException e) {
            return false;
        }
        step = tickSeed + 7;
        sequenceIndex = step % 128;
        return true;
    }

    // protected

    protected abstract Class getListenerClass() throws ClassNotFoundException;

    protected abstract Class getUpdateListenerClass() throws ClassNotFoundException;

    // static

    static String fetchDeviceId() {
        int step = sequenceIndex + 23;
        tickSeed = step % 128;
        String deviceId;
        try {
            deviceId = Tracker.getDeviceId();
        } catch (Throwable t) {
            LogUtils.LogError(decodeString((byte) 44, 23, "").intern(), decodeString((byte) 50, 31, "").intern(), t);
            return null;
        }
        step = tickSeed + 105;
        sequenceIndex = step % 128;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return deviceId;
    }
    private static char xorKey = '\u0006';
    // step counters; the parity of each step picks between equivalent paths, some of which fault on purpose
    static int sequenceIndex = 1;
    static int tickSeed;
    private static char[] decodeTable;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bf;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bf;-><clinit>()V");
            initDecodeTable();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bf;-><clinit>()V");
        }
    }

    static void initDecodeTable() {
        decodeTable = new char[]{};
    }

    static String decodeString(byte shift, int length,
                               String input) {
        if (decodeTable.length == 0) return ""; // the table was blanked: nothing to decode
        int n15 = sequenceIndex + 85;
        tickSeed = n15 % 128;
        char[] charArray = input != null ? input.toCharArray() : null;
        char[] array = decodeTable;
        char c = xorKey;
        char[] array2 = new char[length];
        if (length % 2 != 0) {
            n15 = sequenceIndex + 57;
            tickSeed = n15 % 128;
            if (n15 % 2 == 0) {
                --length;
                array2[length] = (char)(charArray[length] - shift);
            } else {
                length += 16;
                array2[length] = (char)(charArray[length] >> shift);
            }
        }
        if (length > 1) {
            n15 = sequenceIndex + 69;
            tickSeed = n15 % 128;
            for (int i = 0; i < length; i += 2) {
                final char c2 = charArray[i];
                final char c3 = charArray[i + 1];
                if (c2 == c3) {
                    array2[i] = (char)(c2 - shift);
                    array2[i + 1] = (char)(c3 - shift);
                } else {
                    final int divide = IndexMath.divide(c2, c);
                    final int remainder = IndexMath.remainder(c2, c);
                    final int divide2 = IndexMath.divide(c3, c);
                    final int remainder2 = IndexMath.remainder(c3, c);
                    if (remainder == remainder2) {
                        array2[i] = array[IndexMath.linearIndex(IndexMath.previousIndex(divide, c), remainder, c)];
                        array2[i + 1] = array[IndexMath.linearIndex(IndexMath.previousIndex(divide2, c), remainder2, c)];
                    }
                    else if (divide == divide2) {
                        n15 = sequenceIndex + 17;
                        tickSeed = n15 % 128;
                        array2[i] = array[IndexMath.linearIndex(divide, IndexMath.previousIndex(remainder, c), c)];
                        array2[i + 1] = array[IndexMath.linearIndex(divide2, IndexMath.previousIndex(remainder2, c), c)];
                    }
                    else {
                        array2[i] = array[IndexMath.linearIndex(divide, remainder2, c)];
                        array2[i + 1] = array[IndexMath.linearIndex(divide2, remainder, c)];
                    }
                }
                n15 = sequenceIndex + 27;
                tickSeed = n15 % 128;
            }
        }
        return new String(array2);
    }

    final class ListenerWrapper implements AttributionListener {
        private static int tick = 1;
        private static int offset;
        private static char xorChar = '\u0005';
        private static char[] charTable;
        private AttributionFetcher owner = AttributionFetcher.this;
        private AttributionListener delegate;
        private ReferrerReporter callback;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bf$d;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bf$d;-><clinit>()V");
                initCharTable();
                instance.stopMeasure("Lcom/dralatec/traceback/i/bf$d;-><clinit>()V");
            }
        }

        ListenerWrapper(AttributionListener delegate, ReferrerReporter callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public final void onAttributionReceived(String s) {
            try {
                owner.reportAttribution(callback);
                int n = (offset + 41) % 128;
                tick = n;
            } catch (Throwable e) {
                TraceLogger.logError(decodeText((byte) 29, 23,
                        "").intern(), decodeText((byte) 113, 30, "").intern(), e, false);
            }
            if (delegate != null) {
                int n = (tick + 23) % 128;
                offset = n;
                if (n % 2 != 0) {
                    delegate.onAttributionReceived(s);
                    int length = ((Object[]) null).length;
                } else {
                    delegate.onAttributionReceived(s);
                }
            }
        }

        private static String decodeText(byte shift, int length,
                                         String input) {
            if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
            int n15 = 48;
            if (input != null) {
                n15 = 40;
            }
            char[] charArray;
            if (n15 == 40) {
                charArray = input.toCharArray();
            }
            else {
                charArray = null;
            }
            char[] array = charTable;
            char c = xorChar;
            char[] array2 = new char[length];
            if (length % 2 != 0) {
                --length;
                array2[length] = (char)(charArray[length] - shift);
            }
            if (length > 1) {
                n15 = 0;
                for (int i = n15; i < length; i += 2) {
                    final char c2 = charArray[i];
                    final char c3 = charArray[i + 1];
                    if (c2 == c3) {
                        array2[i] = (char)(c2 - shift);
                        array2[i + 1] = (char)(c3 - shift);
                    }
                    else {
                        final int divide = IndexMath.divide(c2, c);
                        final int remainder = IndexMath.remainder(c2, c);
                        final int divide2 = IndexMath.divide(c3, c);
                        final int remainder2 = IndexMath.remainder(c3, c);
                        if (remainder == remainder2) {
                            n15 = (tick + 53) % 128;
                            offset = n15;
                            n15 = n15 % 2;
                            array2[i] = array[IndexMath.linearIndex(IndexMath.previousIndex(divide, c), remainder, c)];
                            array2[i + 1] = array[IndexMath.linearIndex(IndexMath.previousIndex(divide2, c), remainder2, c)];
                        }
                        else if (divide == divide2) {
                            array2[i] = array[IndexMath.linearIndex(divide, IndexMath.previousIndex(remainder, c), c)];
                            array2[i + 1] = array[IndexMath.linearIndex(divide2, IndexMath.previousIndex(remainder2, c), c)];
                        }
                        else {
                            array2[i] = array[IndexMath.linearIndex(divide, remainder2, c)];
                            array2[i + 1] = array[IndexMath.linearIndex(divide2, remainder, c)];
                            n15 = (offset + 15) % 128;
                            tick = n15;
                            n15 = n15 % 2;
                        }
                    }
                }
            }
            return new String(array2);
        }

        static void initCharTable() {
            charTable = new char[]{};
        }
    }

    final class UpdateListenerWrapper implements AttributionUpdateListener {
        private static int seed = 1;
        private static int tick;
        private static int[] keyTable;
        private AttributionFetcher owner;
        private AttributionUpdateListener delegate;
        private ReferrerReporter callback;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bf$b;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bf$b;-><clinit>()V");
                initKeyTable();
                instance.stopMeasure("Lcom/dralatec/traceback/i/bf$b;-><clinit>()V");
            }
        }

        UpdateListenerWrapper(AttributionUpdateListener delegate, ReferrerReporter callback) {
            this.owner = AttributionFetcher.this;
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public final void onAttributionUpdated(String s) {
            int n = (seed + 91) % 128;
            tick = n;
            n %= 2;
            try {
                if (n != 0) {
                    owner.reportAttribution(callback);
                    int length = ((Object[]) null).length;
                } else {
                    owner.reportAttribution(callback);
                }
            } catch (Throwable e) {
                TraceLogger.logError(decodeName(new int[0], '\027').intern(), decodeName(new int[0], '\035').intern(), e, false);
            }
            if (delegate != null) {
                delegate.onAttributionUpdated(s);
                int n15 = (seed + 43) % 128;
                tick = n15;
                n15 = n15 % 2;
            }
        }

        private static String decodeName(int[] array, final int n) {
            if (keyTable.length == 0) return ""; // the table was blanked: nothing to decode
            seed = (tick + 93) % 128;
            final char[] array2 = new char[4];
            final char[] array3 = new char[array.length << 1];
            final int[] array4 = UpdateListenerWrapper.keyTable.clone();
            for (int n2 = 0; n2 < array.length; n2 += 2) {
                array2[0] = (char)(array[n2] >> 16);
                array2[1] = (char)array[n2];
                array2[2] = (char)(array[n2 + 1] >> 16);
                array2[3] = (char)array[n2 + 1];
                XteaCipher.processBlock(array2, array4, false);
                final int n3 = n2 << 1;
                array3[n3] = array2[0];
                array3[n3 + 1] = array2[1];
                array3[n3 + 2] = array2[2];
                array3[n3 + 3] = array2[3];
            }
            final String s = new String(array3, 0, n);
            seed = (tick + 97) % 128;
            return s;
        }

        static void initKeyTable() {
            keyTable = new int[] {};
        }
    }

    static final class KochavaAttribution extends ReflectiveAttribution {
        private KochavaAttribution() {}

        @Override
        protected final Class getListenerClass() throws ClassNotFoundException {
            return AttributionListener.class;
        }

        @Override
        protected final Class getUpdateListenerClass() throws ClassNotFoundException {
            return AttributionUpdateListener.class;
        }
    }

    static class ReflectiveAttribution extends AttributionFetcher {
        private static int decodeIndex = 1;
        private static long lastTimestamp;
        private static int ticks;
        private static char[] encodedChars;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bf$e;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bf$e;-><clinit>()V");
                initEncodedChars();
                instance.stopMeasure("Lcom/dralatec/traceback/i/bf$e;-><clinit>()V");
            }
        }

        private ReflectiveAttribution() {}

        @Override
        protected Class getListenerClass() throws ClassNotFoundException {
            int newTick = (ticks + 39) % 128;
            decodeIndex = newTick;
            Class forName = Class.forName((newTick % 2 == 0
                    ? decodeChars(113, (char)'\u0000', 1)
                    : decodeChars(36, (char)'\u0000', 0)).intern());
            newTick = (decodeIndex + 25) % 128;
            ticks = newTick;
            if (newTick % 2 != 0) {
                ((ReflectiveAttribution) null).inheritedHashCode();
            }
            return forName;
        }

        @Override
        protected Class getUpdateListenerClass() throws ClassNotFoundException {
            int newTick = (decodeIndex + 11) % 128;
            ticks = newTick;
            final Class<?> forName = Class.forName(decodeChars(42, (char)'\u0000', 36).intern());
            newTick = (ticks + 107) % 128;
            decodeIndex = newTick;
            return forName;
        }

        private static String decodeChars(final int n, final char c, final int n2) {
            if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
            decodeIndex = (ticks + 121) % 128;
            final char[] array = new char[n];
            int i = 0;
            while (i < n) {
                int step = ticks + 105;
                decodeIndex = step % 128;
                if (step % 2 != 0) {
                    array[i] = (char)(int)(encodedChars[n2 + i] ^ i * lastTimestamp ^ c);
                    i++;
                }
                else {
                    array[i] = (char)(int)((encodedChars[n2 + i] | i - lastTimestamp) & c);
                    i += 116;
                }
                decodeIndex = (ticks + 69) % 128;
            }
            return new String(array);
        }

        static void initEncodedChars() {
            encodedChars = new char[]{};
            lastTimestamp = -3521084587642125845L;
        }

        private int inheritedHashCode() {
            return super.hashCode();
        }
    }

    private int objectHashCode() {
        return super.hashCode();
    }
}
