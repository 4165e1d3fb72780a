package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

public class FirebaseCloudMessagingThreadBridge {

    public static AsyncTask<Object, Object, Object> asyncTaskExecute(AsyncTask targetInstance, Object... params) {
        Logger.d("FirebaseCloudMessagingThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/FirebaseCloudMessagingThreadBridge;->asyncTaskExecute(Landroid/os/AsyncTask;[Ljava/lang/Object;)Landroid/os/AsyncTask;");
        ThreadBridge.sendThreadReport("com.google.firebase.messaging");
        return targetInstance.execute(params);
    }

    public static void executorExecute(Executor targetInstance, Runnable runnable) {
        Logger.d("FirebaseCloudMessagingThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/FirebaseCloudMessagingThreadBridge;->executorExecute(Ljava/util/concurrent/Executor;Ljava/lang/Runnable;)V");
        ThreadBridge.sendThreadReport("com.google.firebase.messaging");
        targetInstance.execute(runnable);
    }
}
