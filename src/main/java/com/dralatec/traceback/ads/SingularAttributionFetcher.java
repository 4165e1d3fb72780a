/*
 * Implements ReferrerCollector by fetching attribution from the Singular SDK. collect posts a
 * CollectTask to the main looper, and that task calls fetchAttribution. fetchAttribution reads a
 * boolean field of Singular found by reflection, sets requestStarted, and registers an
 * AttributionHandler when the field is true. Results come back through reportAttribution, which
 * runs a SingularReportTask on the main thread. The attributionReceived and requestStarted flags
 * and retryCount are read and changed by other classes through the static accessors below, which
 * take the instance as an argument.
 */
package com.dralatec.traceback.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Field;
import java.util.Map;

import net.singular.sdk.Singular;

public final class SingularAttributionFetcher implements ReferrerCollector {
    // Sequence counters; several branches below depend on their parity.
    static int sequenceIndex;
    static int sequenceMark = 1;
    /**
     * decryptString subtracts this value from every char after adding the seed.
     */
    private static int decodeKey = 115;
    boolean attributionReceived = false;
    boolean requestStarted = false;
    int retryCount = 0;

    /**
     * Supplies the field finder that fetchAttribution uses to locate the Singular flag.
     */
    ReflectionHub fieldFinder = new ReflectionHub();

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bd;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bd;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bd;-><clinit>()V");
        }
    }

    /**
     * The flag is set from the parity of sequenceIndex+109, not unconditionally. With
     * sequenceIndex 0 the step is 109, which is odd, so the flag becomes true. With sequenceIndex
     * 1 the step is 110, so it becomes false.
     */
    static boolean markAttributionReceived(SingularAttributionFetcher fetcher) {
        int step = sequenceIndex + 109;
        sequenceMark = step % 128;
        boolean received = step % 2 != 0;
        fetcher.attributionReceived = received;
        return received;
    }

    static boolean isAttributionReceived(SingularAttributionFetcher fetcher) {
        int step = sequenceIndex + 7;
        sequenceMark = step % 128;
        boolean received = fetcher.attributionReceived;
        step = sequenceMark + 7;
        sequenceIndex = step % 128;
        return received;
    }

    static boolean isRequestStarted(SingularAttributionFetcher fetcher) {
        int step = sequenceMark + 123;
        sequenceIndex = step % 128;
        boolean started = fetcher.requestStarted;
        step = sequenceMark + 77;
        sequenceIndex = step % 128;
        return started;
    }

    /**
     * Returns the count from before the update. An even step adds one and an odd step doubles the
     * count. For example, sequenceMark 1 gives step 56, so a count of 2 becomes 3 and 2 is
     * returned.
     */
    static int incrementRetryCount(SingularAttributionFetcher fetcher) {
        int step = sequenceMark + 55;
        sequenceIndex = step % 128;
        int previous = fetcher.retryCount;
        if (step % 2 == 0) {
            fetcher.retryCount = previous + 1;
        } else {
            fetcher.retryCount = previous << 1;
        }
        step = sequenceMark + 61;
        sequenceIndex = step % 128;
        if (step % 2 != 0) {
            int trap = 12 / 0;
        }
        return previous;
    }

    /**
     * Reads retryCount without changing it; only the sequence counters are updated.
     */
    static int getRetryCount(SingularAttributionFetcher fetcher) {
        int step = sequenceIndex + 1;
        sequenceMark = step % 128;
        int count = fetcher.retryCount;
        step = sequenceIndex + 65;
        sequenceMark = step % 128;
        if (step % 2 == 0) {
            ((SingularAttributionFetcher) null).superHashCode();
        }
        return count;
    }

    @Override
    public final void collect(Context context, final ReferrerReporter callback) {
        // The context is unused. Posting instead of running inline makes the fetch and the retry
        // scheduling happen on the main thread.
        new Handler(Looper.getMainLooper()).post(new CollectTask(this, callback));
        int step = sequenceMark + 75;
        sequenceIndex = step % 128;
    }

    static void fetchAttribution(SingularAttributionFetcher fetcher, ReferrerReporter callback) {
        int step = sequenceIndex + 67;
        sequenceMark = step % 128;
        try {
            // The query selects a boolean-typed field declared on Singular; its value decides
            // whether attribution data is requested.
            Field field = fetcher.fieldFinder.getFieldFinder().findFieldByQuery(Singular.class, Boolean.TYPE, 0, true, 0, 0, false, 0);
            field.setAccessible(true);
            boolean isAttributionCalled = (Boolean) field.get(field.getName());
            // requestStarted is set only after the reflective read succeeds. If the lookup or read
            // throws, the flag keeps its old value and the error is logged instead.
            fetcher.requestStarted = true;
            if (isAttributionCalled) {
                Singular.getAttributionData(new AttributionHandler(fetcher, callback));
            }
        } catch (Throwable e) {
            TraceLogger.logErrorWithData(decryptString("", true, 8, 24, 209).intern(), decryptString("", false, 5, 27, 212).intern(), decryptString("", true, 7, 8, 219).intern(), e, null);
            return;
        }
        step = sequenceIndex + 61;
        sequenceMark = step % 128;
        if (step % 2 == 0) {
            ((SingularAttributionFetcher) null).superHashCode();
        }
    }

    static void reportAttribution(SingularAttributionFetcher fetcher, Map map, ReferrerReporter callback) {
        // The map is handed to SingularReportTask as is, and the report runs on the main thread.
        MainHandler.runOnMainThread(new SingularReportTask(fetcher, callback, map));
        int step = sequenceIndex + 57;
        sequenceMark = step % 128;
    }

    /**
     * Each of the first blockSize chars is shifted by seed minus decodeKey. When stride > 0 the
     * block is rotated left by stride, so with blockSize 5 and stride 2, abcde becomes cdeab. When
     * mixShift is true the result is then reversed.
     */
    static String decryptString(String ciphertext, boolean mixShift, int stride, int blockSize, int seed) {
        char[] chars = null;
        if (ciphertext != null) {
            int step = sequenceIndex + 7;
            sequenceMark = step % 128;
            chars = ciphertext.toCharArray();
        }
        char[] acc = new char[blockSize];

        for (int i = 0; i < blockSize; i++) {
            // Shift each char by the seed, then remove the key offset.
            acc[i] = (char) (chars[i] + seed);
            acc[i] -= decodeKey;
        }

        boolean noShift = !(stride > 0);
        if (!noShift) {
            int step = sequenceMark + 1;
            sequenceIndex = step % 128;
            char[] shifted = new char[blockSize];
            System.arraycopy(acc, 0, shifted, 0, blockSize);
            // shiftPos is the length of the tail that moves to the front. The first stride chars
            // go to the end.
            int shiftPos = blockSize - stride;
            System.arraycopy(shifted, 0, acc, shiftPos, stride);
            System.arraycopy(shifted, stride, acc, 0, shiftPos);
        }

        char[] finalChars = mixShift ? new char[blockSize] : acc;
        if (mixShift) {
            int step = sequenceMark + 55;
            sequenceIndex = step % 128;
            int ii = 0;
            while(true) {
               boolean condition = ii < blockSize;
                if(condition) {
                    // Reading acc from the end builds a reversed copy, so acc itself stays intact.
                    finalChars[ii] = acc[blockSize - ii - 1];
                    ++ii;
                } else {
                    break;
                }
            }
        }
        return new String(finalChars);
    }

    static void initStatics() {
    }

    /**
     * Returns Object's hashCode, because this class does not override it.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
