package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class StringBundle {
    private String secondary;
    private String secondaryLabel;
    private String primaryLabel;
    private String primary;
    private static int flowIndex = 1;
    private static int flowCounter;
    private static char[] charTable;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ij;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ij;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ij;-><clinit>()V");
        }
    }

    StringBundle(String primary, String primaryLabel, String secondary, String secondaryLabel, byte marker) {
        this(primary, primaryLabel, secondary, secondaryLabel);
    }

    private StringBundle(String primary, String primaryLabel, String secondary, String secondaryLabel) {
        this.primary = primary;
        this.primaryLabel = primaryLabel;
        this.secondary = secondary;
        this.secondaryLabel = secondaryLabel;
    }

    public final String getPrimary() {
        int i = flowCounter + 113;
        flowIndex = i % 128;
        String str;
        if ((i % 2 == 0 ? 1 : 0) != 1) {
            str = this.primary;
        } else {
            str = this.primary;
            try {
                ((StringBundle) null).superHashCode();
            } catch (Throwable error) {
                throw error;
            }
        }
        return str;
    }

    public final String getSecondary() {
        int i = flowIndex + 49;
        flowCounter = i % 128;
        int parity = i % 2;
        String str = this.secondary;
        int next = flowCounter + 105;
        flowIndex = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 0) {
            try {
                ((StringBundle) null).superHashCode();
                return str;
            } catch (Throwable error) {
                throw error;
            }
        }
        return str;
    }

    public final String describe() {
        String str = new StringBuilder()
                .append(decode(true, "", new int[]{}).intern())
                .append(this.primary).append(decode(true, "", new int[]{}).intern()).append(this.primaryLabel)
                .append(decode(false, "", new int[]{}).intern()).append(this.secondary)
                .append(decode(false, "", new int[]{}).intern()).append(this.secondaryLabel).toString();
        int i = flowIndex + 11;
        flowCounter = i % 128;
        int parity = i % 2;
        return str;
    }

    // Rebuilds a string from a slice of the character table, optionally masked, rotated, reversed and shifted
    private static String decode(boolean reverse, String maskText, int[] params) {
        if (charTable.length == 0) return ""; // the table was blanked: nothing to decode
        try {
            Object source = maskText;
            int i = flowCounter + 39;
            flowIndex = i % 128;
            int branch = i % 2 == 0 ? 88 : 39;
            int index = 0;
            if (branch != 39) {
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable error) {
                    throw error;
                }
                if (maskText != null) {
                    source = maskText.getBytes("ISO-8859-1");
                }
            } else if ((maskText != null ? 0 : 1) == 0) {
                source = maskText.getBytes("ISO-8859-1");
            }
            byte[] mask = (byte[]) source;
            int start = params[0];
            int count = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = charTable;
            char[] slice = new char[count];
            System.arraycopy(table, start, slice, 0, count);
            char[] unmasked;
            if ((mask != null ? 1 : 0) == 1) {
                int j = flowIndex + 61;
                flowCounter = j % 128;
                int parity = j % 2;
                unmasked = new char[count];
                char previous = '\0';
                for (int k = 0; (k < count ? 27 : 81) == 27; k++) {
                    if (mask[k] == 1) {
                        unmasked[k] = (char) ((slice[k] << 1) + 1 - previous);
                    } else {
                        unmasked[k] = (char) ((slice[k] << 1) - previous);
                    }
                    previous = unmasked[k];
                }
            } else {
                unmasked = slice;
            }
            if (rotation > 0) {
                int j = flowCounter + 87;
                flowIndex = j % 128;
                if ((j % 2 == 0 ? 1 : 0) != 1) {
                    char[] copy = new char[count];
                    System.arraycopy(unmasked, 0, copy, 0, count);
                    int split = count - rotation;
                    System.arraycopy(copy, 0, unmasked, split, rotation);
                    System.arraycopy(copy, rotation, unmasked, 0, split);
                } else {
                    char[] copy = new char[count];
                    System.arraycopy(unmasked, 1, copy, 0, count);
                    System.arraycopy(copy, 0, unmasked, count - rotation, rotation);
                    System.arraycopy(copy, rotation, unmasked, 1, count >>> rotation);
                }
            }
            char[] ordered;
            if ((reverse ? 19 : 80) != 80) {
                ordered = new char[count];
                for (int k = 0; k < count; k++) {
                    ordered[k] = unmasked[count - k - 1];
                }
            } else {
                ordered = unmasked;
            }
            if (shift > 0) {
                int j = flowIndex + 43;
                flowCounter = j % 128;
                int parity = j % 2;
                for (; index < count; index++) {
                    ordered[index] -= params[2];
                }
            }
            return new String(ordered);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    static void initStatics() {
        charTable = new char[]{};
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class CipherBundle extends StringBundle {
        private static int[] cipherKey;
        private static int flowIndex = 1;
        private static int flowCounter;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ij$c;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ij$c;-><clinit>()V");
                initCipherStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/ij$c;-><clinit>()V");
            }
        }

        public CipherBundle(String primary, String secondary) {
            super(primary, decodeCipher(new int[]{}, 2).intern(), secondary,
                    decodeCipher(new int[]{}, 6).intern(), (byte) 0);
        }

        // Decrypts packed character pairs block by block and keeps the first length characters
        private static String decodeCipher(int[] packed, int length) {
            if (cipherKey.length == 0) return ""; // the table was blanked: nothing to decode
            char[] block = new char[4];
            char[] chars = new char[packed.length << 1];
            int[] key = (int[]) cipherKey.clone();
            int index = 0;
            while ((index < packed.length ? 56 : 21) != 21) {
                int i = flowCounter + 103;
                flowIndex = i % 128;
                int parity = i % 2;
                block[0] = (char) (packed[index] >> 16);
                block[1] = (char) packed[index];
                int next = index + 1;
                block[2] = (char) (packed[next] >> 16);
                block[3] = (char) packed[next];
                CharBlockCipher.transform(block, key, false);
                int offset = index << 1;
                chars[offset] = block[0];
                chars[offset + 1] = block[1];
                chars[offset + 2] = block[2];
                chars[offset + 3] = block[3];
                index += 2;
                int j = flowCounter + 59;
                flowIndex = j % 128;
                if (j % 2 == 0) {}
            }
            return new String(chars, 0, length);
        }

        static void initCipherStatics() {
            cipherKey = new int[]{};
        }
    }

    public static final class XorBundle extends StringBundle {
        private static long xorKey = 858173123889852627L;
        private static int flowIndex = 1;
        private static int flowCounter;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ij$e;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ij$e;-><clinit>()V");
                initXorStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/ij$e;-><clinit>()V");
            }
        }

        public XorBundle(String primary, String secondary) {
            super(primary, decodeXor("").intern(), secondary,
                    decodeXor("").intern(), (byte) 0);
        }

        // The first character is the per-position key; the rest are XOR-encoded with it and the long key
        private static String decodeXor(String encoded) {
            if ("".equals(encoded)) return ""; // the text was blanked: nothing to decode
            Object source = encoded;
            int i = flowCounter + 29;
            flowIndex = i % 128;
            int parity = i % 2;
            int index = 1;
            toChars: {
                if (parity == 0) {
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable error) {
                        throw error;
                    }
                    if (encoded == null) {
                        break toChars;
                    }
                } else if ((encoded != null ? 1 : 0) != 1) {
                    break toChars;
                }
                source = encoded.toCharArray();
                int j = flowCounter + 35;
                flowIndex = j % 128;
                int jParity = j % 2;
            }
            char[] chars = (char[]) source;
            char keyChar = chars[0];
            char[] decoded = new char[chars.length - 1];
            int k = flowCounter + 23;
            flowIndex = k % 128;
            if (k % 2 == 0) {}
            for (; index < chars.length; index++) {
                decoded[index - 1] = (char) (int) (chars[index] ^ index * keyChar ^ xorKey);
            }
            return new String(decoded);
        }

        static void initXorStatics() {}
    }

    public static final class DeltaBundle extends StringBundle {
        private static int flowCounter;
        private static byte[] byteTable;
        private static short[] shortTable;
        private static int lengthOffset;
        private static int charOffset;
        private static int tableOffset;
        private static int flowIndex = 1;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ij$b;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ij$b;-><clinit>()V");
                initDeltaStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/ij$b;-><clinit>()V");
            }
        }

        public DeltaBundle(String primary, String secondary) {
            super(primary, decodeDelta(794746083, -2121430979, (byte) 0, (short) 4, -26).intern(), secondary,
                    decodeDelta(794746087, -2121430972, (byte) 0, (short) 23, -26).intern(), (byte) 0);
        }

        // Builds a string from a start character plus deltas read backwards from the byte or short table
        private static String decodeDelta(int index, int startChar, byte xorMask, short bias, int lengthCode) {
            if (byteTable.length == 0) return ""; // the table was blanked: nothing to decode
            StringBuilder builder = new StringBuilder();
            int length = lengthCode + lengthOffset;
            int extra = 0;
            int position = 1;
            int fromTable;
            if (length == -1) {
                int i = flowCounter + 95;
                flowIndex = i % 128;
                int parity = i % 2;
                fromTable = 1;
            } else {
                fromTable = 0;
            }
            if (fromTable != 0) {
                if ((byteTable != null ? 0 : 1) != 0) {
                    length = (short) (shortTable[tableOffset + index] + lengthOffset);
                } else {
                    length = (byte) (byteTable[tableOffset + index] + lengthOffset);
                }
            }
            if (length > 0) {
                int base = index + length - 2 + tableOffset;
                if ((fromTable != 0 ? 1 : 0) == 1) {
                    int i = flowIndex + 101;
                    flowCounter = i % 128;
                    if (i % 2 != 0) {}
                    extra = 1;
                }
                int cursor = base + extra;
                char current = (char) (startChar + charOffset);
                builder.append(current);
                for (; position < length; position++) {
                    byte[] bytes = byteTable;
                    int previous;
                    if (bytes != null) {
                        previous = cursor - 1;
                        current += (byte) (bytes[cursor] + bias) ^ xorMask;
                        int i = flowIndex + 35;
                        flowCounter = i % 128;
                        int parity = i % 2;
                    } else {
                        short[] shorts = shortTable;
                        previous = cursor - 1;
                        current += (short) (shorts[cursor] + bias) ^ xorMask;
                    }
                    cursor = previous;
                    builder.append(current);
                }
            }
            return builder.toString();
        }

        static void initDeltaStatics() {
            byteTable = new byte[]{};
            charOffset = 2121431078;
            lengthOffset = 25;
            tableOffset = -794746083;
        }
    }

    public static final class CharTableBundle extends StringBundle {
        private static int flowIndex = 1;
        private static char[] tableChars;
        private static int flowCounter;

        static {
            Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ij$a;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.dralatec")) {
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ij$a;-><clinit>()V");
                initTableStatics();
                instance.stopMeasure("Lcom/dralatec/traceback/i/ij$a;-><clinit>()V");
            }
        }

        public CharTableBundle(String primary, String secondary) {
            super(primary, decodeTable(false, "\u0001\u0001", new int[]{}).intern(), secondary,
                    decodeTable(true, "\u0001\u0001\u0001\u0001\u0001\u0001", new int[]{}).intern(), (byte) 0);
        }

        // Rebuilds a string from a slice of this class's character table, optionally masked, rotated, reversed and shifted
        private static String decodeTable(boolean reverse, String maskText, int[] params) {
            if (tableChars.length == 0) return ""; // the table was blanked: nothing to decode
            try {
                Object source = maskText;
                int i = flowCounter + 27;
                flowIndex = i % 128;
                int parity = i % 2;
                int index = 0;
                toBytes: {
                    if (parity == 0) {
                        try {
                            int quotient = 80 / 0;
                        } catch (Throwable error) {
                            throw error;
                        }
                        if (maskText == null) {
                            break toBytes;
                        }
                    } else if (maskText == null) {
                        break toBytes;
                    }
                    int j = flowIndex + 41;
                    flowCounter = j % 128;
                    if (j % 2 != 0) {
                        source = maskText.getBytes("ISO-8859-1");
                        try {
                            int length = ((Object[]) null).length;
                        } catch (Throwable error) {
                            throw error;
                        }
                    } else {
                        source = maskText.getBytes("ISO-8859-1");
                    }
                }
                byte[] mask = (byte[]) source;
                int start = params[0];
                int count = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] table = CharTableBundle.tableChars;
                char[] slice = new char[count];
                System.arraycopy(table, start, slice, 0, count);
                char[] unmasked;
                if (mask != null) {
                    unmasked = new char[count];
                    char previous = '\0';
                    for (int k = 0; (k < count ? 0 : 1) != 1; k++) {
                        if (mask[k] == 1) {
                            unmasked[k] = (char) ((slice[k] << 1) + 1 - previous);
                        } else {
                            unmasked[k] = (char) ((slice[k] << 1) - previous);
                        }
                        previous = unmasked[k];
                    }
                } else {
                    unmasked = slice;
                }
                if ((rotation > 0 ? 1 : 0) == 1) {
                    char[] copy = new char[count];
                    System.arraycopy(unmasked, 0, copy, 0, count);
                    int split = count - rotation;
                    System.arraycopy(copy, 0, unmasked, split, rotation);
                    System.arraycopy(copy, rotation, unmasked, 0, split);
                }
                char[] ordered;
                if ((reverse ? 2 : 89) != 89) {
                    ordered = new char[count];
                    for (int k = 0; k < count; k++) {
                        ordered[k] = unmasked[count - k - 1];
                    }
                } else {
                    ordered = unmasked;
                }
                if (shift > 0) {
                    int j = flowCounter + 81;
                    flowIndex = j % 128;
                    int jParity = j % 2;
                    int step = flowIndex + 109;
                    while (true) {
                        flowCounter = step % 128;
                        int stepParity = step % 2;
                        if (index >= count) {
                            break;
                        }
                        ordered[index] -= params[2];
                        index++;
                        step = flowIndex + 41;
                    }
                }
                return new String(ordered);
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        static void initTableStatics() {
            tableChars = new char[]{};
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
