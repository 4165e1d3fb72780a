/*
 * Stores a referrer string taken from an incoming Intent and later reports it once as an event.
 * handleIntent reads the preferences returned by Timestamps.getPreferences and saves the Intent
 * extra only when nothing is stored yet, so the first saved referrer is kept. collect reads the
 * same preference, then posts work to the main thread. That work builds a map holding the raw
 * referrer plus its parsed pairs, hands it to the reporter with a null user id, and clears the
 * stored value. String constants such as the preference key and split patterns are produced at run
 * time by decode and decodeBlocks.
 */
package com.dralatec.traceback.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.util.HashMap;
import java.util.Map;

public final class ReferrerTracker implements ReferrerCollector {
    /**
     * These three values are XORed into every character that decode produces. initStaticState
     * leaves them at their declared values.
     */
    private static int streamMask;
    private static long streamSeed;
    private static char streamChar = '\u5359';

    static {
        // Static setup runs only when DexBridge reports the SDK as enabled, with initStaticState
        // timed between startMeasure and stopMeasure.
        Logger.d("");
        if (DexBridge.isSDKEnabled("")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("", "");
            initStaticState();
            instance.stopMeasure("");
        }
    }

    @Override
    public void collect(Context context, final ReferrerReporter reporter) {
        SharedPreferences preferences = Timestamps.getPreferences(context);
        // The preference is read on the calling thread, while reporting happens later on the main
        // thread. A missing value yields null, and then nothing is reported.
        final String referrer = preferences.getString(decode("", "\0\0\0\0", 0, '\0', "").intern(), null);
        MainHandler.postToMainThread(new SafeRunnable() {
            // Shared by every decodeBlocks call and assigned by initKey from the static block.
            private static int[] key;

            static {
                Logger.d("");
                if (DexBridge.isSDKEnabled("")) {
                    StartTimeStats instance = StartTimeStats.getInstance();
                    instance.startMeasure("", "");
                    initKey();
                    instance.stopMeasure("");
                }
            }

            @Override
            public void safeRun() {
                if (referrer != null) {
                    Map<String, String> params = new HashMap<String, String>();
                    // The whole referrer goes in first, so putAll below overwrites it if a parsed
                    // pair uses the same key.
                    params.put(decodeBlocks(new int[]{-1207323123, -1066359701, 1011608836, 1082294363}, 8).intern(), referrer);
                    params.putAll(parseParams(referrer));
                    reporter.report(decodeBlocks(new int[]{-793062205, 1995182242}, 2).intern(), params, null);
                    // Clearing the value after reporting means a later collect reports nothing
                    // until handleIntent stores a new referrer.
                    saveReferrer(context, null);
                }
            }

            // Each int holds two chars; pairs of ints form one 4-char block for the cipher.
            private static String decodeBlocks(int[] data, int length) {
                if (key.length == 0) return ""; // the table was blanked: nothing to decode
                char[] block = new char[4];
                // Each int yields two chars. For example, two ints give a four-char buffer that
                // new String trims to length 2. The length must not exceed twice data.length.
                char[] out = new char[data.length << 1];
                // Each call works on its own copy, so whatever processBlock does to its key
                // argument stays out of the shared table.
                int[] keyCopy = (int[]) key.clone();
                int index = 0;
                // data.length must be even; with an odd length, data[next] throws
                // ArrayIndexOutOfBoundsException.
                while (index < data.length) {
                    block[0] = (char) (data[index] >> 16);
                    block[1] = (char) data[index];
                    int next = index + 1;
                    block[2] = (char) (data[next] >> 16);
                    block[3] = (char) data[next];
                    XteaCipher.processBlock(block, keyCopy, false);
                    // The block that starts at int i fills out positions 2i to 2i+3; for example,
                    // index 2 writes out[4] to out[7].
                    int offset = index << 1;
                    out[offset] = block[0];
                    out[offset + 1] = block[1];
                    out[offset + 2] = block[2];
                    out[offset + 3] = block[3];
                    index += 2;
                }
                return new String(out, 0, length);
            }

            static void initKey() {
                key = new int[]{};
            }
        });
    }

    /**
     * Both split calls take regular expressions. When a key appears more than once, its later
     * value replaces the earlier one.
     */
    private static Map<String, String> parseParams(String referrerString) {
        Map<String, String> result = new HashMap<String, String>();
        String[] pairs = referrerString.split(decode("", "\0\0\0\0", -156844852, '\u5c0d', "").intern());
        for (String pair : pairs) {
            try {
                String keyValue[] = pair.split(decode("", "\0\0\0\0", -515339500, '\u6705', "").intern());
                // A piece without a second part throws here, and that pair is logged and skipped.
                // Any pieces after the second are ignored.
                result.put(keyValue[0], keyValue[1]);
            } catch (Exception e) {
                LogUtils.LogError(decode("", "\0\0\0\0", -1409176482, '\0', "").intern(), decode("", "\0\0\0\0", -1975574740, '\0', "").intern() + pair, e);
            }
        }
        return result;
    }

    public static void handleIntent(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String referrer;
        try {
            SharedPreferences prefs = Timestamps.getPreferences(context);
            referrer = prefs.getString(decode("", "\0\0\0\0", 0, '\0', "").intern(), null);
        } catch (Throwable e) {
            LogUtils.LogError(decode("", "\0\0\0\0", -1409176482, '\0', "").intern(), decode("", "\0\0\0\0", 1174102604, '\0', "").intern());
            LogUtils.LogError(decode("", "\0\0\0\0", -1409176482, '\0', "").intern(), decode("", "\0\0\0\0", 0, '\0', "").intern(), e);
            return;
        }

        // An already stored referrer is never replaced, so an Intent arriving later has no effect
        // until collect clears the value.
        if (referrer != null) {
            return;
        }
        try {
            String referrerString = getStringExtraSafely(intent, decode("", "\0\0\0\0", 0, '\0', "").intern());
            if (referrerString == null) return;
            saveReferrer(context, referrerString);
        } catch (Throwable e) {
            LogUtils.LogError(decode("", "\0\0\0\0", -1409176482, '\0', "").intern(), decode("", "\0\0\0\0", 1174102604, '\0', "").intern());
            LogUtils.LogError(decode("", "\0\0\0\0", -1409176482, '\0', "").intern(), decode("", "\0\0\0\0", 0, '\0', "").intern(), e);
        }
    }

    private static void saveReferrer(Context c, String referrer) {
        // apply writes asynchronously, and a null referrer removes the entry.
        Timestamps.getPreferences(c).edit().putString(decode("", "\0\0\0\0", 0, '\0', "").intern(), referrer).apply();
    }

    // Decodes an encoded string constant with a keystream derived from key and state.
    private static String decode(String data, String state, int shift, char mask, String key) {
        if ("".equals(data)) return ""; // the text was blanked: nothing to decode
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] stateChars = state != null ? state.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        // keyState and counter are per-call copies that KeyStream.next receives on every step.
        char[] keyState = (char[]) keyChars.clone();
        char[] counter = (char[]) stateChars.clone();
        keyState[0] = (char) (mask ^ keyState[0]);
        // Only the low 16 bits of shift matter, and the addition wraps modulo 65536.
        counter[2] += (char) shift;
        int length = dataChars.length;
        char[] result = new char[length];
        for (int index = 0; index < length; index++) {
            KeyStream.next(keyState, counter, index);
            // Output char i uses key char (i+3)%4, which gives positions 3, 0, 1 and 2 for the
            // first four characters. The cast keeps the low 16 bits of the combined XOR.
            result[index] = (char) (dataChars[index] ^ keyState[(index + 3) % 4] ^ streamSeed ^ streamMask ^ streamChar);
        }
        return new String(result);
    }

    /**
     * For a null Intent this returns whatever DexBridge.generateEmptyObject gives, cast to String.
     * Otherwise it returns the plain extra, which is null when absent.
     */
    public static String getStringExtraSafely(Intent intent, String name) {
        Logger.d("");
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("");
        }
        return intent.getStringExtra(name);
    }

    /**
     * The body is empty, so streamMask, streamSeed and streamChar keep their initial values.
     */
    static void initStaticState() {
    }
}
