package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;

final class MapKeyMatcher implements FieldPredicate {
    private static char[] keyChars;
    private static char keyOffset = '\u0003';
    private static int counterA = 1;
    private static int counterB;
    private MetricaDeviceIdReporter outer;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ay$4;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ay$4;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ay$4;-><clinit>()V");
        }
    }

    static void initStaticFields() {
        keyChars = new char[]{};
    }

    MapKeyMatcher(MetricaDeviceIdReporter metricaDeviceIdReporter) {
        this.outer = metricaDeviceIdReporter;
    }

    @Override
    public final boolean accept(ValueAccessor accessor) {
        int tick = counterA + 61;
        counterB = tick % 128;
        if ((accessor.getField().getType().equals(Map.class) ? 47 : 13) != 13) {
            Map map = (Map) accessor.get();
            if ((map != null ? 25 : 83) != 83) {
                int next = counterA + 25;
                counterB = next % 128;
                return map.containsKey(decodeString((byte) 44, 14,
                        "").intern());
            }
        }
        return false;
    }

    // Decodes character pairs through a substitution grid.
    private static String decodeString(byte delta, int length, String encoded) {
        if (keyChars.length == 0) return ""; // the table was blanked: nothing to decode
        Object source = encoded;
        if ((encoded != null ? 10 : 58) != 58) {
            int tick = counterB + 35;
            counterA = tick % 128;
            if (tick % 2 == 0) {
                source = encoded.toCharArray();
                try {
                    ((MapKeyMatcher) null).super$hashCode();
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                source = encoded.toCharArray();
            }
        }
        char[] input = (char[]) source;
        char[] table = keyChars;
        char offset = MapKeyMatcher.keyOffset;
        char[] out = new char[length];
        if ((length % 2 != 0 ? 0 : 1) == 0) {
            length--;
            out[length] = (char) (input[length] - delta);
            int next = counterA + 37;
            counterB = next % 128;
        }
        if (length > 1) {
            int next = counterA + 81;
            counterB = next % 128;
            for (int i = 0; i < length; i += 2) {
                int step = counterB + 125;
                counterA = step % 128;
                char first;
                char second;
                if ((step % 2 == 0 ? 1 : 0) != 0) {
                    first = input[i];
                    second = input[i * 0];
                    if (first == second) {
                        out[i] = (char) (first - delta);
                        out[i + 1] = (char) (second - delta);
                        continue;
                    }
                } else {
                    first = input[i];
                    second = input[i + 1];
                    if (first == second) {
                        out[i] = (char) (first - delta);
                        out[i + 1] = (char) (second - delta);
                        continue;
                    }
                }
                int row1 = CharGrid.rowOf(first, offset);
                int col1 = CharGrid.columnOf(first, offset);
                int row2 = CharGrid.rowOf(second, offset);
                int col2 = CharGrid.columnOf(second, offset);
                if ((col1 == col2 ? 0 : 1) != 0) {
                    if (row1 == row2) {
                        int last = counterB + 31;
                        counterA = last % 128;
                        int nextCol1 = CharGrid.wrapNext(col1, offset);
                        int nextCol2 = CharGrid.wrapNext(col2, offset);
                        int index1 = CharGrid.cellIndex(row1, nextCol1, offset);
                        int index2 = CharGrid.cellIndex(row2, nextCol2, offset);
                        out[i] = table[index1];
                        out[i + 1] = table[index2];
                    } else {
                        int index1 = CharGrid.cellIndex(row1, col2, offset);
                        int index2 = CharGrid.cellIndex(row2, col1, offset);
                        out[i] = table[index1];
                        out[i + 1] = table[index2];
                    }
                } else {
                    int nextRow1 = CharGrid.wrapNext(row1, offset);
                    int nextRow2 = CharGrid.wrapNext(row2, offset);
                    int index1 = CharGrid.cellIndex(nextRow1, col1, offset);
                    int index2 = CharGrid.cellIndex(nextRow2, col2, offset);
                    out[i] = table[index1];
                    out[i + 1] = table[index2];
                }
            }
        }
        return new String(out);
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
