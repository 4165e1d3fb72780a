/*
 * Writes one event as a JSON string into the store's plain storage, under the prefix plus the
 * event id. It does so only while the count of entries under the prefix plus a decoded name stays
 * within itemStore.timeoutMs, and then posts onDone to the main thread. decodeText rebuilds a
 * constant from charTable, which only initStatics fills, so the static block must have run
 * initStatics before any decode.
 */
package com.dralatec.traceback.ads;

import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONException;

final class ItemSaveTask extends SafeRunnable {
    private static char[] charTable;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/im$4;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/im$4;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/im$4;-><clinit>()V");
        }
    }

    /**
     * object to store
     */
    private JsonHolder event;
    /**
     * does items limit check
     */
    private ItemStore itemStore;
    /**
     * will get be called when complete
     */
    private Runnable onDone;


    ItemSaveTask(ItemStore items, JsonHolder item, Runnable onDone) {
        itemStore = items;
        event = item;
        this.onDone = onDone;
    }

    @Override
    public final void safeRun() {
        // the item is only stored while the store is within its limit
        if (itemStore.storage.countNonEncrypted(itemStore.prefix + decodeText(true, "", new int[]{}).intern()) <= itemStore.timeoutMs) {
            String key = itemStore.prefix + event.getId();
            // An empty key here, or a JSON failure just below, returns at once, so in those two
            // cases onDone is not posted.
            if (TextUtils.isEmpty(key)) {
                LogUtils.LogError(ItemStore.decodeChars(new int[]{}, 21).intern() + itemStore.key + ItemStore.decodeChars(new int[]{}, 1).intern(), decodeText(true, "", new int[]{}).intern());
                return;
            }
            String value;
            try {
                value = event.toJson().toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            LogUtils.LogDebug(ItemStore.decodeChars(new int[]{}, 21).intern() + itemStore.key + ItemStore.decodeChars(new int[]{}, 1).intern(), decodeText(true, "", new int[]{}).intern(), value);
            itemStore.storage.putNonEncryptedValue(key, value);
        }
        // onDone is optional; when given, it runs on the main thread after the write, not on this
        // worker thread.
        if (onDone != null) {
            MainHandler.runOnMainThread(onDone);
        }

    }

    // decodes an obfuscated string constant from the char table
    private static String decodeText(boolean lowercase, String encoded, int[] params) {
        // Precondition: initStatics has run, or charTable is null and this check throws. params
        // needs four entries (start offset, length, amount to subtract, rotation), and the offset
        // plus the length must lie inside charTable.
        if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
        try {
            byte[] encodedBuffer = encoded != null ?
                    encoded.getBytes("ISO-8859-1") : (byte[]) null;
            int startOffset = params[0];
            int length = params[1];
            int another = params[2];
            int rotate = params[3];

            char[] translated = new char[length];
            System.arraycopy(charTable, startOffset, translated, 0, length);
            char[] inverseBuffer;
            if (encodedBuffer != null) {
                char lastChar = 0;
                inverseBuffer = new char[length];
                // Each output char is twice the table char, plus one where the encoded byte is 1,
                // minus the previous output. For example, table chars 3 and 5 with bytes 0 and 1
                // give 6, then 10 + 1 - 6 = 5.
                for (int i = 0; i < length; i++) {
                    if (encodedBuffer[i] != 1) {
                        inverseBuffer[i] = (char) ((translated[i] << 1) - lastChar);
                    } else {
                        inverseBuffer[i] = (char) ((translated[i] << 1) + 1 - lastChar);

                    }
                    lastChar = inverseBuffer[i];
                }
            } else {
                inverseBuffer = translated;
            }

            // Rotates left by rotate places: the first rotate chars move to the end, so abcde with
            // rotate 2 becomes cdeab. rotate must not exceed length.
            if (rotate > 0) {
                char[] shiftedString = new char[length];
                System.arraycopy(inverseBuffer, 0, shiftedString, 0, length);
                System.arraycopy(shiftedString, 0, inverseBuffer, length - rotate, rotate);
                System.arraycopy(shiftedString, rotate, inverseBuffer, 0, length - rotate);
            }

            char[] mirroredString;
            // When the flag is set the chars are reversed, so cdeab becomes baedc.
            if (lowercase) {
                mirroredString = new char[length];
                for (int i = 0; i < length; i++) {
                    mirroredString[i] = inverseBuffer[length - i - 1];
                }
            } else {
                mirroredString = inverseBuffer;
            }

            if (another > 0) {
                for (int i = 0; i < length; i++) {
                    mirroredString[i] -= params[2];
                }
            }

            return new String(mirroredString);
        } catch (Throwable t) {
            // rethrowUnchecked always throws, so this throw is never reached; it only lets the
            // method compile, and the caught exception reaches the caller unwrapped.
            throw rethrowUnchecked(t);
        }
    }

    static void initStatics() {
        charTable = new char[]{};
    }

    /**
     * Erasure makes the cast to T a no-op, so a checked Throwable escapes without being declared
     * or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception)
            throws T {
        throw (T) exception;
    }
}
