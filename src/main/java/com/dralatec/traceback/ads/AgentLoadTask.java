/*
 * Loads one agent class by name for a placement key and hands the new client to AdsManager.
 * safeRun first asks AdsManager.requestConfigs whether to stop. If not, it creates the class by
 * reflection, passing the context and the owner's agent, and calls AdsManager.startClient. When
 * the class is missing, the task only registers a READY runner if ProviderRegistry has a provider
 * for the key. Any other failure registers a LOADING runner and caches the root cause text.
 * registerState stores each new runner in the owner's runners map.
 */
package com.dralatec.traceback.ads;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IAgent;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

import java.util.List;
import java.util.Map;

/**
 * AgentLoadTask instances create agents of type {@code className}
 * and initialize them.
 */
final class AgentLoadTask extends SafeRunnable {
    /**
     * The constructor only stores its arguments; nothing is loaded until safeRun.
     */
    AgentLoadTask(final AdsManager owner, final String className, final Context context,
            final List agents, final String placementKey) {
        mOwner = owner;
        mClassName = className;
        mContext = context;
        mAgents = agents;
        mPlacementKey = placementKey;
    }

    @Override
    public final void safeRun() {
        LogUtils.LogDebug(decryptString(
                (byte) 0,
                (short) 68,
                -56,
                -40116870,
                983482053).intern(), decryptString((byte) 0, (short) 101, -56, -40116880, 983482076).intern() + mClassName);

        try {
            // A true result ends the task before any class is loaded or started.
            if (AdsManager.requestConfigs(mOwner, mContext, mAgents, mPlacementKey,
                    mClassName)) {
                return;
            }

            stepState = (stepCount + 91) % 128;
            final TracebackClient agent;
            // The class needs a public (Context, IAgent) constructor and must be a
            // TracebackClient. A missing constructor, an exception inside the constructor or a
            // failed cast all reach the Throwable branch.
            agent = (TracebackClient) Class.forName(mClassName).getConstructor(Context.class,
                    IAgent.class).newInstance(mContext, AdsManager.accessAgent(mOwner));
            AdsManager.startClient(mOwner, agent, mPlacementKey, mAgents, mContext, mClassName);
        } catch (ClassNotFoundException exc) {
            // A missing class is logged only at debug level, and the READY runner is recorded only
            // when a provider exists for the key.
            if (ProviderRegistry.hasProvider(mPlacementKey)) {
                registerState(mPlacementKey, AdRunner.AgentStatus.READY);
                stepState = (stepCount + 75) % 128;
            }
            LogUtils.LogDebug(decryptString(
                    (byte) 0,
                    (short) 68,
                    -56,
                    -40116870,
                    983482053).intern(), decryptString((byte) 0, (short) 24, -56, -40116877, 983482099).intern() + mClassName + decryptString((byte) 0, (short) 39, -56, -40116921, 983482115).intern());
        } catch (Throwable thr) {
            // Before logging, the root cause's toString is stored under the placement key in the
            // owner's string cache.
            registerState(mPlacementKey, AdRunner.AgentStatus.LOADING);
            AdsManager.accessStringCache(mOwner).put(mPlacementKey, TraceLogger.getRootCause(thr).toString());
            TraceLogger.logErrorAt(decryptString(
                    (byte) 0,
                    (short) 68,
                    -56,
                    -40116870,
                    983482053).intern(), decryptString((byte) 0, (short) 4, -56, -40116884, 983482125).intern() + mClassName, thr, true, true);
        }
    }

    /**
     * Each call creates a new AdRunner with the owner's status listener, so put replaces any
     * runner already mapped to placementKey.
     */
    private void registerState(final String placementKey,
                               final int state) {
        final AdRunner runner;
        final Map<String, AdRunner> agentRunners;

        runner = new AdRunner(placementKey, AdsManager.accessStatusListener(mOwner));
        runner.setStatus(state);

        agentRunners = AdsManager.accessRunners(mOwner);
        agentRunners.put(placementKey, runner);

        // When stepState + 101 is odd, the next line throws after the runner has already been
        // stored.
        final int step = stepState + 101;
        stepCount = step % 128;
        if (step % 2 != 0) {
            // throws NullPointerException
            ((AgentLoadTask) null).superHashCode();
        }
    }

    /** String containing the name of the class of agent to load. */
    private String mClassName;

    /** The context used to load the agent. */
    private Context mContext;

    private AdsManager mOwner;
    private List mAgents;
    private String mPlacementKey;

    private static int stepCount;
    private static int stepState = 1;
    private static byte[] byteTable;
    private static int byteOffset;
    private static short[] shortTable;
    private static int charOffset;
    private static int intOffset;

    /** Decodes an obfuscated string from the static tables. */
    private static String decryptString(final byte code, final short shift, final int length, final int key, final int offset) {
        if (byteTable.length == 0) return ""; // the table was blanked: nothing to decode
        final StringBuilder res = new StringBuilder();

        // All calls in this class pass length -56; with byteOffset 55 that gives -56 + 55 = -1,
        // which selects multiMode, and the char count is then read from the table at intOffset +
        // offset.
        int len = length + byteOffset;
        final boolean multiMode = (len == -1);

        if (multiMode) {
            stepCount = (stepState + 45) % 128;
            if (byteTable == null) {
                len = (short) (shortTable[intOffset + offset] + byteOffset);
            } else {
                len = (byte) (byteTable[intOffset + offset] + byteOffset);
            }
        }

        if (len > 0) {
            // k starts at the table entry for the last char and moves back one entry for each char
            // after the first, which comes from key + charOffset.
            int k = offset + len - 2 + intOffset + (multiMode ? 1 : 0);
            char c = (char) (key + charOffset);
            res.append(c);
            for (int i = 1; i < len; i++) {
                if (byteTable == null) {
                    // Each char is the previous char plus the table entry with shift added, cast
                    // to the table's width and XORed with code, so every char depends on all the
                    // ones before it.
                    c += (short) (shortTable[k] + shift) ^ code;
                    --k;
                } else {
                    stepState = (stepCount + 77) % 128;
                    c += (byte) (byteTable[k] + shift) ^ code;
                    --k;
                }
                res.append(c);
            }
        }
        final String result = res.toString();
        // If stepCount + 15 is even, the next line throws after the string is built.
        final int step = stepCount + 15;
        stepState = step % 128;
        if (step % 2 == 0) {
            // throws NullPointerException
            final int ignored = ((Object[]) null).length;
        }
        return result;
    }

    /**
     * Fills the table and offsets that decryptString reads. It is called only from the static
     * block, and only when the SDK is enabled.
     */
    static void initStaticTables() {
        byteTable = new byte[]{};
        byteOffset = 55;
        charOffset = 40116953;
        intOffset = -983482053;
    }

    /**
     * Returns Object's hashCode; registerState calls it on a null reference.
     */
    private int superHashCode() {
        return super.hashCode();
    }

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ap$7;-><clinit>()V");
        // The tables are set up, and timed by StartTimeStats, only when DexBridge reports the SDK
        // as enabled.
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            final StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ap$7;-><clinit>()V");
            initStaticTables();
            stats.stopMeasure("Lcom/dralatec/traceback/i/ap$7;-><clinit>()V");
        }
    }
}
