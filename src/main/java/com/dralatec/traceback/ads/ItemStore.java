package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

import java.util.List;

import org.json.JSONObject;

/**
 * Abstracts reading and writing items to the key-value storage,
 * filtering by a common key prefix
 */
public final class ItemStore {
    /**
     * a common prefix for these items
     */
    String prefix = "";

    /**
     * a label for logs
     */
    String key = "";

    /**
     * how many items are allowed to be stored
     */
    int timeoutMs = 0;
    /**
     * alias to the data store
     */
    CacheStore storage;
    private boolean enabled = false;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/im;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/im;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/im;-><clinit>()V");
        }
    }

    /**
     * @param key     = a label for logs
     * @param prefix  = a common prefix for these items
     * @param storage = alias to the data store
     */
    public ItemStore(String key, String prefix, CacheStore storage) {
        this(key, prefix, 10000, storage);
    }

    /**
     * @param key     = a label for logs
     * @param prefix  = a common prefix for these items
     * @param timeout = how many items are allowed to be stored
     * @param storage = alias to the data store
     */
    private ItemStore(String key, String prefix, int timeout, CacheStore storage) {
        this.prefix = prefix;
        this.timeoutMs = timeout;
        this.key = key;
        this.storage = storage;
    }

    /**
     * decodes a string constant packed as pairs of ints
     */
    static String decodeChars(int[] data, int len) {
        if (seedValues.length == 0) return ""; // the table was blanked: nothing to decode
        char[] textXteaTag = new char[4];
        char[] buffer = new char[data.length << 1];
        int[] tea = seedValues.clone();
        for (int index = 0; index < data.length; index += 2) {
            textXteaTag[0] = (char) (data[index] >> 16);
            textXteaTag[1] = (char) data[index];
            textXteaTag[2] = (char) (data[index + 1] >> 16);
            textXteaTag[3] = (char) data[index + 1];
            XteaCipher.processBlock(textXteaTag, tea, false);
            int storeAt = index << 1;
            buffer[storeAt] = textXteaTag[0];
            buffer[storeAt + 1] = textXteaTag[1];
            buffer[storeAt + 2] = textXteaTag[2];
            buffer[storeAt + 3] = textXteaTag[3];
        }
        return new String(buffer, 0, len);
    }

    /**
     * key used by decodeChars
     */
    private static int[] seedValues;

    static void initStatics() {
        seedValues = new int[]{};
    }

    /**
     * JSON version of the item to the data store
     *
     * @param jo
     */
    public static JsonHolder fromJson(JSONObject jo) {
        return new JsonHolder(jo);
    }


    /**
     * @param n        = amount to get
     * @param callback = will return result there
     */
    public final void fetchItems(final int n, final ItemsCallback callback) {
        CacheStore.getHandler().post(new ItemFetchTask(this, n, callback));
    }

    public interface ItemsCallback {
        void onItems(List<JsonHolder> items);
    }

    /**
     * @param callback = will return result there
     */
    public final void fetchCount(final CountCallback callback) {
        CacheStore.getHandler().post(new ItemCountTask(this, callback));
    }

    public interface CountCallback {
        void onCount(int count);
    }

    /**
     * @param item   = will get prefixed by global item store prifex
     * @param onDone = will be called when done
     */
    public final void saveItem(final JsonHolder item, final Runnable onDone) {
        CacheStore.getHandler().post(new ItemSaveTask(this, item, onDone));
    }

    /**
     * @param item = will get prefixed by global item store prifex
     *             and deleted by its key
     */
    public final void removeItem(final JsonHolder item) {
        CacheStore.getHandler().post(new SafeRunnable() {

            @Override
            public final void safeRun() {
                storage.removeNonEncryptedKey(prefix + item.getId());
            }
        });
    }
}
