// Stand-in for SafeDK's instrumented thread calls: each passes the call through.
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class DralatecThreadBridge {
    public static void threadStart(Thread thread) {
        thread.start();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static AsyncTask asyncTaskExecute(AsyncTask task, Object... params) {
        return task.execute(params);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static AsyncTask asyncTaskExecuteOnExecutor(AsyncTask task, Executor executor, Object... params) {
        return task.executeOnExecutor(executor, params);
    }
}
