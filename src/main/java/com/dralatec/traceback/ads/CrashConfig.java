package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CrashConfig
        extends JsonEntity {
    // Counters that drive the parity checks below.
    private static int stateCounter = 1;
    private static int parityCounter = 0;
    private static long METHOD_NAME;
    private static char[] encodedChars;
    private final int batchSize;
    private final int port;
    private final String minUrl;
    private final String defaultUrl;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/af;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/af;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/af;-><clinit>()V");
        }
    }

    private final int timeoutMillis = (int) TimeUnit.SECONDS.toMillis(120L);

    public CrashConfig(JsonSettings2 source) {
        this.batchSize = 40;
        this.port = 9850;
        this.minUrl = __decode(0, 7, '\u14ae').intern();
        this.defaultUrl = __decode(7, 9, '\u7608').intern();
        setSource(source);
    }

    public final int getTimeout() {
        int counter = stateCounter + 99;
        parityCounter = counter % 128;
        int timeout = getData().optInt(__decode(16, 3, '\0').intern(), timeoutMillis);
        int next = parityCounter + 23;
        stateCounter = next % 128;
        return timeout;
    }

    public final int getRetryLimit() {
        int counter = stateCounter + 5;
        parityCounter = counter % 128;
        JSONObject dataObj;
        String key;
        int defaultValue;
        if (counter % 2 != 0) {
            dataObj = getData();
            key = __decode(77, 5, '\u5375').intern();
            defaultValue = 45;
        } else {
            dataObj = getData();
            key = __decode(19, 3, '\u5375').intern();
            defaultValue = 40;
        }
        return dataObj.optInt(key, defaultValue);
    }

    public final int getPort() {
        int counter = stateCounter + 15;
        parityCounter = counter % 128;
        int port = getData().optInt(__decode(22, 3, '\0').intern(), 9850);
        int next = stateCounter + 35;
        parityCounter = next % 128;
        return port;
    }

    public final List<String> getWhitelist() {
        List<String> whitelist = getSource().getTags();
        whitelist.addAll(JsonUtils.getStringList(getData(), __decode(25, 3, '\0').intern(), new ArrayList<>()));
        int counter = parityCounter + 37;
        stateCounter = counter % 128;
        return whitelist;
    }

    public final List<String> getBlacklist() {
        List<String> blacklist = getSource().getLabels();
        blacklist.addAll(JsonUtils.getStringList(getData(), __decode(28, 3, '\u1689').intern(), new ArrayList<>()));
        int counter = stateCounter + 117;
        parityCounter = counter % 128;
        return blacklist;
    }

    public final List<String> getTags() {
        List<String> strings = new ArrayList<>();
        JSONObject data = getData();
        int a = 0;
        JSONArray optJSONArray = data.optJSONArray(__decode(31, 3, '\0').intern());
        if (optJSONArray != null) {
            int counter = stateCounter + 49;
            parityCounter = counter % 128;
            for (; a < optJSONArray.length(); a++) {
                strings.add(optJSONArray.optString(a));
            }
        }
        int next = parityCounter + 75;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return strings;
    }

    public final String getUrl() {
        int counter = stateCounter + 69;
        parityCounter = counter % 128;
        JSONObject obj2 = getData().optJSONObject(__decode(34, 3, '\u3e33').intern());
        if (obj2 == null) {
            String s = __decode(0, 7, '\u14ae').intern();
            int next = stateCounter + 123;
            parityCounter = next % 128;
            return s;
        }
        return obj2.optString(__decode(37, 1, '\0').intern(), __decode(0, 7, '\u14ae').intern());
    }

    public final String getFallbackUrl() {
        final JSONObject inventoryJsonObject = getData().optJSONObject(__decode(34, 3, '\u3e33').intern());

        if (inventoryJsonObject == null)
            return __decode(7, 9, '\u7608').intern();

        int counter = parityCounter + 53;
        stateCounter = counter % 128;
        String s = inventoryJsonObject.optString(__decode(38, 1, '\0').intern(), __decode(7, 9, '\u7608').intern());
        int next = stateCounter + 111;
        parityCounter = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return s;
    }

    // The hidden key of the sample rate; the code does not show which entry of the table it is, so it is left unassigned.
    static String sampleRateKey;

    /** Percent of events kept; 100 when the settings do not give it. */
    public final int getSampleRate() {
        return getData().optInt(sampleRateKey, 100);
    }

    public final long getLastSentTime() {
        int counter = parityCounter + 95;
        stateCounter = counter % 128;
        JSONObject data2;
        int offset;
        int count;
        if (counter % 2 == 0) {
            data2 = getData();
            offset = 67;
            count = 5;
        } else {
            data2 = getData();
            offset = 39;
            count = 3;
        }
        return data2.optLong(__decode(offset, count, '\0').intern(), 0L);
    }

    public final long getInterval() {
        int counter = parityCounter + 75;
        stateCounter = counter % 128;
        JSONObject data0;
        String key;
        if (counter % 2 == 0) {
            data0 = getData();
            key = __decode(47, 5, '\0');
        } else {
            data0 = getData();
            key = __decode(42, 2, '\0');
        }
        return data0.optLong(key.intern(), 0L);
    }

    public final long getExpiry() {
        int counter = parityCounter + 107;
        stateCounter = counter % 128;
        JSONObject data;
        String key;
        if (counter % 2 == 0) {
            data = getData();
            key = __decode(38, 5, '\u781a');
        } else {
            data = getData();
            key = __decode(44, 2, '\u781a');
        }
        return data.optLong(key.intern(), 0L);
    }

    // XORs each encoded char with its position times the key and with initKey.
    private static String __decode(int encryptedOffset, int itemCount, char initKey) {
        if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        int counter = stateCounter + 25;
        parityCounter = counter % 128;
        char[] decryptedDataBuf = new char[itemCount];
        int decryptBufIdx = counter % 2 == 0 ? 0 : 1;

        while (decryptBufIdx < itemCount) {
            decryptedDataBuf[decryptBufIdx] = (char) (encodedChars[encryptedOffset + decryptBufIdx] ^ decryptBufIdx * METHOD_NAME ^ initKey);
            ++decryptBufIdx;
            int next = parityCounter + 13;
            stateCounter = next % 128;
        }

        return new String(decryptedDataBuf);
    }

    static void initStatics() {
        encodedChars = new char[]{};
        METHOD_NAME = 1609148446616674627L;
    }
}
