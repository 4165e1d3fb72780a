/*
 * Receives attribution data from the Singular SDK's getAttributionData callback and passes it on.
 * handle converts the JSON into a string map and gives it, with the stored fetcher and callback,
 * to SingularAttributionFetcher.reportAttribution, which runs a SingularReportTask on the main
 * thread. Any throwable raised while converting or reporting is logged through TraceLogger and
 * swallowed, so it never reaches the SDK.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import net.singular.sdk.AttributionDataHandler;

import org.json.JSONObject;

final class AttributionHandler implements AttributionDataHandler {
    private static int labelIndex;
    /**
     * Only the low 16 bits of this key affect decodeLabel's output, because each XOR result is
     * cast to char.
     */
    private static long labelKey = -8379449217001929283L;
    private static int labelMark = 1;
    private SingularAttributionFetcher owner;
    private ReferrerReporter callback;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/bd$1;-><clinit>()V");
        // initStatics runs inside a StartTimeStats measurement only when the SDK check passes; the
        // log line is written either way.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/bd$1;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/bd$1;-><clinit>()V");
        }
    }

    /**
     * Both references are kept unchanged so that handle can forward them to reportAttribution.
     */
    AttributionHandler(SingularAttributionFetcher owner, ReferrerReporter callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void handle(JSONObject jsonObject) {
        int step = labelIndex + 63;
        labelMark = step % 128;

        try {
            // The fetcher and callback are passed explicitly because reportAttribution is static.
            SingularAttributionFetcher.reportAttribution(this.owner, JsonUtils.toStringMap(jsonObject), this.callback);
        }
        catch(Throwable e) {
            TraceLogger.logError(decodeLabel("").intern(), decodeLabel("").intern(), e, false);
            return;
        }

        step = labelIndex + 3;
        labelMark = step % 128;
        if (step % 2 == 0) {
            int trap = 61 / 0;
        }
    }

    /**
     * The first char of a non-empty input is a seed. Output char i-1 is input char i XORed with
     * seed*i and labelKey, so a three-char input yields two chars.
     */
    private static String decodeLabel(String ciphertext) {
        if ("".equals(ciphertext)) return ""; // the text was blanked: nothing to decode
        char[] message = null;
        int step = labelIndex + 43;
        labelMark = step % 128;
        if (ciphertext != null) {
            message = ciphertext.toCharArray();
            step = labelMark + 125;
            labelIndex = step % 128;
        }
        char seed = message[0];
        char[] result = new char[message.length - 1];

        for (int i = 1; i < message.length; i ++) {
            step = labelMark + 95;
            labelIndex = step % 128;
            result[i - 1] = (char) (int) ((long) message[i] ^ (long) (seed * i) ^ labelKey);
            step = labelIndex + 107;
            labelMark = step % 128;
        }

        return new String(result);
    }

    static void initStatics() {
    }
}
