package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

import org.json.JSONObject;

public final class ErrorReporter extends BridgeBase {
    private static char gridSize = '\u0001';
    private static char[] alphabet;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/cv;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/cv;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/dralatec/traceback/i/cv;-><clinit>()V");
        }
    }

    public static Object reportError(AdHandlersListener source, List<Object> args) {

        String errorName = getArg(args, 0, String.class);

        int paramsIndex = args.size() > 2 ? 2 : -1;

        StringBuilder loggerBuilder = new StringBuilder();
        loggerBuilder.append(source.getLogTag());
        loggerBuilder.append(decodePairCipher((byte) 38,1,"`").intern());
        loggerBuilder.append(Integer.toHexString(errorName.hashCode()));

        Throwable exception = getArg(args, 1, Throwable.class);
        JSONObject params = paramsIndex != -1 ? getArg(args, paramsIndex, JSONObject.class) : null;

        String logger = loggerBuilder.toString();
        source.getAgent().sendErrorForIntegration(source.getLogTag(),errorName, logger, exception, params);
        return null;
    }

    // Decodes character pairs through a grid lookup; equal pairs and a trailing odd character are only shifted.
    private static String decodePairCipher(byte shift, int length, String encoded) {
        char[] source = encoded != null ? encoded.toCharArray() : null;
        char[] table = alphabet;
        char size = gridSize;
        char[] result = new char[length];
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (source[length] - shift);
        }
        if (length > 1) {
            for (int index = 0; index < length; index += 2) {
                char first = source[index];
                char second = source[index + 1];
                if (first == second) {
                    result[index] = (char) (first - shift);
                    result[index + 1] = (char) (second - shift);
                    continue;
                }
                int firstRow = CharGrid.rowOf(first, size);
                int firstColumn = CharGrid.columnOf(first, size);
                int secondRow = CharGrid.rowOf(second, size);
                int secondColumn = CharGrid.columnOf(second, size);
                if (firstColumn == secondColumn) {
                    int shiftedFirstRow = CharGrid.shift(firstRow, size);
                    int shiftedSecondRow = CharGrid.shift(secondRow, size);
                    int firstIndex = CharGrid.indexOf(shiftedFirstRow, firstColumn, size);
                    int secondIndex = CharGrid.indexOf(shiftedSecondRow, secondColumn, size);
                    result[index] = table[firstIndex];
                    result[index + 1] = table[secondIndex];
                } else if (firstRow == secondRow) {
                    int shiftedFirstColumn = CharGrid.shift(firstColumn, size);
                    int shiftedSecondColumn = CharGrid.shift(secondColumn, size);
                    int firstIndex = CharGrid.indexOf(firstRow, shiftedFirstColumn, size);
                    int secondIndex = CharGrid.indexOf(secondRow, shiftedSecondColumn, size);
                    result[index] = table[firstIndex];
                    result[index + 1] = table[secondIndex];
                } else {
                    int firstIndex = CharGrid.indexOf(firstRow, secondColumn, size);
                    int secondIndex = CharGrid.indexOf(secondRow, firstColumn, size);
                    result[index] = table[firstIndex];
                    result[index + 1] = table[secondIndex];
                }
            }
        }
        return new String(result);
    }

    static void initStaticFields() {
        alphabet = new char[]{':'};
    }
}
