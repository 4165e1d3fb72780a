/*
 * Wraps a Keeva store opened for one organization and application id, exposing counts, lookups,
 * writes and removals of non-encrypted keys. Each operation has a blocking form and an Async form;
 * the Async form posts the blocking call to one shared background Handler and, where there is a
 * result, hands it to a callback on the main thread. Timestamped writes store the value plus a
 * companion key holding the write time, and isStale compares that time against a maximum age. All
 * Async calls go through the same single-threaded looper, so they run in the order they were
 * posted.
 */
package com.dralatec.traceback.ads;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecThreadBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.keeva.Keeva;
import com.dralatec.keeva.KeevaConfig;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.util.HashMap;

import org.json.JSONObject;

public final class CacheStore {
    /**
     * decodeMask, decodeSeed and decodeSalt are XORed into every character decodeText produces;
     * the char cast there keeps only their low 16 bits.
     */
    private static char decodeMask;
    private static long decodeSeed = -8410434828427820439L;
    private static int decodeSalt;
    /**
     * Backing store that every instance method delegates to, created once in the constructor.
     */
    private Keeva keeva;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/il;-><clinit>()V");
        // Start-time measurement runs only when the SDK reports com.dralatec as enabled; the
        // measured call, safedkStaticInit, has an empty body.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/il;-><clinit>()V");
            safedkStaticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/il;-><clinit>()V");
        }
    }

    public CacheStore(Context context, String organization, String applicationId) {
        // The OR can only switch Keeva debug logging on; if LogUtils.logDebug is false, an earlier
        // true setting stays in place.
        KeevaConfig.logDebug |= LogUtils.logDebug;
        keeva = new Keeva(context, organization, applicationId);
    }

    /**
     * Non-Async methods run synchronously on the caller's thread and pass their arguments to Keeva
     * unchanged.
     */
    public final int countNonEncrypted(String filter) {
        return keeva.countForNonEncryptedQuery(filter);
    }

    public final HashMap<String, String> getNonEncryptedMap(String filter) {
        return keeva.getForNonEncryptedQuery(filter);
    }

    public final void getNonEncryptedMapAsync(final String filter, final MapCallback callback) {
        getHandler().post(new SafeRunnable() {
            @Override
            public void safeRun() {
                // The lookup runs on the worker thread, and the result is held in a final local so
                // the main-thread runnable can deliver it.
                final HashMap<String, String> result = getNonEncryptedMap(filter);
                // Return completion to the Listener in main thread
                MainHandler.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        callback.onMapResult(result);
                    }
                });
            }
        });
    }

    /**
     * Same lookup as getNonEncryptedMap, but max is passed to Keeva's two-argument query.
     */
    public final HashMap<String, String> getNonEncryptedMapLimited(String filter, int max) {
        return keeva.getForNonEncryptedQuery(filter, max);
    }

    public final String getNonEncryptedValue(String key) {
        return keeva.getForNonEncryptedKey(key);
    }

    public final void getNonEncryptedValueAsync(final String key, final StringCallback callback) {
        getHandler().post(new SafeRunnable() {
            @Override
            public void safeRun() {
                final String result = getNonEncryptedValue(key);
                // Return completion to the Listener in main thread
                MainHandler.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        callback.onStringResult(result);
                    }
                });
            }
        });
    }

    public final void putNonEncryptedValue(String key, String value) {
        keeva.putForNonEncryptedKey(key, value);
    }

    /**
     * No callback is given, so a caller can rely on this write only by posting later Async calls
     * behind it on the same worker.
     */
    public final void putNonEncryptedAsync(final String key, final String value) {
        getHandler().post(new SafeRunnable() {
            @Override
            public void safeRun() {
                putNonEncryptedValue(key, value);
            }
        });
    }

    public final void removeNonEncryptedKey(String key) {
        keeva.removeForNonEncryptedKey(key);
    }

    public final void removeNonEncryptedKeyAsync(final String key) {
        getHandler().post(new SafeRunnable() {
            @Override
            public void safeRun() {
                removeNonEncryptedKey(key);
            }
        });
    }

    /**
     * Value and timestamp are two separate Keeva writes, value first. putNonEncryptedValue leaves
     * the timestamp key alone, so isStale reflects only the last timestamped write.
     */
    public final void putTimestampedValue(String key, String value) {
        // First the value itself
        keeva.putForNonEncryptedKey(key, value);
        // Now the timestamp
        String timestampKey = timestampKeyFor(key);
        String timestampValue = Long.toString(Timestamps.getCurrentTimeMillis());
        keeva.putForNonEncryptedKey(timestampKey, timestampValue);
    }

    public final void putTimestampedAsync(final String key, final String value) {
        getHandler().post(new SafeRunnable() {
            @Override
            public void safeRun() {
                putTimestampedValue(key, value);
            }
        });
    }

    // True when no timestamp is stored or the stored one is at least maxAge old
    public final boolean isStale(String key, long maxAge) {
        // Example: stored 1000, now 6000, maxAge 5000 gives deltaTime 5000, which is not below
        // maxAge, so the key is stale; with maxAge 5001 it is fresh. A clock behind the stored
        // time gives a negative delta, which counts as fresh.
        String timestampKey = timestampKeyFor(key);
        String timestampValue = keeva.getForNonEncryptedKey(timestampKey);
        if (timestampValue != null) {
            // putTimestampedValue always writes Long.toString output, so the parse succeeds for
            // its values; any other text under the timestamp key makes parseLong throw.
            long timeValue = Long.parseLong(timestampValue);
            long deltaTime = Timestamps.getCurrentTimeMillis() - timeValue;
            if (deltaTime < maxAge) {
                return false;
            }
        }
        return true;
    }

    public final void isStaleAsync(final String key, final long maxAge, final BooleanCallback callback) {
        getHandler().post(new SafeRunnable() {
            @Override
            public void safeRun() {
                final boolean result = isStale(key, maxAge);
                // Return completion to the Listener in main thread
                MainHandler.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        callback.onBooleanResult(result);
                    }
                });
            }
        });
    }

    private static String timestampKeyFor(String key) {
        // The suffix comes from decodeText on every call, and intern returns the canonical
        // instance, so all timestamp keys share one naming form.
        return key + decodeText("\u65df\uf921\u3353\uf9ac\ub836\u2a78\ud3a8\u1b22\u2c44\u535d\ub751", "\u8269\u7cfc\u2215\u8b48", 2055717867, '\0', "\ueb47\u87c3\u137a\u7714").intern();
    }

    private static Handler workerHandler;
    /**
     * Lazily creates a single worker thread shared by every instance; synchronized so concurrent
     * first calls can't start two threads.
     */
    public static synchronized Handler getHandler() {
        if (workerHandler == null) {
            HandlerThread handlerThread = new HandlerThread(
                    decodeText("\ud6d0\uc1db\u92a0\u8156\u340f\u7259\u7b13\ud7da\u0580\u3054\u5d0b\ubfdd\ub392\u209d\ue521", "\u8269\u7cfc\u2215\u8b48", -1881088222, '\u73a8', "\u22a6\ue0df\ua88f\u7e73").intern());
            // The thread must be started before getLooper, which waits until the running thread
            // has prepared its looper.
            DralatecThreadBridge.threadStart(handlerThread);
            workerHandler = new Handler(handlerThread.getLooper());
        }
        return workerHandler;
    }

    // Decodes an embedded string with two rolling key states
    private static String decodeText(String data, String iv, int ivOffset, char keyMask, String key) {
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] ivChars = iv != null ? iv.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] keyState = keyChars.clone();
        char[] ivState = ivChars.clone();
        // Only the first key char and the third iv char are perturbed before the loop;
        // CipherRound.advance then updates both working arrays in place at each index.
        keyState[0] = (char) (keyMask ^ keyState[0]);
        ivState[2] += (char) ivOffset;
        int length = dataChars.length;
        char[] decoded = new char[length];
        for (int index = 0; index < length; index++) {
            CipherRound.advance(keyState, ivState, index);
            // Character i uses keyState[(i + 3) % 4], so index 0 reads slot 3, index 1 slot 0 and
            // index 5 slot 0 again, after advance has changed the state.
            decoded[index] = (char) (int) (dataChars[index] ^ keyState[(index + 3) % 4] ^ decodeSeed ^ decodeSalt ^ decodeMask);
        }
        return new String(decoded);
    }

    static void safedkStaticInit() {}

    /**
     * Receives isStaleAsync's result on the main thread.
     */
    public interface BooleanCallback {
        public void onBooleanResult(boolean result);
    }

    /**
     * Receives getNonEncryptedMapAsync's map on the main thread.
     */
    public interface MapCallback {
        public void onMapResult(HashMap<String, String> result);
    }

    /**
     * Receives getNonEncryptedValueAsync's value on the main thread, null included.
     */
    public interface StringCallback {
        public void onStringResult(String result);
    }

    /**
     * Per-item notifications keyed by K over items of type T, each carrying the raw JSON; the
     * WithExtra variants add an untyped extra argument.
     */
    public interface JsonCallback<K, T> {
        public void onItemAdded(JSONObject rawJson, K key, T item);

        public void onItemAddedWithExtra(JSONObject rawJson, K key, Object extra, T item);

        public void onItemUpdated(JSONObject rawJson, K key, T item);

        public void onItemRemoved(JSONObject rawJson, K key, T item);

        public void onItemRemovedWithExtra(JSONObject rawJson, K key, Object extra, T item);

        public void onItemFetched(JSONObject rawJson, K key, T item);

        public void onItemChecked(JSONObject rawJson, K key, T item);

        public void onItemCheckedWithExtra(JSONObject rawJson, K key, Object extra, T item);
    }
}
