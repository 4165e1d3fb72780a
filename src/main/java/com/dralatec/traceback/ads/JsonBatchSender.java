package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
  * Sends a batch of strings to an [EventTracker] as a single event whose
  * parameter is a JSON object holding the strings as a JSON array.
  */
public final class JsonBatchSender {
    // Counters driving the branch obfuscation; their parity selects the paths taken.
    private static int branchCounter;
    private static char seedChar = '\u75ae';
    private static long seedLong;
    private static int seedB;
    private static int branchToggle = 1;

    static {
        Logger.d("");
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            runSafedkClinit();
            instance.stopMeasure("");
        }
    }

    public static void sendFilteredStrings(List<String> inputs, EventTracker tracker) {
        try {
            List<String> filtered = new ArrayList<>();

            Iterator<String> iterator = inputs.iterator();
            while (iterator.hasNext()) {
                int next = branchCounter + 89;
                branchToggle = next % 128;
                String element = iterator.next();
                boolean fits;
                if (next % 2 == 0) {
                    fits = element.length() <= 0;
                } else {
                    fits = element.length() <= 50;
                }
                if (!fits) {
                    LogUtils.ExtLogError(decodeString("", "\u0000\u0000\u0000\u0000", -634885513, '\0', "").intern(), "" + decodeString("", "\u0000\u0000\u0000\u0000", -238224993, '\ufe66', "").intern() + element + "" + decodeString("", "\u0000\u0000\u0000\u0000", 0, '\0', "").intern());
                }
                else {
                    filtered.add(element);
                }
            }
            String event = decodeString("", "\u0000\u0000\u0000\u0000", 0, '\0', "").intern();
            if (!(filtered.size() <= 0)) {
                tracker.track(event, JsonBatchSender.toJson(filtered));
            }
            int tail = branchCounter + 61;
            branchToggle = tail % 128;

        } catch (Exception e) {
            TraceLogger.logError(decodeString("", "\u0000\u0000\u0000\u0000", -634885513, '\0', "").intern(), decodeString("", "\u0000\u0000\u0000\u0000", 0, '\u622a', "").intern() + inputs, e, true);
        }

    }

    public static void sendIfNotEmpty(List<String> inputs, EventTracker tracker) {
        int next = branchCounter + 61;
        branchToggle = next % 128;

        try {
            String event = decodeString("", "\u0000\u0000\u0000\u0000", -954775010, '\0', "").intern();
            if (next % 2 == 0) {
                // Deliberate NullPointerException, handled by the catch below
                ((JsonBatchSender) null).superHashCode();
            }
            if (inputs != null && inputs.size() > 0) {
                tracker.track(event, JsonBatchSender.toJson(inputs));
            }

        } catch (Exception e) {
            TraceLogger.logError(decodeString("", "\u0000\u0000\u0000\u0000", -634885513, '\0', "").intern(), decodeString("", "\u0000\u0000\u0000\u0000", 0, '\0', "").intern() + inputs, e, true);
            return;
        }

        int tail = branchToggle + 61;
        branchCounter = tail % 128;
        if (tail % 2 != 0) {
            // Deliberately throws ArithmeticException
            int unused = 15 / 0;
        }
    }

    private static JSONObject toJson(List<String> acc) {
        JSONObject json = new JSONObject();

        if (acc != null) {
            int next = branchCounter + 49;
            branchToggle = next % 128;
            boolean empty;
            if (next % 2 == 0) {
                int size = acc.size();
                // Deliberately throws NullPointerException
                ((JsonBatchSender) null).superHashCode();
                empty = size == 0;
            } else {
                empty = acc.size() == 0;
            }
            if (!empty) {
                JSONArray jsonArray = new JSONArray();
                for (String element : acc) {
                    jsonArray.put(element);
                }
                try {
                    json.put(decodeString("", "\u0000\u0000\u0000\u0000", 0, '\u8105', "").intern(), jsonArray);
                } catch (JSONException e) {
                    LogUtils.ExtLogError(decodeString("", "\u0000\u0000\u0000\u0000", -634885513, '\0', "").intern(), "" + decodeString("", "\u0000\u0000\u0000\u0000", -805504540, '\ue0fe', "").intern() + e.getLocalizedMessage());
                }
                return json;
            }
        }

        int tail = branchCounter + 79;
        branchToggle = tail % 128;
        if (tail % 2 == 0) {
            // Deliberately throws NullPointerException
            int length = ((Object[]) null).length;
        }
        return json;
    }

    private static String decodeString(String encoded, String keyText, int keyShift, char mask, String stateText) {
        int next = branchToggle + 75;
        branchCounter = next % 128;
        if (next % 2 != 0) {
            // Deliberately throws NullPointerException
            ((JsonBatchSender) null).superHashCode();
        }
        char[] state = stateText == null ? null : stateText.toCharArray();
        char[] key = keyText == null ? null : keyText.toCharArray();
        char[] data = null;
        if (encoded != null) {
            data = encoded.toCharArray();
            int step = branchToggle + 85;
            branchCounter = step % 128;
        }
        if ("".equals(encoded)) return ""; // the text was blanked: nothing to decode
        char[] c = state.clone();
        char[] x = key.clone();
        c[0] = (char) (c[0] ^ mask);
        x[2] = (char) (x[2] + keyShift);
        int dl = data.length;
        char[] result = new char[dl];
        for (int i = 0; i < dl; i++) {
            int step = branchCounter + 77;
            branchToggle = step % 128;
            CharMixer.mix(c, x, i);
            result[i] = (char) (data[i] ^ c[(i + 3) % 4] ^ seedLong ^ seedB ^ seedChar);
        }
        return new String(result);
    }

    static void runSafedkClinit() {}

    private int superHashCode() {
        return super.hashCode();
    }

}
