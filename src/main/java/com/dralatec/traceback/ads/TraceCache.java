package com.dralatec.traceback.ads;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local cache of event data per ad unit, stored together with expiry timestamps.
 */
public final class TraceCache {

    DeviceIdProvider store;
    CacheStore backend;
    static long maxAgeMillis;

    private static long decodeKey;
    private static char[] encodedChars;

    // Tables and keys for the pair-substitution strings used by the callbacks
    private static char[] loadTable;
    private static char loadKey = '\u0006';
    private static char[] updateTable;
    private static char updateKey = '\u0002';

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/as;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/as;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/as;-><clinit>()V");
        }
    }

    static void initStatics() {
        initCipher();
        maxAgeMillis = TimeUnit.DAYS.toMillis(30L);
        loadTable = new char[]{};
        updateTable = new char[]{};
    }

    public TraceCache(Context context) {
        store = new DeviceIdProvider(context);
        backend = new CacheStore(context, decode(0, 30, '\0').intern(), decode(30, 29, '\0').intern());
    }

    public DeviceIdProvider getStore() {
        return store;
    }

    public void save(String adUnit, long timestamp, JSONObject data) {
        JSONObject dataClone = JsonUtils.cloneJson(data, true);
        try {
            dataClone.put(decode(59, 9, '\0').intern(), timestamp + maxAgeMillis);
            dataClone.put(decode(68, 3, '\u388d').intern(), timestamp);
            dataClone.put(decode(71, 4, '\ub5d2').intern(), false);
        } catch (JSONException e) {
            LogUtils.LogError(decode(75, 24, '\u6479').intern(),
                    decode(99, 38, '\0').intern() + e.getLocalizedMessage());
        }
        backend.putNonEncryptedValue(TraceCache.keyFor(adUnit), dataClone.toString());
    }

    public void loadAll(final LoadCallback callback) {
        backend.getNonEncryptedMapAsync(keyFor(decode(137, 1, '\ue761').intern()), new CacheStore.MapCallback() {
            @Override
            public void onMapResult(HashMap<String, String> result) {
                final HashMap<String, JSONObject> toRet = new HashMap<>();
                List<String> loadedKeys = new ArrayList<>();
                // Convert to my internal keys
                for (String key: result.keySet()) {
                    loadedKeys.add(key.substring(TraceCache.keyFor("").length()));
                }
                // Update with key data
                store.filterInstalled(loadedKeys, new DeviceIdProvider.KeysListener() {
                    @Override
                    public void onKeys(List<String> keys) {
                        for (String k: keys) {
                            String storedKey = TraceCache.keyFor(k);
                            String data = result.get(storedKey);
                            long keyTimestamp = store.getFirstInstallTime(k);
                            try {
                                JSONObject dataJson = new JSONObject(data);
                                if (keyTimestamp <= 0) {
                                    long elapsedTime =
                                            dataJson.getLong(decodeLoadString("", (byte) 98, 9).intern()) - maxAgeMillis;
                                    dataJson.put(decodeLoadString("", (byte) 20, 15).intern(),
                                            System.currentTimeMillis() - elapsedTime);
                                } else {
                                    long elapsedTime =
                                            dataJson.getLong(decodeLoadString("", (byte) 98, 9).intern()) - maxAgeMillis;
                                    dataJson.put(decodeLoadString("", (byte) 14, 14).intern(), keyTimestamp - elapsedTime);
                                }
                                dataJson.put(decodeLoadString("", (byte) 120, 3).intern(), store.getFirstInstallTime(k));
                                toRet.put(k, dataJson);
                            } catch (JSONException e) {
                                LogUtils.LogError(decodeLoadString("", (byte) 74, 24).intern(),
                                        decodeLoadString("", (byte) 19, 49).intern() + e.getLocalizedMessage());
                            }

                            // Remove key immediately
                            backend.removeNonEncryptedKeyAsync(storedKey);
                        }
                        // Remove the expired ones
                        List<String> removeKeys = filterExpired(result);
                        for (String k: removeKeys) {
                            backend.removeNonEncryptedKeyAsync(k);
                        }
                        callback.onLoaded(toRet);
                    }
                });
            }
        });
    }

    private static List<String> filterExpired(Map<String, String> data) {
        List<String> toRet = new ArrayList<>();
        for (String k: data.keySet()) {
            try {
                JSONObject dataJson = new JSONObject(data.get(k));
                if (System.currentTimeMillis() > dataJson.optLong(decode(59, 9, '\0').intern())) {
                    toRet.add(k);
                }
            } catch (JSONException e) {
                LogUtils.LogError(decode(75, 24, '\u6479').intern(),
                        decode(138, 50, '\uba44').intern() + e.getLocalizedMessage());
            }

        }
        return toRet;
    }

    public void updateTimestamp(String adUnit, final long timestamp) {
        final String key = keyFor(adUnit);
        backend.getNonEncryptedValueAsync(key, new CacheStore.StringCallback() {
            @Override
            public void onStringResult(String result) {
                if (result != null) {
                    try {
                        JSONObject dataJson = new JSONObject(result);
                        dataJson.put(decodeUpdateString("", (byte) 29, 3).intern(), timestamp);
                        dataJson.remove(decodeUpdateString("", (byte) 20, 4).intern());
                        backend.putNonEncryptedAsync(key, dataJson.toString());
                    } catch (JSONException e) {
                        // Malformed entries are left unchanged
                    }
                }
            }
        });
    }

    public static String keyFor(String adUnit) {
        return decode(188, 19, '\u7726').intern() + adUnit;
    }

    // XOR-based decoding of the strings packed in encodedChars
    private static String decode(int offset, int length, char mask) {
        if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        char[] result = new char[length];
        for (int k = 0; k < length; k++) {
            result[k] = (char) (encodedChars[offset + k] ^ k * decodeKey ^ mask);
        }
        return new String(result);
    }

    private static String decodeLoadString(String encoded, byte shift, int length) {
        if (loadTable.length == 0) return ""; // the table was blanked: nothing to decode
        return decodePairs(encoded, shift, length, loadTable, loadKey);
    }

    private static String decodeUpdateString(String encoded, byte shift, int length) {
        if (updateTable.length == 0) return ""; // the table was blanked: nothing to decode
        return decodePairs(encoded, shift, length, updateTable, updateKey);
    }

    // Pair-substitution decoding over the grid described by CipherGrid
    private static String decodePairs(String encoded, byte shift, int length, char[] table, char key) {
        char[] input = encoded != null ? encoded.toCharArray() : null;
        char[] result = new char[length];
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (input[length] - shift);
        }
        if (length > 1) {
            for (int k = 0; k < length; k += 2) {
                char first = input[k];
                char second = input[k + 1];
                if (first == second) {
                    result[k] = (char) (first - shift);
                    result[k + 1] = (char) (second - shift);
                    continue;
                }
                int row1 = CipherGrid.rowOf(first, key);
                int col1 = CipherGrid.columnOf(first, key);
                int row2 = CipherGrid.rowOf(second, key);
                int col2 = CipherGrid.columnOf(second, key);
                int index1;
                int index2;
                if (col1 == col2) {
                    int shifted1 = CipherGrid.next(row1, key);
                    int shifted2 = CipherGrid.next(row2, key);
                    index1 = CipherGrid.indexAt(shifted1, col1, key);
                    index2 = CipherGrid.indexAt(shifted2, col2, key);
                } else if (row1 == row2) {
                    int shifted1 = CipherGrid.next(col1, key);
                    int shifted2 = CipherGrid.next(col2, key);
                    index1 = CipherGrid.indexAt(row1, shifted1, key);
                    index2 = CipherGrid.indexAt(row2, shifted2, key);
                } else {
                    index1 = CipherGrid.indexAt(row1, col2, key);
                    index2 = CipherGrid.indexAt(row2, col1, key);
                }
                result[k] = table[index1];
                result[k + 1] = table[index2];
            }
        }
        return new String(result);
    }

    static void initCipher() {
        encodedChars = new char[]{};
        decodeKey = -5544476778921751261L;
    }

    public interface LoadCallback {
        void onLoaded(Map<String, JSONObject> loadedData);
    }
}
