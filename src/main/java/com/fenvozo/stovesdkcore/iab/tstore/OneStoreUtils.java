package com.fenvozo.stovesdkcore.iab.tstore;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * T-store (ONE store) subscription requests: purchase history of a product and cancel of a
 * subscription. This build carries no T-store in-app purchase library, so no request can reach
 * the store: each request is answered as failed, on the main thread.
 */
public class OneStoreUtils {

    public interface OnHistoryListener {
        void onResponse(boolean isSuccess, Response.Product product);
    }

    public interface OnCancelListener {
        void onResponse(boolean isSuccess);
    }

    private OneStoreUtils() {
    }

    public static void historyRequest(Activity activity, Context context, String productId, final OnHistoryListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(false, null);
            }
        });
    }

    public static void cancelRequest(Activity activity, Context context, String productId, final OnCancelListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(false);
            }
        });
    }
}
