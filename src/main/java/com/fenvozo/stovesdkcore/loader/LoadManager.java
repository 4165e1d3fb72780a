/*
 * Keeps a static list of started tasks, guarded by its own lock, so that cancel can reach every
 * task still running.
 */
package com.fenvozo.stovesdkcore.loader;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the loaders and cancels the ones still running.
 */
public class LoadManager {

    private static final List<LoadTask<?>> tasks = new ArrayList<>();

    private LoadManager() {
    }

    /**
     * Runs the task on the shared thread pool; its listener is called on the main thread.
     */
    public static void startLoad(LoadTask<?> task) {
        synchronized (tasks) {
            // Walks backwards so that removing an index does not skip the next entry.
            for (int i = tasks.size() - 1; i >= 0; i--) {
                if (tasks.get(i).getStatus() == AsyncTask.Status.FINISHED) {
                    tasks.remove(i);
                }
            }
            tasks.add(task);
        }
        // Runs outside the lock. AsyncTask allows only one execute per task, so the same task
        // object cannot be started twice.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Cancels every started task that has not finished.
     */
    public static void cancel() {
        synchronized (tasks) {
            for (LoadTask<?> task : tasks) {
                if (task.getStatus() != AsyncTask.Status.FINISHED) {
                    // Passing true asks to interrupt the worker thread. Finished tasks are
                    // skipped, and the list is emptied in every case.
                    task.cancel(true);
                }
            }
            tasks.clear();
        }
    }
}
