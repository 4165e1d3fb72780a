/*
 * Provides process-wide Handlers: one bound to the main Looper and one on a lazily created
 * background HandlerThread for worker posts. The static methods let callers run or post work on
 * either thread. The static initializer builds the decode tables and the main handler only when
 * the SDK reports itself enabled. Every main-thread method therefore needs that initializer to
 * have taken that branch.
 */
package com.dralatec.traceback.ads;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DralatecThreadBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.SafeRunnable;

public final class MainHandler {

    private static byte[] encodedBytes;
    private static short[] encodedShorts;
    private static int charBase;
    private static int lengthOffset;
    private static int indexOffset;
    /**
     * Stays null until staticInit runs.
     */
    private static Handler mainHandler;
    /**
     * Created on first use by getWorkerHandler and never reset here, so later posts reuse the same
     * thread.
     */
    private static Handler workerHandler;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/o;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/o;-><clinit>()V");
            staticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/o;-><clinit>()V");
        }
    }

    static void staticInit() {
        initDecodeTables();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Runs the specified runnable on the UI (main) thread. If called
     * from the UI thread, will invoke immediately.
     *
     * @param runnable The runnable to run on the UI thread
     */
    public static void runOnMainThread(Runnable runnable) {
        // If on main thread, invoke immediately
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // From any other thread the runnable is queued and runs later on the main thread,
            // after work already in the queue.
            mainHandler.post(runnable);
        }
    }

    public static void postToMainThread(Runnable runnable) {
        // Always queues, even when the caller is already on the main thread, so the runnable runs
        // after the current call returns.
        mainHandler.post(runnable);
    }

    public static void postToMainDelayed(SafeRunnable event, long delayMillis) {
        mainHandler.postDelayed(event, delayMillis);
    }

    public static void postToWorker(Runnable runnable) {
        getWorkerHandler().post(runnable);
    }

    public static void postToWorkerDelayed(Runnable runnable, long delayMillis) {
        getWorkerHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Synchronized so that concurrent first calls create only one worker thread and handler.
     */
    private static synchronized Handler getWorkerHandler() {
        if (null == workerHandler) {
            final HandlerThread thread = new HandlerThread(decode((short) 0, -975997086, 1488799279, (byte) -92, -59).intern());
            DralatecThreadBridge.threadStart(thread);
            // getLooper waits for the started thread to prepare its Looper, so the start call must
            // come before it.
            workerHandler = new Handler(thread.getLooper());
        }
        return workerHandler;
    }

    // Decodes an obfuscated string from the encoded tables.
    private static String decode(short delta, int firstChar, int startIndex, byte key, int lengthSeed) {
        if (encodedBytes.length == 0) return ""; // the table was blanked: nothing to decode
        StringBuilder builder = new StringBuilder();
        // A computed length of -1 means the real length is read from the table at startIndex. The
        // chars then begin one slot further on.
        int length = lengthSeed + lengthOffset;
        boolean lengthFromTable = length == -1;
        if (lengthFromTable) {
            byte[] bytes = encodedBytes;
            if (bytes != null) {
                length = (byte) (bytes[indexOffset + startIndex] + lengthOffset);
            } else {
                length = (short) (encodedShorts[indexOffset + startIndex] + lengthOffset);
            }
        }
        if (length > 0) {
            // Entries are read from the highest index downward. Each step adds the entry plus
            // delta, XORed with key, to the running char, so every char depends on the one before.
            int index = startIndex + length - 2 + indexOffset + (lengthFromTable ? 1 : 0);
            char c = (char) (firstChar + charBase);
            builder.append(c);
            for (int i = 1; i < length; i++) {
                if (encodedBytes == null) {
                    c += (short) (encodedShorts[index] + delta) ^ key;
                } else {
                    c += (byte) (encodedBytes[index] + delta) ^ key;
                }
                index--;
                builder.append(c);
            }
        }
        return builder.toString();
    }

    static void initDecodeTables() {
        encodedBytes = new byte[]{};
        charBase = 975997170;
        lengthOffset = 69;
        indexOffset = -1488799279;
    }
}
