/*
 * Test-only path that sends a past in-app purchase to the server for confirmation and then
 * consumes it. restorePurchaseFromHistoryForTest acts only when no pending restore records are
 * stored locally. It then sets up an IabHelper with the stored billing key and, once setup
 * succeeds, queries purchase history asynchronously. The query callback sends the purchase's
 * payload, order id and token through RestoreConfirmOrderLoader and, without waiting for that
 * load, starts consuming the same item. The helper is disposed only when setup fails; on the
 * success path it stays alive for the query and consume callbacks.
 */
package com.fenvozo.stovesdkcore.utils;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.iab.google.IabHelper;
import com.fenvozo.stovesdkcore.iab.google.IabResult;
import com.fenvozo.stovesdkcore.iab.google.Inventory;
import com.fenvozo.stovesdkcore.iab.google.Purchase;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.RestoreConfirmOrderLoader;
import com.fenvozo.stovesdkcore.models.OrderRestoreInfoEntity;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;

import java.util.ArrayList;

public class StoveBillingTestUtil {
    private final String TAG = StoveBillingTestUtil.class.getSimpleName();

    public StoveBillingTestUtil() {
    }

    /**
     * Restoring from history runs only when the stored restore list is null or empty; when any
     * records exist the method returns without doing anything.
     */
    public void restorePurchaseFromHistoryForTest(final Context context, final String onestoreItemId, final String gpaItemId, final long nicknameNo) {
        final ArrayList<OrderRestoreInfoEntity> mOrderInfoList = StoveShare.getPurchaseRestoreInfoList(context);
        if (mOrderInfoList == null || mOrderInfoList.size() == 0) {
            StoveLogger.d(TAG, "Restore Billing Info Null");
            restoreGoogleStoreByHistoryForTest(context, onestoreItemId, gpaItemId, nicknameNo);
        }
    }

    private void restoreGoogleStoreByHistoryForTest(final Context context, final String onestoreItemId, final String gpaItemId, final long nicknameNo) {
        // Without a billing key (as judged by StoveUtils.isNull) the method stops silently and no
        // helper is created.
        String temp = StoveShare.getInAppBillingKey(context);
        if (StoveUtils.isNull(temp))
            return;
        final String mInAppBillingKey = temp;
        StoveLogger.d(TAG, "mInAppBillingKey != null");
        // A new helper is made on each call and captured by the setup listener, which is why it is
        // held in a final local.
        final IabHelper mHelper = new IabHelper(context, mInAppBillingKey);
        mHelper.enableDebugLogging(StoveConfig.STOVE_FLAG_SHOW_LOG);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                StoveLogger.d(TAG, "IabHelper Setup finished.");
                if (result.isFailure()) {
                    // On setup failure the helper is released here and the chain ends; nothing is
                    // reported back to the caller.
                    mHelper.dispose();
                } else {
                    StoveLogger.d(TAG, "IabHelper Setup successful");
                    queryGooglePurchaseHistoryForTest(context, mHelper, onestoreItemId, gpaItemId, nicknameNo);
                }
            }
        });
    }

    private void queryGooglePurchaseHistoryForTest(final Context context, final IabHelper mHelper, final String onestoreItemId, final String gpaItemId, final long nicknameNo) {
        if (mHelper != null) {
            // Both SKU filters are passed as null to the history query.
            mHelper.queryPurchaseHistoryAsync(null, null, new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    StoveLogger.d(TAG, "Query inventory finished.");
                    if (result.isFailure()) {
                        return;
                    }
                    // Results are dropped unless a member is logged in, meaning
                    // Stove.getMemberNo() is positive; a failed query is dropped the same way.
                    if (Stove.getMemberNo() <= 0) {
                        return;
                    }

                    long nowTime = System.currentTimeMillis();
                    Purchase purchase = inventory.getPurchase(gpaItemId);
                    inventory.getSkuDetails(gpaItemId);
                    // The confirm request is built from the history purchase for gpaItemId;
                    // nicknameNo is forwarded as given, and the three -1 values and the empty
                    // string are fixed arguments.
                    new RestoreConfirmOrderLoader(
                            context,
                            inventory.getPurchase(gpaItemId).getDeveloperPayload(),
                            inventory.getPurchase(gpaItemId).getOrderId(),
                            inventory.getPurchase(gpaItemId).getToken(),
                            nicknameNo,
                            -1,
                            -1,
                            -1,
                            "",
                            new LoadTask.OnLoadListener<ConfirmOrderResult>() {
                                @Override
                                public void onLoadSuccess(ConfirmOrderResult data) {
                                    if (data == null) {
                                        return;
                                    }

                                    int returnCode = data.getReturn_code();
                                    String returnMessage = data.getReturn_message();

                                    // Return code 0 is the success case: the restore record keyed
                                    // by the response's order id is removed, and listeners get a
                                    // PurchaseModel with that order id and payload and "-1" as its
                                    // first field.
                                    if (returnCode == 0) {
                                        StoveShare.removePurchaseRestoreInfo(context, data.getContext().getOrderID());
                                        StoveNotifier.notifyPurchase(new PurchaseModel("-1", returnCode, returnMessage, data.getContext().getOrderID(), data.getContext().getPayload()));
                                    } else {
                                        // On a nonzero code the local record is removed only when
                                        // the response has no context, and then it is keyed by the
                                        // purchase's developer payload rather than an order id.
                                        if(data.getContext() == null) {
                                            StoveShare.removePurchaseRestoreInfo(context, inventory.getPurchase(gpaItemId).getDeveloperPayload());
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFail(int messageCode, String message) {
                                }
                            }).execute();
                    // Consumption starts right after execute() queues the confirm load and does
                    // not wait for its result; hasPurchase skips items absent from the history,
                    // and any exception is only logged.
                    try {
                        if (inventory.hasPurchase(gpaItemId)) {
                            StoveLogger.d(TAG, "We have Item. Consuming it.");
                            mHelper.consumeAsync(inventory.getPurchase(gpaItemId), new IabHelper.OnConsumeFinishedListener() {
                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                    StoveLogger.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
                                    // The consume result is only logged; nothing is granted or
                                    // stored here.
                                    if (result.isSuccess()) {
                                        StoveLogger.d(TAG, "Consumption successful. Provisioning.");
                                    }
                                    StoveLogger.d(TAG, "End consumption flow.");
                                }
                            });
                        }
                    } catch (Exception e) {
                        StoveLogger.e(TAG, "", e);
                    }
                }
            });
        }
    }
}
