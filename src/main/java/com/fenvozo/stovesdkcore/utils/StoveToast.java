/*
 * Toast helpers that show messages only when STOVE_FLAG_SHOW_LOG is set and skip a null context.
 * The showToast overloads call Toast directly on the calling thread. showDevToast posts to the
 * main looper, so any thread can call it, and it formats a method name, code and message into one
 * line.
 */
package com.fenvozo.stovesdkcore.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenvozo.stovesdkcore.StoveConfig;

public class StoveToast {

    public static void showToast(Context context, String msg) {
        // Toast.makeText runs on the current thread here, so callers need a thread with a Looper,
        // normally the main thread.
        if (StoveConfig.STOVE_FLAG_SHOW_LOG == false)
            return;
        if (context == null)
            return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg, int length) {
        if (StoveConfig.STOVE_FLAG_SHOW_LOG == false)
            return;
        if (context == null)
            return;
        Toast.makeText(context, msg, length).show();
    }

    /**
     * The int overloads take a string resource id instead of text.
     */
    public static void showToast(Context context, int resouce) {
        if (StoveConfig.STOVE_FLAG_SHOW_LOG == false)
            return;
        if (context == null)
            return;
        Toast.makeText(context, resouce, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resouce, int length) {
        if (StoveConfig.STOVE_FLAG_SHOW_LOG == false)
            return;
        if (context == null)
            return;
        Toast.makeText(context, resouce, length).show();
    }

    public static void showDevToast(final Context context, final String methodName, final int code, final String message) {
        if (context == null)
            return;
        // A zero-delay post to the main looper shows the toast on the UI thread after any messages
        // already queued.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the runnable runs, not when it is posted. Example:
                // methodName "login", code 0 and message "ok" show "[login] Code : 0 Msg : ok".
                if (StoveConfig.STOVE_FLAG_SHOW_LOG == false)
                    return;
                Toast.makeText(context, "[" + methodName + "] Code : " + code + " Msg : " + message, Toast.LENGTH_SHORT).show();
            }
        }, 0);
    }

    public static void showDevToast(final Context context, final String methodName, final int code, final String message, final int length) {
        if (context == null)
            return;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (StoveConfig.STOVE_FLAG_SHOW_LOG == false)
                    return;
                Toast.makeText(context, "[" + methodName + "] Code : " + code + " Msg : " + message, length).show();
            }
        }, 0);
    }
}
