/*
 * Receives broadcasts for one action registered through EventBroadcaster.registerReceiver,
 * rebuilds the JSON data and argument objects that dispatchEvent packed into the intent, and
 * passes them to a LocalEvent. onReceive times onReceiveImpl and returns early when the
 * "com.dralatec" SDK is disabled. onReceiveImpl parses the data extra, reads argument keys by
 * increasing index, fetches each object from EventBroadcaster.pendingObjects, then decrements the
 * per-key listener counts in receiverKeys under the EventBroadcaster class lock. The object is
 * removed once the last expected listener has fetched it.
 */
package com.dralatec.traceback.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
     * A {@link android.content.BroadcastReceiver} receiving events
     */
    final class EventReceiver2 extends BroadcastReceiver {
        /** The event action this receiver is registered for */
        private String keyPrefix;
        /** The {@link LocalEvent} listening to the event */
        private LocalEvent localEvent;

        static {
            // The decode table used by decodeChars is filled only when the SDK is enabled.
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/hu$5;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/hu$5;-><clinit>()V");
                initStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/hu$5;-><clinit>()V");
            }
        }

        EventReceiver2(String keyPrefix, LocalEvent localEvent) {
            // A constructor's this(...) call must come first, so logConstruction runs as an
            // argument expression to log and obtain the StartTimeStats instance before delegation.
            this(keyPrefix, localEvent, logConstruction());
        }

        /**
         * Measurement is started through DexBridge and stopped on the stats instance passed in by
         * the public constructor.
         */
        private EventReceiver2(String keyPrefix, LocalEvent localEvent, StartTimeStats stats) {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/hu$5;-><init>(Ljava/lang/String;Lcom/dralatec/traceback/LocalEvent;)V");
            DexBridge.startMeasureIfSDKEnabled("com.dralatec|Lcom/dralatec/traceback/i/hu$5;-><init>(Ljava/lang/String;Lcom/dralatec/traceback/LocalEvent;)V");
            this.keyPrefix = keyPrefix;
            this.localEvent = localEvent;
            stats.stopMeasure("Lcom/dralatec/traceback/i/hu$5;-><init>(Ljava/lang/String;Lcom/dralatec/traceback/LocalEvent;)V");
        }

        // Logs the construction and fetches the stats collector before delegating
        private static StartTimeStats logConstruction() {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/hu$5;-><init>(Ljava/lang/String;Lcom/dralatec/traceback/LocalEvent;)V");
            return StartTimeStats.getInstance();
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/hu$5;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
            // When the SDK is disabled the event is dropped: the listener is not called and stored
            // arguments are not released.
            if (!DexBridge.isSDKEnabled("com.dralatec")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec",
                    "Lcom/dralatec/traceback/i/hu$5;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
            onReceiveImpl(context, intent);
            instance.stopMeasure("Lcom/dralatec/traceback/i/hu$5;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        }

        public void onReceiveImpl(Context context, Intent intent) {
            // receiverKeys entries are found by rebuilding action + keyMiddle + key, so lookups
            // succeed only when this separator equals the one storeArgument inserted.
            final String keyMiddle = decodeChars(1, '\0', 84).intern();
            final String TAG = decodeChars(32, '\uad07', 0).intern();
            LogUtils.LogDebug(TAG, decodeChars(15, '\0', 32).intern() + getActionOf(intent) + decodeChars(13, '\uedd9', 47).intern() + getExtrasOf(intent));

            // Defaults keep onEvent callable with an empty object and no arguments when the data
            // extra is missing or unparsable.
            JSONObject jsonData = new JSONObject();
            List<String> keys = new ArrayList<String>();
            List<Object> args = new ArrayList<Object>();
            try {
                String jsonDataStr = getStringExtraOf(intent, JsonKeys.dataKey);
                if (jsonDataStr != null) {
                    jsonData = new JSONObject(jsonDataStr);
                }

                //if args are added in dispatchEvent then use them here
                String key;
                int ind = 0;
                // Keys are read at indexes 0, 1, 2 and so on until the first missing extra,
                // matching dispatchEvent's gap-free numbering. A released object comes back null
                // and is still added, so argument positions stay aligned.
                while ((key = getStringExtraOf(intent, JsonKeys.argKeyPrefix + ind)) != null) {
                    keys.add(key);
                    Object arg = EventBroadcaster.fetchArgument(key);
                    args.add(arg);
                    LogUtils.LogDebug(TAG, decodeChars(13, '\ua817', 60).intern() + arg + decodeChars(11, '\0', 73).intern() + key);
                    ind++;
                }

                //release stored objects once every listener has fetched them
                synchronized (EventBroadcaster.class) {
                    for (String keyEnd : keys) {
                        Integer remainingListeners = EventBroadcaster.receiverKeys.get(getActionOf(intent) + keyMiddle + keyEnd);
                        // A null count or a count of 1 means this receiver is the last expected
                        // one, so the object and its entry are dropped. Example: three receivers
                        // store a count of 3; the first writes 2, the second 1, and the third
                        // removes both.
                        if (remainingListeners == null || remainingListeners == 1) {
                            EventBroadcaster.pendingObjects.remove(keyEnd);
                            EventBroadcaster.receiverKeys.remove(keyPrefix + keyMiddle + keyEnd);
                        } else {
                            EventBroadcaster.receiverKeys.put(keyPrefix + keyMiddle + keyEnd, remainingListeners - 1);
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtils.LogError(TAG, decodeChars(39, '\0', 85).intern() + keyPrefix);
                LogUtils.LogError(TAG, decodeChars(8, '\0', 124).intern() + e.getLocalizedMessage());
            }
            try {
                // onEvent runs even after a JSONException, with whatever data and arguments were
                // collected before it.
                localEvent.onEvent(jsonData, args.toArray());
            } catch (Throwable e) {
                try {
                    // If keyPrefix contains keyMiddle, eventCode starts one character after its
                    // first occurrence; otherwise it is the whole prefix. With prefix "ab:cd" and
                    // separator ":", indexOf is 2 and the result is "cd".
                    String eventCode = keyPrefix.contains(keyMiddle) ? keyPrefix.substring(keyPrefix.indexOf(keyMiddle)+1) : keyPrefix;
                    TraceLogger.logErrorWithContext(TAG, decodeChars(21, '\0', 132).intern() + keyPrefix, decodeChars(6, '\u2ec3', 153).intern() + eventCode + decodeChars(1, '\0', 159).intern(), e);
                    LogUtils.LogError(TAG, decodeChars(21, '\0', 132).intern() + eventCode);
                    LogUtils.LogError(TAG, decodeChars(8, '\u437f', 160).intern(), e);
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * For a null intent this returns the placeholder DexBridge.generateEmptyObject yields for
         * the String type descriptor; otherwise it delegates to Intent.getAction.
         */
        public static String getActionOf(Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
            if (intent == null) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            return intent.getAction();
        }

        public static Bundle getExtrasOf(Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
            if (intent == null) {
                return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
            }
            return intent.getExtras();
        }

        /**
         * Same null handling as getActionOf, delegating to Intent.getStringExtra for the named
         * extra.
         */
        public static String getStringExtraOf(Intent intent, String name) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getStringExtra(Ljava/lang/String;)Ljava/lang/String;");
            if (intent == null) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            return intent.getStringExtra(name);
        }

/********************************************************/
// Initializes the encoded string table and the XOR key used to decode it
static void initStatics() {
    textChars = new char[]{};
    xorKey = -7777678802847635343L;
}

/********************************************************/
    // Decodes a string from the encoded table by XOR
    private static String decodeChars(int intermediateValue, char valueToXOR, int resultedValue) {
        // Without this guard an empty table would cause an index out of bounds on the first read.
        if (textChars.length == 0) return ""; // the table was blanked: nothing to decode
        char[] result = new char[intermediateValue];
        for(int i =0; i< intermediateValue; i++){
            // Each output char is the table char at resultedValue + i, XORed with i * xorKey and
            // with valueToXOR. The long result is cast to char, keeping only its low 16 bits.
            // intermediateValue is the output length and resultedValue the start offset in the
            // table.
            result[i] = (char) (textChars[resultedValue + i] ^ i * xorKey ^ valueToXOR);
        }
        return new String(result);
    }

/********************************************************/
    private static char[] textChars;
    private static long xorKey;
/********************************************************/

}
