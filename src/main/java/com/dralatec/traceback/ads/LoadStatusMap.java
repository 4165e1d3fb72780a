/*
 * Builds a table, sized to the number of AdRunner.AgentStatus values, whose slots hold the codes 1
 * through 6, one assignment per status constant. The table is filled only when the static
 * initializer finds the SafeDK SDK enabled; otherwise ordinalMap stays null.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

final class LoadStatusMap {
    static int[] ordinalMap;

    LoadStatusMap() {
    }

    // Each status field is read so that a missing one is skipped via NoSuchFieldError.
    static void initStatics() {
        // The array needs at least six entries: indices 0 through 5 are written and only
        // NoSuchFieldError is caught, so a shorter array would throw
        // ArrayIndexOutOfBoundsException during class initialization.
        ordinalMap = new int[AdRunner.AgentStatus.values().length];
        try {
            int status = AdRunner.AgentStatus.ERROR;
            // The slot written is a fixed literal, not the value of the status that was read, so a
            // skipped field leaves its slot at the default 0.
            ordinalMap[5] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // empty catch block
        }
        try {
            int status = AdRunner.AgentStatus.PENDING;
            ordinalMap[0] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // empty catch block
        }
        try {
            int status = AdRunner.AgentStatus.FAILED;
            ordinalMap[1] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // empty catch block
        }
        try {
            int status = AdRunner.AgentStatus.CONNECTED;
            ordinalMap[2] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // empty catch block
        }
        try {
            int status = AdRunner.AgentStatus.READY;
            ordinalMap[4] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // empty catch block
        }
        try {
            int status = AdRunner.AgentStatus.CLOSED;
            ordinalMap[3] = 6;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // empty catch block
        }
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/aq$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/aq$1;-><clinit>()V");
            LoadStatusMap.initStatics();
            stats.stopMeasure("Lcom/dralatec/traceback/i/aq$1;-><clinit>()V");
        }
    }
}
