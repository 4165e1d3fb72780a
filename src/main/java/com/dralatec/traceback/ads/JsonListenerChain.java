/*
 * Passes cache events for JSON-backed items down a chain of callbacks. Each event handler first
 * adds an identifier and a last-edited time to the JSON when those keys are missing, then logs the
 * event under the runtime class name, and then forwards the same JSON object to the next listener.
 * When no next listener is set, a do-nothing listener takes the event, so the chain can end
 * anywhere. Subclasses supply the identifier through getIdentifier. Static setup runs, timed, only
 * when the SDK check passes.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonListenerChain<K, T> implements CacheStore.JsonCallback<K, T> {
    // Encoded character table and key used by decode(); filled in by initStaticFields()
    private static char[] encodedChars;
    /**
     * Multiplied by each character's position inside decode, so position 0 gets no contribution
     * from it and later positions mix in the low 16 bits of i * xorKey.
     */
    private static long xorKey;

    /**
     * Stays null until setNextListener is called; every handler then falls back to noOpListener.
     */
    private CacheStore.JsonCallback<K, T> nextListener;

    /**
     * Null-object end of the chain: it lets each handler forward without a null check on the call
     * itself, and it drops the event.
     */
    private CacheStore.JsonCallback<K, T> noOpListener = new CacheStore.JsonCallback<K, T>() {

        @Override
        public final void onItemAdded(JSONObject json, K key, T item) 
        { 
        }

        @Override
        public final void onItemAddedWithExtra(JSONObject json, K key, Object extra, T item) 
        { 
        }

        @Override
        public final void onItemUpdated(JSONObject json, K key, T item) 
        { 
        }

        @Override
        public final void onItemRemoved(JSONObject json, K key, T item) 
        { 
        }

        @Override
        public final void onItemRemovedWithExtra(JSONObject json, K key, Object extra, T item) 
        { 
        }

        @Override
        public final void onItemFetched(JSONObject json, K key, T item) 
        { 
        }

        @Override
        public final void onItemChecked(JSONObject json, K key, T item) 
        { 
        }

        @Override
        public final void onItemCheckedWithExtra(JSONObject json, K key, Object extra, T item) 
        { 
        }
    };

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/t;-><clinit>()V");
        // Static data is only set up when the SDK is enabled
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/t;-><clinit>()V");
            // Timed between startMeasure and stopMeasure with the same method label, so the
            // start-time stats cover only this setup.
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/t;-><clinit>()V");
        }
    }

    protected abstract String getIdentifier(T item);

    /**
     * Replaces any earlier link rather than appending after it; passing null makes this listener
     * the end of the chain again.
     */
    public final void setNextListener(CacheStore.JsonCallback<K, T> nextListener) {
        this.nextListener = nextListener;
    }

    /**
     * Not final, unlike most handlers here, so a subclass may override it; onItemChecked is the
     * only other non-final handler.
     */
    @Override
    public void onItemAdded(JSONObject json, K key, T item) {
        // Metadata goes in before logging, so the log shows the enriched JSON, and the next
        // listener receives this same mutated object.
        JSONObject firstJson = addMetadata(json, item);
        logEntry(decode('\0', 13, 19).intern(), firstJson);
        ((nextListener != null) ? nextListener : noOpListener).onItemAdded(firstJson, key, item);
    }

    @Override
    public final void onItemAddedWithExtra(JSONObject json, K key, Object extra, T item) {
        JSONObject firstJson;
        CacheStore.JsonCallback<K, T> listener;

        firstJson = addMetadata(json, item);
        logEntry(decode('\u22e7', 85, 10).intern(), firstJson);
        listener = (nextListener == null) ? noOpListener : nextListener;

        listener.onItemAddedWithExtra(firstJson, key, extra, item);
    }

    @Override
    public final void onItemUpdated(JSONObject json, K key, T item) {
        JSONObject firstJson = addMetadata(json, item);
        logEntry(decode('\0', 95, 13).intern(), firstJson);
        ((nextListener != null) ? nextListener : noOpListener).onItemUpdated(firstJson, key, item);
    }

    @Override
    public final void onItemRemoved(JSONObject json, K key, T item) {
        JSONObject firstJson = addMetadata(json, item);
        logEntry(decode('\0', 71, 14).intern(), firstJson);
        ((nextListener != null) ? nextListener : noOpListener).onItemRemoved(firstJson, key, item);
    }

    @Override
    public final void onItemRemovedWithExtra(JSONObject json, K key, Object extra, T item) {
        JSONObject firstJson;
        CacheStore.JsonCallback<K, T> listener;

        firstJson = addMetadata(json, item);
        logEntry(decode('\0', 43, 19).intern(), firstJson);
        listener = (nextListener != null) ? nextListener : noOpListener;

        listener.onItemRemovedWithExtra(firstJson, key, extra, item);
    }

    @Override
    public final void onItemFetched(JSONObject json, K key, T item) {
        JSONObject firstJson;
        CacheStore.JsonCallback<K, T> listener;

        firstJson = addMetadata(json, item);
        logEntry(decode('\0', 62, 9).intern(), firstJson);
        listener = (nextListener == null) ? noOpListener : nextListener;

        listener.onItemFetched(firstJson, key, item);
    }

    @Override
    public void onItemChecked(JSONObject json, K key, T item) {
        JSONObject firstJson = addMetadata(json, item);
        logEntry(decode('\ud21d', 0, 13).intern(), firstJson);
        ((nextListener == null) ? noOpListener : nextListener).onItemChecked(firstJson, key, item);
    }

    @Override
    public final void onItemCheckedWithExtra(JSONObject json, K key, Object extra, T item) {
        JSONObject firstJson;
        CacheStore.JsonCallback<K, T> listener;

        firstJson = addMetadata(json, item);
        logEntry(decode('\u04bb', 32, 11).intern(), firstJson);
        listener = (nextListener == null) ? noOpListener : nextListener;

        listener.onItemCheckedWithExtra(firstJson, key, extra, item);
    }
    /**
     * Every event is logged under one shared tag, with the runtime subclass name joined to a short
     * separator and the event key, so chained listeners can be told apart.
     */
    private void logEntry(String entryKey, JSONObject json) {
        LogUtils.LogDebug(decode('\u98d3', 108, 21).intern(),
                getClass().getName() + decode('\0', 129, 3).intern() + entryKey, json);
    }

    /**
     * Mutates and returns the caller's JSON object itself; json must be non-null, since has() is
     * called on it outside any null check.
     */
    private JSONObject addMetadata(JSONObject json, T item) {
        try {
            // Keys that are already present are kept, so an identifier or time set earlier in the
            // chain is not overwritten.
            if (!json.has(Keys.IDENTIFIER)) {
                json.put(Keys.IDENTIFIER, getIdentifier(item));
            }
            if (!json.has(Keys.LAST_EDITED)) {
                json.put(Keys.LAST_EDITED, Timestamps.getCurrentTimeMillis());
            }
        } catch (JSONException e) {
            // The error is logged and swallowed, so the event still propagates with whatever keys
            // were put before the failure.
            LogUtils.LogError(decode('\u98d3', 108, 21).intern(), decode('\0', 132, 25).intern(), e);
        }

        return json;
    }

    // Decodes a string from the character table by XOR with the position-scaled key and the given char
    private static String decode(char key, int offset, int length) {
        if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each output char is table char ^ (i * xorKey) ^ key, truncated to 16 bits; offset +
            // length must stay within encodedChars.
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * xorKey ^ key);
        }
        return new String(chars);
    }

    /**
     * Runs from the static block only when the SDK check passes.
     */
    static void initStaticFields() {
        encodedChars = new char[]{};
        xorKey = 7424629756327487127L;
    }
}
