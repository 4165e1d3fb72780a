/*
 * Sends a T-store history or cancel request for one product id, turns the text answer into a
 * Response with parse, and then calls the listener. History counts as success only when the
 * answer's code is success and at least one product came back.
 */
package com.fenvozo.stovesdkcore.iab.tstore;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.stovesdkcore.utils.StoveGson;

import standin.tstore.TStoreIap;

/**
 * T-store (ONE store) subscription requests through the T store's in-app purchase library: the
 * purchase history of a product and the cancel of a subscription. The library's answer is parsed
 * into a Response; the listener gets it on the main thread.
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

    /** A successful history answers the product; one never bought is answered as failed. */
    public static void historyRequest(Activity activity, Context context, String productId, final OnHistoryListener listener) {
        // An answer with code "0" but an empty products list gives onResponse(false, null). Only
        // the first product is handed on, even when several came back.
        TStoreIap.requestHistory(productId, new TStoreIap.Callback() {
            @Override
            public void onAnswer(String answer) {
                Response response = parse(answer);
                boolean found = response.isSuccess() && response.products != null && !response.products.isEmpty();
                listener.onResponse(found, found ? response.products.get(0) : null);
            }
        });
    }

    public static void cancelRequest(Activity activity, Context context, String productId, final OnCancelListener listener) {
        TStoreIap.requestCancel(productId, new TStoreIap.Callback() {
            @Override
            public void onAnswer(String answer) {
                // Only the answer's code decides the result; anything other than "0" counts as
                // failed.
                listener.onResponse(parse(answer).isSuccess());
            }
        });
    }

    public static Response parse(String answer) {
        return StoveGson.gson.fromJson(answer, Response.class);
    }
}
