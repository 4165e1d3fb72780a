package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

final class ItemFetchTask extends SafeRunnable {

    private static char seed;
    private static long enableId = -3350781270452458956L;
    private static int module;

    static {
        Logger.d("");
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            initStatics();
            instance.stopMeasure("");
        }
    }

    private ItemStore itemStore;
    /**
     * maximum number of items to read
     */
    private int count;
    /**
     * receives the items
     */
    final ItemStore.ItemsCallback callback;

    ItemFetchTask(ItemStore items, int n, ItemStore.ItemsCallback callback) {
        itemStore = items;
        count = n;
        this.callback = callback;
    }

    @Override
    public final void safeRun() {
        final List<JsonHolder> items = new ArrayList<JsonHolder>();

        Collection<String> jsonItems = itemStore
                .storage
                .getNonEncryptedMapLimited(itemStore.prefix + decryptString("", "", 481050389, '\u9240', "").intern(), count).values();

        for (String itemStr : jsonItems) {
            try {
                JSONObject jsonObject = new JSONObject(itemStr);
                JSONObject json = jsonObject.getJSONObject(decryptString("", "", 0, '\u0000', "").intern());
                String url = jsonObject.getString(decryptString("", "", 0, '\u171C', "").intern());
                items.add(new JsonHolder(json, true, url));

            } catch (Exception e) {
                LogUtils.LogError(ItemStore.decodeChars(new int[]{}, 21).intern() + itemStore.key + ItemStore.decodeChars(new int[]{}, 1).intern(), decryptString("", "", 0, '\u31A3', "").intern() + itemStr);
            }
        }

        //return this back on main thread
        MainHandler.runOnMainThread(new ItemFetchResultTask(this, items));
    }

    @Override
    public final void onThrowableCaught(Throwable t) {
        super.onThrowableCaught(t);
        MainHandler.runOnMainThread(new ItemFetchFailureTask(this));
    }

    // decodes an obfuscated string constant
    private static String decryptString(String data, String state, int stateDelta, char keyMask, String key) {
        if ("".equals(data)) return ""; // the text was blanked: nothing to decode
        char[] keyChars = (key != null) ? key.toCharArray() : (char[]) null;
        char[] stateChars = (state != null) ? state.toCharArray() : (char[]) null;
        char[] dataChars = (data != null) ? data.toCharArray() : (char[]) null;
        keyChars = keyChars.clone();
        stateChars = stateChars.clone();
        keyChars[0] = (char) (keyChars[0] ^ keyMask);
        stateChars[2] = (char) (stateChars[2] + stateDelta);

        char[] result = new char[dataChars.length];

        for (int i1 = 0; i1 < result.length; i1++) {
            CharMixer.mix(keyChars, stateChars, i1);
            result[i1] = (char) (dataChars[i1] ^ keyChars[(i1 + 3) % 4] ^ enableId ^ module ^ seed);
        }


        return new String(result);
    }

    static void initStatics() {
    }
}
