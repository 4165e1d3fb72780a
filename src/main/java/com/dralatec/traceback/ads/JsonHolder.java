package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHolder {
    private static char[] encodedChars;
    private JSONObject json;
    private String id;
    private boolean wasReported = false;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/io;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/io;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/io;-><clinit>()V");
        }
    }

    JsonHolder(JSONObject json) {
        this(json, false, UUID.randomUUID().toString());
    }

    JsonHolder(JSONObject json, boolean wasReported, String id) {
        this.json = json;
        this.wasReported = wasReported;
        this.id = id;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        result.put(decodeString(true, "", new int[]{}).intern(), this.json);
        result.put(decodeString(false, "", new int[]{}).intern(), this.id);
        return result;
    }

    public final JSONObject getJson() {
        return this.json;
    }

    public final String getId() {
        return this.id;
    }

    // Rebuilds an obfuscated string from the shared character table.
    private static String decodeString(boolean reverse, String bytes, int[] params) {
        if (encodedChars.length == 0) return ""; // the table was blanked: nothing to decode
        byte[] byteArray;

        if (bytes != null) {
            byteArray = bytes.getBytes(StandardCharsets.ISO_8859_1);
        } else {
            byteArray = null;
        }

        final int offset = params[0];
        final int count = params[1];
        final int delta = params[2];
        final int rotation = params[3];
        final char[] source = new char[count];
        System.arraycopy(JsonHolder.encodedChars, offset, source, 0, count);
        char[] decoded = source;
        if (byteArray != null) {
            decoded = new char[count];
            char previous = '\0';
            for (int k = 0; k < count; ++k) {
                if (byteArray[k] == 1) {
                    decoded[k] = (char)((source[k] << '\u0001') + '\u0001' - previous);
                }
                else {
                    decoded[k] = (char)((source[k] << '\u0001') - previous);
                }
                previous = decoded[k];
            }
        }
        if (rotation > 0) {
            final char[] copy = new char[count];
            System.arraycopy(decoded, 0, copy, 0, count);
            System.arraycopy(copy, 0, decoded, count - rotation, rotation);
            System.arraycopy(copy, rotation, decoded, 0, count - rotation);
        }
        char[] result = decoded;
        if (reverse) {
            result = new char[count];
            for (int l = 0; l < count; ++l) {
                result[l] = decoded[count - l - 1];
            }
        }
        if (delta > 0) {
            for (int i = 0; i < count; ++i) {
                result[i] -= (char)params[2];
            }
        }
        return new String(result);
    }

    static void initStatics() {
        encodedChars = new char[]{};
    }
}
