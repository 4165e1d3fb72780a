/*
 * Drives one purchase as a chain of asynchronous callbacks. onCreate reads the request id, payload
 * and message from the activity's intent and starts the item lookup. The item listener starts the
 * order, the order listener calls requestPurchase, and the market's answer starts the
 * confirmation. Failures in the item and order steps go through endOrRetry and end, while failures
 * from the market and the confirmation go through confirmOrderFailed. The state shared along the
 * chain (order id, market item fields, token ids) is held in fields inherited from
 * StoveCoreIabFragment.
 */
package com.fenvozo.stovesdkcore.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.fenvozo.stovesdkcore.core.StoveCore;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.iab.tstore.OneStoreUtils;
import com.fenvozo.stovesdkcore.iab.tstore.Response;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;
import com.fenvozo.stovesdkcore.models.billing.ItemInfoResult;
import com.fenvozo.stovesdkcore.models.billing.OrderResult;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import standin.tstore.TStoreIap;

/**
 * Purchase screen for the T store (ONE store) market, opened for PURCHASE when that is the market
 * type. Like GoogleIabFragment: the item is looked up and an order made on the purchase server, the
 * T store's purchase request goes through its in-app purchase library with the order id as the
 * payload, and a paid purchase is confirmed on the purchase server; every other answer notifies the
 * result and finishes.
 */
public class TStoreIabFragment extends StoveCoreIabFragment {
    private final String TAG = "TStoreIabFragment";
    /**
     * Defaults to "N", so the market request counts as a subscription only when the item info says
     * "Y".
     */
    private String subscribeYn = "N";

    private LoadTask.OnLoadListener<ItemInfoResult> itemInfoListener = new LoadTask.OnLoadListener<ItemInfoResult>() {
        @Override
        public void onLoadSuccess(ItemInfoResult result) {
            // A null answer ends the purchase with 40000 as a session error and is not retried.
            if (result == null) {
                end(40000, "Session Error. Check Platform Server.");
            } else if (result.getReturn_code() == 0) {
                // Price and type are stored without being checked here; only a missing market item
                // id stops the flow before the order step.
                subscribeYn = result.getContext().getSubscribe_yn();
                marketItemID = result.getContext().getMarketItemID();
                marketItemPrice = result.getContext().getPrice();
                marketItemType = result.getContext().getItemType();
                if (marketItemID == null) {
                    end(31111, "MarketItemId is null");
                    return;
                }
                getOrderId(orderListener);
            } else {
                // The Runnable reruns this same lookup with this listener, so after a successful
                // token refresh the step repeats, and another 90001 would refresh again.
                endOrRetry(result.getReturn_code(), result.getReturn_message(), new Runnable() {
                    @Override
                    public void run() {
                        getItemInfo(itemInfoListener);
                    }
                });
            }
        }

        @Override
        public void onLoadFail(int errorCode, String errorMessage) {
            end(errorCode, errorMessage);
        }
    };

    private LoadTask.OnLoadListener<OrderResult> orderListener = new LoadTask.OnLoadListener<OrderResult>() {
        @Override
        public void onLoadSuccess(OrderResult result) {
            if (result == null) {
                // A null order answer also ends with 40000, but with a network message.
                end(40000, "Network Error.");
            } else if (result.getReturn_code() == 0) {
                // orderId must be set before requestPurchase, because it becomes the market
                // payload and is reported by end.
                orderId = result.getContext().getOrderID();
                requestPurchase();
            } else {
                endOrRetry(result.getReturn_code(), result.getReturn_message(), new Runnable() {
                    @Override
                    public void run() {
                        getOrderId(orderListener);
                    }
                });
            }
        }

        @Override
        public void onLoadFail(int errorCode, String errorMessage) {
            end(errorCode, errorMessage);
        }
    };

    // A purchase server's answer other than success: on 90001 the access token is refreshed and the
    // step runs again; any other code, or a failed refresh, ends the purchase.
    private void endOrRetry(int code, String message, final Runnable retry) {
        // Example: code 90001 refreshes the token and then runs retry; code 12345 ends at once
        // with that code and message.
        if (code != 90001) {
            end(code, message);
            return;
        }
        StoveCore.refreshAccessToken(getActivity(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
            @Override
            public void onComplete(int resultCode, String message, String accessToken) {
                if (resultCode == 0 && !StoveUtils.isNull(accessToken)) {
                    retry.run();
                } else {
                    end(40000, "Session Error. Check Platform Server.");
                }
            }
        });
    }

    private void end(int code, String message) {
        // The developer toast comes first, then the game is notified with the current orderId and
        // payload, and then the screen closes.
        StoveToast.showDevToast(getActivity(), "Purchase", code, message);
        StoveNotifier.notifyPurchase(new PurchaseModel(requestId, code, message, orderId, payload));
        finish();
    }

    private LoadTask.OnLoadListener<ConfirmOrderResult> confirmOrderListener = new LoadTask.OnLoadListener<ConfirmOrderResult>() {
        @Override
        public void onLoadSuccess(ConfirmOrderResult result) {
            if (result == null) {
                // -1 marks a missing confirmation answer, kept apart from the server's codes
                // below.
                confirmOrderFailed(-1, "confirmOrderResult is null");
                return;
            }

            int return_code = result.getReturn_code();
            if (return_code == 0) {
                // On success the order id and payload reported come from the server's confirmation
                // rather than from the fragment's fields.
                StoveNotifier.notifyPurchase(new PurchaseModel(requestId, return_code, result.getReturn_message(),
                        result.getContext().getOrderID(), result.getContext().getPayload()));
                finish();
            } else if (return_code == 90001) {
                StoveCore.refreshAccessToken(getActivity(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                    @Override
                    public void onComplete(int resultCode, String message, String accessToken) {
                        if (resultCode == 0 && !StoveUtils.isNull(accessToken)) {
                            // After a successful refresh the confirmation is sent again with the
                            // stored market order and token ids, through this same listener.
                            confirmOrder(marketOrderId, marketTokenId, confirmOrderListener);
                        } else {
                            confirmOrderFailed(40000, "Session Error. Check Platform Server.");
                        }
                    }
                });
            } else {
                confirmOrderFailed(return_code, result.getReturn_message());
            }
        }

        @Override
        public void onLoadFail(int errorCode, String errorMessage) {
            confirmOrderFailed(errorCode, errorMessage);
        }
    };

    // The T store's purchase request, with the order id as its payload: a paid purchase is
    // confirmed with its transaction id and receipt, a cancel answers the user-cancel code.
    private void requestPurchase() {
        // The order id is passed as the purchase payload, which ties the market purchase to the
        // server-side order created in the previous step.
        TStoreIap.requestPurchase(marketItemID, "Y".equals(subscribeYn), orderId, new TStoreIap.Callback() {
            @Override
            public void onAnswer(String answer) {
                // The raw answer is parsed before it is logged. Success needs isSuccess; code "1"
                // is treated as a user cancel (31105), and any other code as a market error
                // (31002) carrying the market's message.
                Response response = OneStoreUtils.parse(answer);
                StoveLogger.d(TAG, "T store purchase: " + answer);
                if (response.isSuccess()) {
                    // The receipt is also kept in marketTokenId so that the confirmation retry
                    // after a token refresh can send it again.
                    marketTokenId = response.receipt;
                    confirmOrder(response.txid, response.receipt, confirmOrderListener);
                } else if ("1".equals(response.code)) {
                    confirmOrderFailed(31105, "User canceled");
                } else {
                    confirmOrderFailed(31002, response.message);
                }
            }
        });
    }

    public TStoreIabFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            requestId = intent.getStringExtra("palmple_requestid");
            payload = intent.getStringExtra("payload");

            // The item lookup starts only when initPurchase accepts the message; otherwise this
            // method does nothing more.
            if (initPurchase(intent.getStringExtra("palmple_message"))) {
                getItemInfo(itemInfoListener);
            }
        }
    }
}
