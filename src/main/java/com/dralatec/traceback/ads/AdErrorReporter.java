/*
 * Turns failure, warning and info reports about an ad object into JSON payloads and hands them to
 * an AdEventHandler. buildBaseError keys each record by the container's identity hash in hex, and
 * adds the ad type and a source value. buildErrorPayload extends a fresh base record with the
 * message under the advertiser-id key, typed as a package name. A failure sends both the base
 * record and the full payload, while warnings and info send only the full payload. When a JSON
 * error occurs, it is logged and the partly filled object is still returned.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routines for tracking ad-related events keyed by the ad object's identity.
 */
public final class AdErrorReporter {

    static {
        // Logs that class setup ran, then calls initStatics only when DexBridge reports the SDK
        // enabled, timing that call with StartTimeStats.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/hq;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/hq;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/hq;-><clinit>()V");
        }
    }

    /**
     * Receives every payload this reporter builds and is set once in the constructor.
     */
    private final AdEventHandler sink;

    public AdErrorReporter(AdEventHandler sink) {
        this.sink = sink;
    }

    /**
     * Sends two events in order. First the base record without the message goes to onAdLoaded,
     * then the full payload with the message goes to scheduleRetry. Each is built afresh, so they
     * are separate objects.
     */
    public final void reportFailure(Object container, Advertising.AdType type, String message) {
        sink.onAdLoaded(buildBaseError(container, type));
        sink.scheduleRetry(buildErrorPayload(container, type, message));
    }

    /**
     * Only the full payload is sent, through onAdRefreshed.
     */
    public final void reportWarning(Object container, Advertising.AdType type, String message) {
        sink.onAdRefreshed(buildErrorPayload(container, type, message));
    }

    /**
     * Only the full payload is sent, through onAdDismissed.
     */
    public final void reportInfo(Object container, Advertising.AdType type, String message) {
        sink.onAdDismissed(buildErrorPayload(container, type, message));
    }

    private static JSONObject buildBaseError(Object container, Advertising.AdType type) {
        JSONObject error = new JSONObject();
        try {
            // The id is the container's hashCode in hex, so a hash of 255 gives "ff" and -1 gives
            // "ffffffff". Containers with equal hashes share an id.
            error.put(JsonKeys.KEY_ID, Integer.toHexString(container.hashCode()));
            // For a null type, null is passed to put, which removes the key rather than storing a
            // null.
            error.put(JsonKeys.KEY_AD_TYPE, type != null ? type.getValue() : null);
            error.put(JsonKeys.KEY_SOURCE, grab((byte) 36, 10, "").intern());
        } catch (JSONException e) {
            // On a JSON error the failure is logged and the keys already set are kept.
            LogUtils.LogError(grab((byte) 38, 33, "").intern(), grab((byte) 7, 25, "").intern(), e);
        }
        return error;
    }

    private static JSONObject buildErrorPayload(Object container, Advertising.AdType type, String message) {
        // Starts from a fresh base record, so the id, type and source rules of buildBaseError
        // apply here too.
        JSONObject payload = buildBaseError(container, type);
        try {
            payload.put(JsonKeys.KEY_ADVERTISER_ID, message);
            payload.put(JsonKeys.KEY_ADVERTISER_ID_TYPE, Advertising.AdvertiserIdType.PACKAGE_NAME.getValue());
        } catch (JSONException e) {
            LogUtils.LogError(grab((byte) 38, 33, "").intern(), grab((byte) 125, 29, "").intern(), e);
        }
        return payload;
    }

    /**
     * Symbol table that grab indexes into; it is assigned only in initStatics.
     */
    private static char[] alphabet;
    /**
     * Passed as the last argument to every GridCipher call in grab.
     */
    private static char key = (char) 6;

    // Decodes an obfuscated string constant, two chars at a time over a grid of the alphabet.
    private static String grab(byte index, int length, String cipherText) {
        if (alphabet.length == 0) return ""; // the table was blanked: nothing to decode
        char[] chars = cipherText != null ? cipherText.toCharArray() : null;
        char[] symbols = alphabet;
        char secret = key;
        char[] plain = new char[length];

        // For an odd length such as 5, the last char at position 4 is shifted down by index on its
        // own, and the pair loop then covers positions 0 to 3.
        if ((length % 2) != 0) {
            length--;
            plain[length] = (char) ((chars[length]) - index);
        }
        if (length > 1) {
            for (int i = 0; i < length; i += 2) {
                char first = chars[i];
                char second = chars[i + 1];
                // A pair of identical chars is not looked up in the table; each char is just
                // shifted down by index.
                if (first == second) {
                    plain[i] = (char) (first - index);
                    plain[i + 1] = (char) (second - index);
                } else {
                    int m1 = GridCipher.divide(first, secret);
                    int r1 = GridCipher.remainder(first, secret);
                    int m2 = GridCipher.divide(second, secret);
                    int r2 = GridCipher.remainder(second, secret);
                    // Pairs sharing a remainder each take the previous quotient position. Pairs
                    // sharing a quotient each take the previous remainder. Otherwise the two chars
                    // swap remainders before the table lookup.
                    if (r1 == r2) {
                        int pm1 = GridCipher.previousIndex(m1, secret);
                        int pm2 = GridCipher.previousIndex(m2, secret);
                        r1 = GridCipher.linearIndex(pm1, r1, secret);
                        r2 = GridCipher.linearIndex(pm2, r2, secret);
                        plain[i] = symbols[r1];
                        plain[i + 1] = symbols[r2];
                    } else if (m1 == m2) {
                        int pr1 = GridCipher.previousIndex(r1, secret);
                        int pr2 = GridCipher.previousIndex(r2, secret);
                        int li1 = GridCipher.linearIndex(m1, pr1, secret);
                        int li2 = GridCipher.linearIndex(m2, pr2, secret);
                        plain[i] = symbols[li1];
                        plain[i + 1] = symbols[li2];
                    } else {
                        int li1 = GridCipher.linearIndex(m1, r2, secret);
                        int li2 = GridCipher.linearIndex(m2, r1, secret);
                        plain[i] = symbols[li1];
                        plain[i + 1] = symbols[li2];
                    }
                }
            }
        }
        return new String(plain);
    }

    /**
     * Called from the static block to assign the table that grab reads.
     */
    static void initStatics() {
        alphabet = new char[]{};
    }
}
