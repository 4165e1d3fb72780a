package com.fenvozo.stovesdkcore.core;

import android.content.Context;
import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.iab.google.IabHelper;
import com.fenvozo.stovesdkcore.iab.google.IabResult;
import com.fenvozo.stovesdkcore.iab.google.Inventory;
import com.fenvozo.stovesdkcore.iab.google.Purchase;
import com.fenvozo.stovesdkcore.iab.google.SkuDetails;
import com.fenvozo.stovesdkcore.loader.GetMarketGameListLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.RestoreConfirmOrderLoader;
import com.fenvozo.stovesdkcore.loader.ValidateOrderLoader;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.GetMarketGameListResult;
import com.fenvozo.stovesdkcore.models.ItemInfoModel;
import com.fenvozo.stovesdkcore.models.OrderRestoreInfoEntity;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;
import com.fenvozo.stovesdkcore.network.StoveHttpResponse;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoveCore {

    public static void restorePurchase(final Context context, final int api, final String requestId, final JSONObject params) {

        StoveLogger.d("StoveCore", "Stove Restore Billing Start");
        // When there is no network, the failure is reported through the notifier with code 39001
        // before any stored data is read or changed.
        if(!StoveUtils.isAvailableNetwork(context)) {
            BaseResult baseResult = new BaseResult(api, requestId, 39001, "Network Error");

            StoveLogger.e("StoveCore", "NETWORK ERROR");
            StoveToast.showDevToast(context, "restorePurchase", 39001, "Network Error");
            StoveNotifier.notifyBaseModel(baseResult);
            return;
        }

        final ArrayList<OrderRestoreInfoEntity> restoreInfoEntities = StoveShare.getPurchaseRestoreInfoList(context);

        // With no stored restore info every API except 37 stops here without notifying anyone. API
        // 37 goes on with a null or empty list.
        if(restoreInfoEntities == null || restoreInfoEntities.size() == 0) {
            StoveLogger.d("StoveCore", "Restore Billing Info Null");
            // Only API 37 continues without stored restore info
            if(api != 37) {
                return;
            }
        }

        // T Store and MyCard only clear stored restore info. All other market types go through the
        // Google flow.
        if (Stove.getMarketType().equals("SKT_T_STORE")) {
            StoveShare.removePurchaseRestoreInfo(context, "all");
        }
        else if (Stove.getMarketType().equals("MYCARD_STORE")) {
            StoveShare.removePurchaseRestoreInfo(context, "all");
        }
        else {
            restoreGoogleStore(context, restoreInfoEntities, api, requestId, params);
        }
    }

    // Restores the first owned Google purchase that the server marked as restorable, then consumes it.
    private static void restoreGooglePurchaseInternal(final Context context, final int api, final String requestId, final IabHelper iabHelper, final Inventory inv, final JSONObject params) {

        // -1 is used when params is null or has no nickname_no.
        long nicknameNo = -1;

        if(params != null) {
            nicknameNo = params.optLong("nickname_no", -1);
        }

        // A final copy is needed so the anonymous listener can capture the value.
        final long finalNicknameNo = nicknameNo;

        LoadManager.startLoad(new GetMarketGameListLoader(context,
                new LoadTask.OnLoadListener<GetMarketGameListResult>() {
                    @Override
                    public void onLoadSuccess(GetMarketGameListResult result) {
                        // A null result or a missing context is reported the same way as a network
                        // error.
                        if(result != null && result.getContext() != null) {
                            final int returnCode = result.getReturn_code();

                            if (returnCode == 0) {
                                List<ItemInfoModel> infoModels = result.getContext().getItem_info();
                                HashMap<String, String> marketItemIdAndItemIdMap = new HashMap<>();

                                for(ItemInfoModel model : infoModels) {
                                    // Subscription items are left out of the SKU-to-item map, so
                                    // the item id of a subscription SKU resolves to null.
                                    if(model.getSubscribe_yn().toLowerCase().equals("n")) {
                                        marketItemIdAndItemIdMap.put(model.getMarket_item_id(), model.getItem_id());
                                    }
                                }

                                List<String> allList = inv.getAllOwnedSkus();

                                for(String sku : allList) {
                                    if(sku != null) {
                                        Purchase purchaseInfo = inv.getPurchase(sku);
                                        SkuDetails skuDetails = inv.getSkuDetails(sku);

                                        OrderRestoreInfoEntity restoreInfoEntity = new OrderRestoreInfoEntity();
                                        if (purchaseInfo != null)
                                        {
                                            if(!StoveUtils.isNull(purchaseInfo.getDeveloperPayload())) {
                                                String developerPayload = purchaseInfo.getDeveloperPayload();
                                                boolean needRestore = false;

                                                JSONObject validateOrderInfo = Stove.getValidateOrderInfo();

                                                // Only payloads the server marked true in the last
                                                // checkRestore validation are restored. A payload
                                                // missing from that map, or a map that is null,
                                                // leaves the purchase untouched.
                                                if(validateOrderInfo != null && validateOrderInfo.optBoolean(developerPayload, false)) {
                                                    needRestore = true;
                                                }

                                                if(needRestore) {

                                                    // The item id comes from the market game list; it is
                                                    // null if the SKU is absent there or is a
                                                    // subscription.
                                                    restoreInfoEntity.setItemId(marketItemIdAndItemIdMap.get(purchaseInfo.getSku()));
                                                    restoreInfoEntity.setMarketItemId(purchaseInfo.getSku());
                                                    restoreInfoEntity.setOrderId(developerPayload);
                                                    restoreInfoEntity.setNickNameNo(finalNicknameNo);
                                                    // A value of -1 marks the receiver and sender fields
                                                    // as unset on a plain restore with no gift.
                                                    restoreInfoEntity.setReceiverMemberNo(-1);

                                                    restoreInfoEntity.setSenderNickNameNo(-1);
                                                    restoreInfoEntity.setReceiverNickNameNo(-1);
                                                    restoreInfoEntity.setPayload("");

                                                    // The server confirm is started before the consume,
                                                    // and neither waits for the other. The confirm
                                                    // callback reports the outcome; the consume callback
                                                    // only logs.
                                                    confirmRestore(context, api, requestId, skuDetails, purchaseInfo, restoreInfoEntity);

                                                    try {
                                                        if (inv.hasPurchase(restoreInfoEntity.getMarketItemId())) {
                                                            StoveLogger.d("StoveCore", "We have Item. Consuming it.");
                                                            iabHelper.consumeAsync(inv.getPurchase(restoreInfoEntity.getMarketItemId()), new IabHelper.OnConsumeFinishedListener() {

                                                                @Override
                                                                public void onConsumeFinished(Purchase purchaseInfo, IabResult result) {
                                                                    StoveLogger.d("StoveCore", "Consumption finished. Purchase: " + purchaseInfo + ", result: " + result);

                                                                    if (result.isSuccess()) {
                                                                        StoveLogger.d("StoveCore", "Consumption successful. Provisioning.");
                                                                    }
                                                                    StoveLogger.d("StoveCore", "End consumption flow.");
                                                                }
                                                            });
                                                        }
                                                    } catch (Exception e) {
                                                        StoveLogger.e("StoveCore", "", e);
                                                    }
                                                    // Only the first restorable purchase is handled per
                                                    // call. Returning here also skips the "does not
                                                    // exist data" notice below.
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached when nothing owned has a payload that validated as
                                // restorable, including when the inventory owns no SKUs.
                                BaseResult baseResult = new BaseResult(api, requestId, 39102, "does not exist data");
                                StoveNotifier.notifyBaseModel(baseResult);
                            } else if (returnCode == 11236 || returnCode == 90001) {
                                // These two return codes are treated as an expired session. After
                                // a successful refresh the whole lookup runs again with the same
                                // inventory; a failed refresh is reported as 40000.
                                refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                                    @Override
                                    public void onComplete(int returnCode, String returnMessage, String accessToken) {
                                        if (returnCode == 0 && !StoveUtils.isNull(accessToken)) {
                                            // Each retry depends on the server no longer answering
                                            // with a session code, since every refresh can lead to
                                            // another retry.
                                            restoreGooglePurchaseInternal(context, api, requestId, iabHelper, inv, params);
                                        } else {
                                            StoveToast.showDevToast(context, "confirmRestore", 40000, "Session Error. Check Platform Server.");
                                            BaseResult baseResult = new BaseResult(api, requestId, 40000, "Session Error. Check Platform Server.");
                                            StoveNotifier.notifyBaseModel(baseResult);
                                        }
                                    }
                                });
                            } else {
                                StoveToast.showDevToast(context, "restoreGooglePurchaseInternal", returnCode, result.getReturn_message());

                                BaseResult baseResult = new BaseResult(api, requestId, returnCode, result.getReturn_message());
                                StoveNotifier.notifyBaseModel(baseResult);
                            }
                        } else {
                            StoveToast.showDevToast(context, "restoreGooglePurchaseInternal", 39001, "Network Error");
                            BaseResult baseResult = new BaseResult(api, requestId, 39001, "Network Error");
                            StoveNotifier.notifyBaseModel(baseResult);
                        }
                    }

                    @Override
                    public void onLoadFail(int returnCode, String returnMessage) {
                        StoveToast.showDevToast(context, "restoreGooglePurchaseInternal", returnCode, returnMessage);
                        BaseResult baseResult = new BaseResult(api, requestId, returnCode, returnMessage);
                        StoveNotifier.notifyBaseModel(baseResult);
                    }
                }));
    }

    private static void confirmRestore(final Context context, final int api, final String requestId, final SkuDetails skuDetails, final Purchase purchaseInfo, final OrderRestoreInfoEntity entity) {
        // The restore order id (the developer payload) and the store's own order id and token are
        // sent together so the server can match them.
        new RestoreConfirmOrderLoader(context,
                entity.getOrderId(),
                purchaseInfo.getOrderId(),
                purchaseInfo.getToken(),
                entity.getNickNameNo(),
                entity.getReceiverMemberNo(),
                entity.getSenderNickNameNo(),
                entity.getReceiverNickNameNo(),
                entity.getPayload(),
                "market",
                new LoadTask.OnLoadListener<ConfirmOrderResult>() {
                    @Override
                    public void onLoadSuccess(ConfirmOrderResult result) {
                        if(result != null) {
                            final int returnCode = result.getReturn_code();
                            final String returnMessage = result.getReturn_message();

                            // On success the stored restore info for the confirmed order is
                            // removed before the purchase is reported, so the same order is not
                            // restored twice.
                            if(returnCode == 0) {

                                StoveShare.removePurchaseRestoreInfo(context, result.getContext().getOrderID());

                                PurchaseModel purchaseModel = new PurchaseModel(api, requestId, returnCode, returnMessage, result.getContext().getOrderID(), result.getContext().getPayload());
                                StoveNotifier.notifyPurchase(purchaseModel);

                                sendStoveLog(context, skuDetails, purchaseInfo, entity);
                            } else if (returnCode == 90001) {
                                refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                                    @Override
                                    public void onComplete(int returnCode, String returnMessage, String accessToken) {
                                        if (returnCode == 0 && !StoveUtils.isNull(accessToken)) {
                                            confirmRestore(context, api, requestId, skuDetails, purchaseInfo, entity);
                                        } else {
                                            StoveToast.showDevToast(context, "confirmRestore", 40000, "Session Error. Check Platform Server.");
                                            PurchaseModel purchaseModel = new PurchaseModel(requestId,
                                                    40000,
                                                    "Session Error. Check Platform Server.",
                                                    entity.getOrderId(),
                                                    entity.getPayload());
                                            // Failures are reported with the
                                            // restore_purchase_result tag.
                                            StoveNotifier.notifyPurchaseFailed(purchaseModel, "restore_purchase_result");
                                        }
                                    }
                                });
                            } else {

                                PurchaseModel purchaseModel = new PurchaseModel(requestId,
                                        returnCode,
                                        returnMessage,
                                        entity.getOrderId(),
                                        entity.getPayload());
                                StoveNotifier.notifyPurchaseFailed(purchaseModel, "restore_purchase_result");
                            }
                        } else {

                            // A null response is reported as -1 with the order id and payload kept
                            // for the caller.
                            PurchaseModel purchaseModel = new PurchaseModel(requestId, -1, "RestoreConfirmOrder is null", entity.getOrderId(), entity.getPayload());
                            StoveNotifier.notifyPurchaseFailed(purchaseModel, "restore_purchase_result");
                        }
                    }

                    @Override
                    public void onLoadFail(int returnCode, String returnMessage) {
                        PurchaseModel purchaseModel = new PurchaseModel(requestId,
                                returnCode,
                                returnMessage,
                                entity.getOrderId(),
                                entity.getPayload());
                        // The network-failure path reports with the tag purchase_restore_result,
                        // which differs from the other failure paths.
                        StoveNotifier.notifyPurchaseFailed(purchaseModel, "purchase_restore_result");
                    }
                }).execute(new Void[0]);
    }

    /**
     * This answers API 38 with whether a restore is pending. The answer is always delivered
     * through sendResult, and every branch that is not Google Play answers false.
     */
    public void checkRestore(Context context, final String requestId, JSONObject params) {

        long nickNameNo = -1;

        if(params != null) {
            nickNameNo = params.optLong("nickname_no", -1);
        }

        final long paramNicknameNo = nickNameNo;

        if (Stove.getMarketType().equals("GOOGLE_PLAY")) {
            // Cached validation results are dropped first, so a restore run after this check only
            // sees the answer to this query.
            Stove.clearValidateOrderInfo();

            ArrayList<OrderRestoreInfoEntity> list = StoveShare.getPurchaseRestoreInfoList(context);
            // Any locally stored restore info is enough to answer true without asking the store or
            // the server.
            if(list != null && list.size() != 0) {
                sendResult(requestId, true);
            } else {
                final String mInAppBillingKey = StoveShare.getInAppBillingKey(context);
                // Without a stored in-app billing key the store cannot be queried, so the answer
                // is false.
                if (!StoveUtils.isNull(mInAppBillingKey)) {
                    StoveLogger.d("StoveCore", "mInAppBillingKey != null");
                    final IabHelper mHelper = new IabHelper(context, mInAppBillingKey);
                    mHelper.enableDebugLogging(StoveConfig.STOVE_FLAG_SHOW_LOG);

                    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                        public void onIabSetupFinished(IabResult result) {
                            StoveLogger.d("StoveCore", "IabHelper Setup finished.");

                            // A failed setup disposes the helper and answers false. The inventory
                            // is not queried.
                            if (result.isFailure()) {

                                mHelper.dispose();
                                sendResult(requestId, false);
                                return;
                            }

                            StoveLogger.d("StoveCore", "IabHelper Setup successful");

                            // Owned purchases are queried here. The result only counts as
                            // non-empty if SKU details came back, checked below.
                            mHelper.queryPurchaseAsync(true,false, new IabHelper.QueryInventoryFinishedListener() {
                                @Override
                                public void onQueryInventoryFinished(IabResult queryResult, Inventory inv) {
                                    if (queryResult.isSuccess()) {
                                        // With no SKU details the answer is false, even if
                                        // purchases are owned.
                                        if (inv.getAllSkuDetails() != null && inv.getAllSkuDetails().size() > 0) {

                                            long memberNo = Stove.getMemberNo();
                                            JSONArray orderIds = new JSONArray();

                                            List<String> allList = inv.getAllOwnedSkus();

                                            for(String sku : allList) {
                                                if(sku != null) {
                                                    final Purchase purchaseInfo = inv.getPurchase(sku);

                                                    if (purchaseInfo != null) {
                                                        if(!StoveUtils.isNull(purchaseInfo.getDeveloperPayload())) {
                                                            String developerPayload = purchaseInfo.getDeveloperPayload();

                                                            // One entry is built per owned purchase with a
                                                            // non-empty developer payload, which is used as the
                                                            // order id. For example, two such purchases send a
                                                            // two-element array of order_id, member_no and
                                                            // nick_name_no.
                                                            JSONObject jsonObjectOrderId = new JSONObject();

                                                            try {
                                                                jsonObjectOrderId.put("order_id", developerPayload);
                                                                jsonObjectOrderId.put("member_no", memberNo);
                                                                jsonObjectOrderId.put("nick_name_no", paramNicknameNo);

                                                                orderIds.put(jsonObjectOrderId);
                                                            } catch (Exception e) {
                                                                StoveLogger.e("StoveCore", "", e);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            LoadManager.startLoad(new ValidateOrderLoader(context,
                                                    orderIds,
                                                    new LoadTask.OnLoadListener<StoveHttpResponse>() {

                                                        @Override
                                                        public void onLoadSuccess(StoveHttpResponse validateOrderResult) {
                                                            StoveLogger.d("StoveCore", "onLoadSuccess(), ValidateOrderLoader, validateOrderResult : " + validateOrderResult.toString());

                                                            boolean returnBoolean = false;

                                                            // 200 here is the HTTP status. The platform's own
                                                            // result is the return_code inside the body, where 0
                                                            // means success.
                                                            if (validateOrderResult.getReturnCode() == 200) {
                                                                try {
                                                                    JSONObject responseObject = new JSONObject(validateOrderResult.getReturnMessage());
                                                                    int returnCode = responseObject.optInt("return_code", -1);
                                                                    String returnMessage = responseObject.optString("return_message", "Fail");

                                                                    StoveLogger.d("StoveCore", "returnCode : " + returnCode + ", returnMessage : " + returnMessage);

                                                                    if (returnCode == 0) {
                                                                        JSONObject validateOrderInfo = responseObject.optJSONObject("context");

                                                                        if(validateOrderInfo != null) {
                                                                            // The context object maps order id to a boolean. A
                                                                            // single true entry makes the whole answer true. The
                                                                            // map is cached for restoreGooglePurchaseInternal to
                                                                            // check payloads against.
                                                                            Iterator<String> iIterator = validateOrderInfo.keys();

                                                                            while(iIterator.hasNext()) {
                                                                                String orderId = iIterator.next();

                                                                                // Entries that are missing or not boolean count as
                                                                                // false.
                                                                                if(validateOrderInfo.optBoolean(orderId, false)) {
                                                                                    returnBoolean = true;
                                                                                }
                                                                            }
                                                                            Stove.setValidateOrderInfo(validateOrderInfo);
                                                                        }

                                                                    } else {
                                                                        sendResult(requestId, false, returnCode, returnMessage);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                sendResult(requestId, false, 39001, "Network Error");
                                                            }

                                                            // This final notice is sent on every path through
                                                            // this listener.
                                                            if(returnBoolean) {
                                                                sendResult(requestId, true);
                                                            } else {
                                                                sendResult(requestId, false);
                                                            }
                                                        }

                                                        @Override
                                                        public void onLoadFail(int returnCode, String returnMessage) {
                                                            StoveLogger.d("StoveCore", "onLoadFail(), ValidateOrderLoader, returnMessage : " + returnMessage);

                                                            sendResult(requestId, false, returnCode, returnMessage);
                                                        }
                                                    }));
                                        } else {
                                            sendResult(requestId, false);
                                        }
                                    } else {
                                        sendResult(requestId, false);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    sendResult(requestId, false);
                }
            }
        } else {
            sendResult(requestId, false);
        }
    }

    private void sendResult(String requestId, boolean value) {
        sendResult(requestId, value, 0, "Success");
    }

    /**
     * The return_value field is written only when returnCode is 0. Error notices carry just the
     * code and message.
     */
    private void sendResult(String requestId, boolean value, int returnCode, String returnMessage) {
        JSONObject resultObject = new JSONObject();

        try {
            resultObject.put("return_code", returnCode);
            resultObject.put("return_message", returnMessage);
            resultObject.put("request_id", requestId);
            // The API id is fixed to 38, the check-restore API.
            resultObject.put("api_id", 38);

            if(returnCode == 0) {
                resultObject.put("return_value", value);
            }
        } catch (JSONException e) {
            BaseResult result = new BaseResult(38, requestId, -1, "Fail");
            StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
            return;
        }

        StoveNotifier.notifyResult(resultObject.toString());
    }

    /**
     * This answers API 39. When params has no enable_restore, the stored state is left as is and
     * false is reported.
     */
    public static void setRestore(final Context context, final String requestId, final JSONObject params) {
        boolean enableRestore = false;

        if(params != null && params.has("enable_restore")) {
            // The key is known to exist here, so the default true applies only when its value is
            // not a boolean.
            enableRestore = params.optBoolean("enable_restore", true);
            Stove.setRestoreState(enableRestore);
        }

        JSONObject resultObject = new JSONObject();

        try {
            resultObject.put("return_code", 0);
            resultObject.put("return_message", "Success");
            resultObject.put("request_id", requestId);
            resultObject.put("api_id", 39);
            resultObject.put("return_value", enableRestore);
        } catch (JSONException e) {
            BaseResult result = new BaseResult(39, requestId, -1, "Fail");
            StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
            return;
        }

        StoveNotifier.notifyResult(resultObject.toString());
    }

    /**
     * This runs without an API id or request id, so nothing is reported when no stored info
     * exists.
     */
    public static void restorePurchaseFromHistory(Context context) {

        final ArrayList<OrderRestoreInfoEntity> restoreInfoEntities = StoveShare.getPurchaseRestoreInfoList(context);
        if(restoreInfoEntities == null || restoreInfoEntities.size() == 0) {
            StoveLogger.d("StoveCore", "Restore Billing Info Null");
            return;
        }

        if (Stove.getMarketType().equals("SKT_T_STORE")) {
            StoveShare.removePurchaseRestoreInfo(context, "all");
        }
        else if (Stove.getMarketType().equals("MYCARD_STORE")) {
            StoveShare.removePurchaseRestoreInfo(context, "all");
        }
        else {
            restoreGoogleStoreByHistory(context, restoreInfoEntities);
        }
    }

    /**
     * This is a shortcut for API 5 with an empty request id and no params.
     */
    public static void restorePurchase(Context context)
    {
        // Because params is null, nickname_no falls back to -1 in the Google flow.
        restorePurchase(context, 5, "", null);
    }
}
