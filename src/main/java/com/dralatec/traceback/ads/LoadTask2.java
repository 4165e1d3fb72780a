/*
 * Loads one event off the main thread: doInBackground calls the getter when the TaskLoader's store
 * is connected, logs the event's JSON, and posts SuccessRunnable or ErrorRunnable through
 * MainHandler. When the store is not connected it registers a ReadyCallback, which later
 * re-executes through the TaskLoader with the same listener and getter.
 */
package com.dralatec.traceback.ads;

import android.os.AsyncTask;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

/** Background task that loads an event once the store is connected. */
final class LoadTask2 extends AsyncTask<Object, Object, Object> {

    /**
     * Subtracted from every char in decodeText after offset is added.
     */
    private static int charShift = 24;
    final TaskLoader taskLoader;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ih$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ih$1;-><clinit>()V");
            staticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ih$1;-><clinit>()V");
        }
    }

    LoadTask2(TaskLoader taskLoader) {
        this.taskLoader = taskLoader;
    }

    @Override
    protected final Object doInBackground(Object[] params) {

        // params must hold the listener first and the getter second; a wrong type throws
        // ClassCastException before the try block.
        final TrackedEventListener ccallback = (TrackedEventListener) params[0];
        final TaskLoader.Getter getter = (TaskLoader.Getter) params[1];

        if (taskLoader.store.isConnected()) {
            try {
                TrackedEvent event = getter.get();
                if (event != null) {
                    String json = HttpHelper.extractJson(event);

                    LogUtils.LogDebug(TaskLoader.logTag, decodeText("", true, 39, 46, 117).intern() + json);

                    MainHandler.runOnMainThread(new SuccessRunnable(this, ccallback, event));
                } else {
                    MainHandler.runOnMainThread(new ErrorRunnable(this, event, ccallback));
                }
            } catch (Exception e) {
                // Failures from the getter or logging reach the listener here on the background
                // thread, not via MainHandler, with a null event.
                ccallback.onEventError(null, decodeText("", false, 1, 30, 119).intern() + e.getLocalizedMessage());
            }
        } else {
            // Retry once the store reports it is ready.
            taskLoader.store.addListener(new ReadyCallback(this, ccallback, getter));
        }
        return null;
    }

    // Decodes a string literal: shifts each char, then rotates and optionally reverses.
    private static String decodeText(String text, boolean reverse, int rotate, int length, int offset) {
        if ("".equals(text)) return ""; // the text was blanked: nothing to decode
        char[] table = text != null ? text.toCharArray() : null;
        char[] buf = new char[length];

        for (int i = 0; i < length; ++i) {
            // Each char becomes input + offset - charShift; with offset 117 and charShift 24 a
            // char rises by 93.
            buf[i] = (char) (table[i] + offset);
            buf[i] -= charShift;
        }

        if (rotate > 0) {
            // Rotates left by rotate: with length 5 and rotate 2, abcde becomes cdeab, since the
            // first copy moves the leading chars to the end and the second moves the rest to the
            // front.
            char[] newBuf = new char[length];
            System.arraycopy(buf, 0, newBuf, 0, length);
            System.arraycopy(newBuf, 0, buf, length - rotate, rotate);
            System.arraycopy(newBuf, rotate, buf, 0, length - rotate);
        }

        if (reverse) {
            char[] newBuf = new char[length];
            for (int j = 0; j < length; ++j) {
                newBuf[j] = buf[length - j - 1];
            }
            buf = newBuf;
        }

        return new String(buf);
    }

    static void staticInit() {
    }
}
