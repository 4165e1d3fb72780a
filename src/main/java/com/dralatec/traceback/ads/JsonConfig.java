/*
 * Reads an ad configuration from a JSON string: the constructor parses it once and copies five
 * top-level strings into fields, looking each up under a key decoded at runtime from the static
 * keyChars table. The parsed JSONObject is kept, so getAssets, getMetadata, getEntries and getTags
 * each build their object from a nested section on first call and return the cached field
 * afterwards. The static initializer fills keyChars and keySeed only when DexBridge reports the
 * "com.dralatec" SDK enabled, timing that step with StartTimeStats. counterA and counterB are
 * static values that the methods step modulo 128 and share across all instances.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonConfig {
    private static char[] keyChars;
    private static int counterA = 1;
    private static long keySeed;
    private static int counterB;
    private List<String> tags;
    private ServiceInfo metadata;
    private JSONObject json;
    private VariableScope handler;
    private VariableScope entries;
    private Map<String, PlacementConfig> assets;
    private String hash;
    private String name;
    private String checksum;
    private String description;
    private String url;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/de;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/de;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/de;-><clinit>()V");
        }
    }

    // Decodes a string stored in keyChars by XOR with the index-scaled key seed and the given char.
    private static String decodeString(int length, char seed, int offset) {
        // Each call reads the characters keyChars[offset] to keyChars[offset + length - 1], so
        // callers must pass an offset and length that stay inside the table.
        if (keyChars.length == 0) return ""; // the table was blanked: nothing to decode
        char[] buffer = new char[length];
        int idx = 0;
        while (idx < length) {
            counterA = (counterB + 7) % 128;
            // Each output char is the table char XOR idx*keySeed XOR seed, cut to 16 bits by the
            // cast; at idx 0 the keySeed term is zero, so the first char is just the table char
            // XOR seed.
            buffer[idx] = (char) (keyChars[offset + idx] ^ idx * keySeed ^ seed);
            idx++;
            counterB = (counterA + 69) % 128;
        }
        String decodedVal = new String(buffer);
        return decodedVal;
    }

    /**
     * Parses the raw JSON and keeps the handler for the VariableScope that getAssets builds later.
     */
    public JsonConfig(String json, VariableScope handler) {
        try {
            this.json = new JSONObject(json);
            this.handler = handler;
            // The key slices sit end to end in keyChars: 4 chars at 0, 11 at 4, 7 at 15, 6 at 22,
            // 6 at 28 and 31 at 34, so the next slice used elsewhere starts at 65.
            this.name =
                    this.json.optString(decodeString(4, '\u034a', 0).intern());
            this.description =
                    this.json.optString(decodeString(11, '\u5fea', 4).intern());
            this.url = this.json.optString(decodeString(7, '\u40c7', 15).intern());
            this.hash = this.json.optString(decodeString(6, '\0', 22).intern());
            this.checksum = this.json.optString(decodeString(6, '\uf47c', 28).intern());
        } catch (Throwable th) {
            // A failure leaves the field being read and every field after it at null; the error is
            // logged under this.name, which is still null if the failure came before the name was
            // read.
            TraceLog.logError(this.name, decodeString(31, '\0', 34)
                    .intern(), th);
        }
    }

    public final String getName() {
        int step = counterB + 61;
        counterA = step % 128;
        String value = this.name;
        if (step % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return value;
    }

    public final String getDescription() {
        int step = counterA + 113;
        counterB = step % 128;
        String value = this.description;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return value;
    }

    public final String getUrl() {
        String value;
        int step = counterA + 1;
        counterB = step % 128;
        value = this.url;
        if (step % 2 != 0) {
            int i = 99 / 0;
        }
        counterA = (counterB + 111) % 128;
        return value;
    }

    public final String getHash() {
        counterB = (counterA + 55) % 128;
        String value = this.hash;
        counterA = (counterB + 65) % 128;
        return value;
    }

    public final String getChecksum() {
        int step = counterA + 19;
        counterB = step % 128;
        String value = this.checksum;
        if (step % 2 != 0) {
            ((JsonConfig) null).superHashCode();
        }
        return value;
    }

    public final VariableScope getAssets() {
        int step = counterB + 103;
        counterA = step % 128;
        if (step % 2 == 0) {
            ((JsonConfig) null).superHashCode();
        }
        // The scope is built on first call only; later calls skip this block and return the cached
        // field.
        if (this.entries == null) {
            final JsonConfig owner = this;
            // Every value of the nested object is read through the reader below, and the resulting
            // map is wrapped with the constructor's handler and the flag true.
            this.entries = new VariableScope(
                    JsonUtils.toMap(this.json.optJSONObject(decodeString(6, '\u9cee', 65)
                            .intern()), new JsonUtils.ObjectValueReader<Object>() {
                        private static int counterA;
                        private static int counterB = 1;
                        private static long seed = -2532856911544144703L;

                        static {
                            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/de$5;-><clinit>()V");
                            if (DexBridge.isSDKEnabled("com.dralatec")) {
                                StartTimeStats instance = StartTimeStats.getInstance();
                                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/de$5;-><clinit>()V");
                                initStaticFields();
                                instance.stopMeasure("Lcom/dralatec/traceback/i/de$5;-><clinit>()V");
                            }
                        }

                        @Override
                        public final Object readValue(JSONObject raw, String key) {
                            Object parsed;
                            try {
                                // The config name is passed as context to both the tokenizer and
                                // the parser, and the raw string is given to the tokenizer twice.
                                String name = owner.name;
                                String str = raw.optString(key);
                                List<Token> tokens = FormatTokenizer.tokenize(name, str, str);
                                parsed = new ExpressionParser(name, str).parse(tokens);
                            } catch (Throwable th) {
                                // A value that fails to tokenize or parse is logged with its key
                                // and raw text, and readValue returns null for it instead of
                                // throwing.
                                TraceLog.logError(owner.name, new StringBuilder()
                                        .append(decodeString("").intern()).append(key)
                                        .append(decodeString("").intern())
                                        .append(raw.optString(key)).toString(), th);
                                return null;
                            }
                            int step = counterA + 111;
                            counterB = step % 128;
                            if (step % 2 == 0) {
                                int i = 5 / 0;
                            }
                            return parsed;
                        }

                        // Decodes a string after CharShuffler; the first four chars are the XOR key.
                        private static String decodeString(String encoded) {
                            if ("".equals(encoded)) return ""; // the text was blanked: nothing to decode
                            char[] chars = null;
                            if (encoded != null) {
                                chars = encoded.toCharArray();
                                counterA = (counterB + 69) % 128;
                            }
                            char[] cSet = CharShuffler.permuteChars(seed, chars);
                            int off = 4;
                            while (off < cSet.length) {
                                counterA = (counterB + 39) % 128;
                                // Position off is XORed with key char off % 4 and with (off -
                                // 4)*seed; at off = 4 it uses key char 0 and the seed term is
                                // zero.
                                cSet[off] = (char) (cSet[off] ^ cSet[off % 4] ^ (off - 4) * seed);
                                off++;
                            }
                            // Skipping the four key chars makes the result four chars shorter than
                            // the permuted array.
                            String decodedStr = new String(cSet, 4, cSet.length - 4);
                            return decodedStr;
                        }

                        static void initStaticFields() {}
                    }), this.handler, true);
            // After the map is built, each element of the array is parsed from its string form by
            // ValueParser and defined as a variable in the new scope.
            this.entries.defineVariables(JsonUtils.mapJsonArray(this.json.optJSONArray(decodeString(7, '\u7eee', 71)
                    .intern()), new JsonUtils.ArrayItemReader() {
                @Override
                public final Object readValue(JSONArray array, int index) {
                    return ValueParser.parse(array.optString(index));
                }
            }));
        }
        VariableScope value = this.entries;
        counterA = (counterB + 3) % 128;
        return value;
    }

    public final ServiceInfo getMetadata() {
        int step = counterA + 45;
        counterB = step % 128;
        if (step % 2 != 0) {
            ((JsonConfig) null).superHashCode();
        }
        if (this.metadata == null) {
            // Built on first call from the nested object and cached, so later calls return the
            // same ServiceInfo.
            this.metadata = new ServiceInfo(this.json.optJSONObject(decodeString(9, '\0', 78)
                    .intern()));
            counterA = (counterB + 85) % 128;
        }
        ServiceInfo value = this.metadata;
        counterB = (counterA + 109) % 128;
        return value;
    }

    public final Map<String, PlacementConfig> getEntries() {
        counterB = (counterA + 117) % 128;
        if (this.assets == null) {
            final JsonConfig owner = this;
            // Maps each key of the nested object to a PlacementConfig built from the config name,
            // that key and the object stored under it.
            this.assets = JsonUtils.toMap(this.json.optJSONObject(decodeString(9, '\u44da', 87).intern()), new JsonUtils.ObjectValueReader() {
                @Override
                public final Object readValue(JSONObject raw, String key) {
                    return new PlacementConfig(owner.name, key, raw.optJSONObject(key));
                }
            });
        }
        Map<String, PlacementConfig> value = this.assets;
        int step = counterB + 119;
        counterA = step % 128;
        if (step % 2 == 0) {
            int i = 84 / 0;
        }
        return value;
    }

    public final List<String> getTags() {
        int step = counterB + 59;
        counterA = step % 128;
        if (step % 2 == 0) {
            int i = 3 / 0;
        }
        if (this.tags == null) {
            // Each array element is read as a string and passed through ValueParser; the list is
            // cached after the first call.
            this.tags = JsonUtils.mapJsonArray(this.json.optJSONArray(decodeString(8, '\0', 96)
                    .intern()), new JsonUtils.ArrayItemReader() {
                @Override
                public final Object readValue(JSONArray raw, int index) {
                    return ValueParser.parse(raw.optString(index));
                }
            });
        }
        List<String> value = this.tags;
        int next = counterA + 121;
        counterB = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return value;
    }

    /**
     * Called only from the static initializer, and only when the SDK is reported enabled.
     */
    static void initStaticFields() {
        keyChars = new char[]{};
        keySeed = -1101926604904976436L;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
