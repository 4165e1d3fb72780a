/*
 * Counts the stored plain entries under the store's prefix plus a decoded name, off the main
 * thread. It then posts the number back through ItemCountResultTask, so the callback runs on the
 * main thread. The static block runs initStatics only when DexBridge reports the SDK enabled,
 * wrapping it in a start-time measurement. The four key chars are set at class load and feed every
 * decodeName call.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

final class ItemCountTask extends SafeRunnable {

    private static char key3 = '\uf7ac';
    private static char key2 = '\ua518';
    private static char key0 = '\ued0e';
    private static char key1 = '\ud075';

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/im$5;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/im$5;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/im$5;-><clinit>()V");
        }
    }

    private ItemStore itemStore;
    /**
     * receives the count
     */
    final ItemStore.CountCallback callback;

    ItemCountTask(ItemStore items, ItemStore.CountCallback callback) {
        itemStore = items;
        this.callback = callback;
    }

    @Override
    public final void safeRun() {
        final int count = itemStore.storage.countNonEncrypted(itemStore.prefix + decodeName("").intern());
        //return this back on main thread
        MainHandler.runOnMainThread(new ItemCountResultTask(this, count));
    }

    // decodes an obfuscated string constant; the first decoded char holds the length
    private static String decodeName(String encryptedString) {
        if ("".equals(encryptedString)) return ""; // the text was blanked: nothing to decode
        char[] encodedString = (encryptedString != null) ? encryptedString.toCharArray() : (char[]) null;
        char[] writeBuffer = new char[encodedString.length];
        char[] alphaBuffer = new char[2];
        // Walks the input two chars at a time because TeaCipher.decrypt works on a pair in place.
        // An odd-length input overruns at i + 1, and a null input fails on its length.
        for (int i = 0; i < encodedString.length; i += 2) {
            alphaBuffer[0] = encodedString[i];
            alphaBuffer[1] = encodedString[i + 1];
            TeaCipher.decrypt(alphaBuffer, key0, key1, key2, key3);
            writeBuffer[i] = alphaBuffer[0];
            writeBuffer[i + 1] = alphaBuffer[1];
        }
        // The first decoded char is read as a count: if it decodes to 3, chars 1 to 3 form the
        // result. A count larger than the chars left after it throws.
        return new String(writeBuffer, 1, writeBuffer[0]);
    }

    static void initStatics() {
    }
}
