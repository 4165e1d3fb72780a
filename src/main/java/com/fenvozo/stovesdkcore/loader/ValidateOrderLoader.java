/*
 * Posts a JSON array of order data to the billing validate-order endpoint and hands back the raw
 * StoveHttpResponse instead of a parsed model. Any exception, including the IOException that
 * checkValidateOrder declares, is caught in onTask and reported as loadFail(39001) with null.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.network.StoveHttpResponse;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.io.IOException;

import org.json.JSONArray;

public class ValidateOrderLoader extends LoadTask<StoveHttpResponse> {

    private static final String TAG = ValidateOrderLoader.class.getSimpleName();

    private Context mContext;
    private JSONArray params;

    public ValidateOrderLoader(Context context, JSONArray params, OnLoadListener<StoveHttpResponse> onLoadListener) {
        super(onLoadListener);

        mContext = context;
        this.params = params;
    }

    @Override
    public StoveHttpResponse onTask() {
        try {
            return checkValidateOrder();
        } catch (Exception e) {
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    private StoveHttpResponse checkValidateOrder() throws IOException {
        StoveLogger.d(TAG, "checkValidateOrder()");

        // The array is serialized with toString; null params throws NullPointerException here,
        // which onTask reports as the same 39001 failure.
        return new StoveUrlRequest().sendJsonPost(mContext, StoveURL.STOVE_SERVER_API_BILLING_VALIDATE_ORDER, params.toString());
    }
}
