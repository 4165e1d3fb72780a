package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.UUID;

import org.json.JSONObject;

public final class SessionId
        extends JsonEntity {
    // Counters that drive the parity checks below.
    private static int stateCounter = 1;
    private static int stateSeed = 0;
    private static long decodeKey;
    private static char[] encodedChars;
    // Generated id used when the config holds none.
    private final String userId = new StringBuilder().append(__decode(0, 1, '\u7643').intern())
            .append(UUID.randomUUID().toString().replace(__decode(1, 1, '\0').intern(), "")).toString();

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ag;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ag;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ag;-><clinit>()V");
        }
    }

    public SessionId(JsonSettings2 source) {
        setSource(source);
    }

    public final String getSessionId() {
        int counter = stateSeed + 73;
        stateCounter = counter % 128;
        JSONObject data;
        String key;
        if (counter % 2 != 0) {
            data = getData();
            key = __decode(2, 3, '\0');
        } else {
            data = getData();
            key = __decode(4, 5, '\0');
        }

        String str = data.optString(key.intern(), this.userId);
        int next = stateSeed + 27;
        stateCounter = next % 128;

        return str;
    }

    // XORs each encoded char with its position times the key and with initKey.
    private static String __decode(int offset, int size, char initKey) {
        if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        int counter = stateSeed + 33;
        stateCounter = counter % 128;

        char[] buffer = new char[size];
        int i = 0;

        while (i < size) {
            int step = stateSeed + 67;
            stateCounter = step % 128;
            if (step % 2 != 0) {
                buffer[i] = (char) (encodedChars[offset + i] ^ i * decodeKey ^ initKey);
                i++;
                continue;
            }
            buffer[i] = (char) ((encodedChars[offset << i] - (i + decodeKey)) / initKey);
            i += 75;
        }

        return new String(buffer);
    }

    static void initStatics() {
        encodedChars = new char[]{};
        decodeKey = -4772134824400276684L;
    }
}
