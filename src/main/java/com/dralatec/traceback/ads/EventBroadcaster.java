package com.dralatec.traceback.ads;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LocalEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class EventBroadcaster {

    /** A map from temporary UUID key to Object payload */
    static Map<String, Object> pendingObjects;

    /** A map from action to number of listeners listening to that action */
    private static Map<String, Integer> listenerCounts;

    /** A map from action-qualified UUID key to number of listeners expected to fetch it. */
    static Map<String, Integer> receiverKeys;

    /**
     * Dispatch an event on the AppCache using an {@link android.content.Intent}.
     *
     * @param event The event being sent
     * @param data The Json data being sent
     * @param parameters The array of parameters as a {@link Object} varargs
     */
    public static void dispatchEvent(Context context, String event, JSONObject data, Object... parameters) {
        //build intent with passed data
        final Intent intent = putStringExtra(new Intent(event), JsonKeys.dataKey, data.toString());
        if (parameters != null) {
            int ind=0;
            for (Object obj : parameters) {
                putStringExtra(intent, JsonKeys.argKeyPrefix + ind++, storeArgument(obj, event));
            }
        }

        AppCache.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Store an Object in the pendingObjects map so the EventReceiver2 can pull it up.
     *
     * @param object The given object
     * @param action The action of the Intent sent in dispatchEvent
     * @return UUID generated string key used to retrieve object
     */
    private static synchronized String storeArgument(Object object, String action) {
        final String key = UUID.randomUUID().toString();
        pendingObjects.put(key, object);

        //tells that there are a certain number of listeners waiting for this object
        receiverKeys.put(action + decodeText(true, null, new int[]{}).intern() + key, listenerCounts.get(action));
        return key;
    }


    /**
     * Returns the value mapped to the given key in the {@link #pendingObjects} map. If no value
     * was found, null is returned.
     */
    static synchronized Object fetchArgument(String key) {
        if (key == null) return null;
        return pendingObjects.get(key);
    }

    /**
     * Registers a receiver on the particular event the given {@link LocalEvent} is handling
     *
     * @param context The Context in which the receiver is registered.
     * @param event The event being sent
     * @param localEvent The object which will receive the event
     */
    public static void registerReceiver(Context context, String event, final LocalEvent localEvent) {
        EventReceiver2 receiver = new EventReceiver2(event, localEvent);
        localEvent.setBroadcastReceiver(receiver);

        AppCache.getInstance(context).registerReceiver(receiver, new IntentFilter(event));
        synchronized (EventBroadcaster.class) {
            Integer listenerCount = listenerCounts.get(event);
            if (listenerCount == null) listenerCount = 0;
            listenerCounts.put(event, (listenerCount + 1));
        }
    }

    /**
     * Unregisters {@link android.content.BroadcastReceiver}
     *
     * @param context The Context in which the receiver is registered.
     * @param localEvent The {@link LocalEvent} which will receive the event
     */
    public static void unregisterReceiver(Context context, LocalEvent localEvent) {
        AppCache.getInstance(context).unregisterReceiver(localEvent.getBroadcastReceiver());
    }

    // Initializes the key table and the argument maps
    static void initState() {

        initKeyChars();

        pendingObjects = new HashMap<String, Object>();
        listenerCounts = new HashMap<String, Integer>();
        receiverKeys = new HashMap<String, Integer>();
    }

    private static char[] keyChars;

    private static String decodeText(boolean reverse, String text, int[] extra) {
        try {
            byte[] bytes = null;
            if (text != null) {
                bytes = text.getBytes("ISO-8859-1");
            }
            int i = 0;
            int offset = extra[0];
            int length = extra[1];
            int randomizer = extra[2];
            int offsetFactor = extra[3];
            int arrLen = length;
            char[] resultFromKey = keyChars;
            char[] intermediateResult = new char[arrLen];
            System.arraycopy(resultFromKey, offset, intermediateResult, 0, arrLen);
            if (bytes != null) {
                char[] decodedResult = new char[arrLen];
                char previous = '\0';
                for (; i < arrLen; i++) {
                    decodedResult[i] = (char) ((intermediateResult[i] << 1) + (bytes[i] == 1 ? 1 : 0) - previous);
                    previous = decodedResult[i];
                }
                intermediateResult = decodedResult;
            }

            if (offsetFactor > 0) {
                char[] newIntermediateResult = new char[arrLen];
                System.arraycopy(intermediateResult, 0, newIntermediateResult, 0, arrLen);
                System.arraycopy(newIntermediateResult, 0, intermediateResult, arrLen - offsetFactor, offsetFactor);
                System.arraycopy(newIntermediateResult, offsetFactor, intermediateResult, 0, arrLen - offsetFactor);
            }

            if (reverse) {
                char[] reversedResult = new char[arrLen];
                for (i = 0; i < arrLen; i++) {
                    reversedResult[i] = intermediateResult[arrLen - i - 1];
                }
                intermediateResult = reversedResult;
            }

            if (randomizer > 0) {
                i = 0;
                while (i < intermediateResult.length) {
                    intermediateResult[i] -= extra[2];
                    i++;
                }
            }

            return new String(intermediateResult);
        } catch (Throwable undeclared$ex) {
            throw rethrowUnchecked(undeclared$ex);
        }
    }

    public static Intent putStringExtra(Intent intent, String name, String value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }

/********************************************************/
// Preloads key chars since they are static only calculate once
    static void initKeyChars() {
        keyChars = new char[]{'<'};
    }

/********************************************************/
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T)t;
    }

/********************************************************/
    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/hu;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/hu;-><clinit>()V");
            initState();
            instance.stopMeasure("Lcom/dralatec/traceback/i/hu;-><clinit>()V");
        }
    }
/********************************************************/

}
