package com.fenvozo.stovesdkcore.core;

import android.content.Context;
import android.text.TextUtils;
import com.google.gson.JsonObject;
import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.StoveLogBridge;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveOnlineAccessTokenShare;
import com.fenvozo.stovesdkcore.data.StovePlayerProfiles;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.data.StoveStats;
import com.fenvozo.stovesdkcore.iab.google.IabHelper;
import com.fenvozo.stovesdkcore.iab.google.IabResult;
import com.fenvozo.stovesdkcore.iab.google.Inventory;
import com.fenvozo.stovesdkcore.iab.google.Purchase;
import com.fenvozo.stovesdkcore.iab.google.SkuDetails;
import com.fenvozo.stovesdkcore.loader.IssueOnlineAccessTokenLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.RequestFriendInviteLoader;
import com.fenvozo.stovesdkcore.loader.RequestFriendListLoader;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.GameFriendInviteEntity;
import com.fenvozo.stovesdkcore.models.GameFriendListEntity;
import com.fenvozo.stovesdkcore.models.GetMarketGameListResult;
import com.fenvozo.stovesdkcore.models.ItemInfoModel;
import com.fenvozo.stovesdkcore.models.OnlineAccessTokenResponse;
import com.fenvozo.stovesdkcore.models.OrderRestoreInfoEntity;
import com.fenvozo.stovesdkcore.models.PurchaseForm;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoveCore {
    /**
     * Invite requests are reported with ob_type 200. The caller must be initialized, logged in and
     * have a nickname number that is not 0.
     */
    private static void stoveGameFriendsAdd(final Context context, final String requestId, final JSONObject params) {
        if (Stove.isInitialize() == false) {
            StoveToast.showDevToast(context, "stoveGameFriendsAdd", 39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(200, requestId, 39005, "No Initialized"));
            return;
        } else if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "stoveGameFriendsAdd", 39006, "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(200, requestId, 39006, "No Logged in"));
            return;
        } else if (Stove.getAccountInfo().getNicknameNo() == 0) {
            StoveToast.showDevToast(context, "stoveGameFriendsAdd", 39006, "No SetCharcter");
            StoveNotifier.notifyBaseModel(new BaseResult(200, requestId, 39006, "No SetCharcter"));
            return;
        }

        int friend_add_type = -1;

        if(params.has("friend_add_type")) {
            friend_add_type = params.optInt("friend_add_type");
        }

        // Only friend_add_type 0 goes on to the request. A missing key leaves the value at -1, and
        // any other type returns here without notifying the caller.
        if (friend_add_type != 0) {
            return;
        }


        // An empty or missing friends_info is rejected before any network call is made.
        if (params == null || TextUtils.isEmpty(params.optString("friends_info"))) {
            StoveToast.showDevToast(context, "stoveGameFriendsAdd", 39002, "Invalid Param");
            StoveNotifier.notifyBaseModel(new BaseResult(200, requestId, 39002, "Invalid Param"));
            return;
        } else {
            try {
                JSONArray jsonArray = params.getJSONArray("friends_info");
                HashSet<String> set = new HashSet<String>();

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        set.add(jsonArray.get(i).toString());
                    }
                }
                // Rebuilds friends_info from the set so duplicate entries are sent only once. The
                // order of the result follows HashSet iteration, not the order the caller gave.
                params.put("friends_info", new JSONArray(set.toString()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The online access token is issued first, and the invite request then reads it from
        // shared storage. The invite loader must start only inside this success callback, or it
        // could run with a stale or missing token.
        IssueOnlineAccessTokenLoader onlineAccessTokenLoader = new IssueOnlineAccessTokenLoader(context, new LoadTask.OnLoadListener<OnlineAccessTokenResponse>() {
            @Override
            public void onLoadSuccess(OnlineAccessTokenResponse response) {
                // A non-zero return code from token issue is passed to the caller as it is, with
                // its own code and message, instead of the generic network error.
                if(response.getReturn_code() == 0){
                    String onlineAccessToken = StoveOnlineAccessTokenShare.getOnlineAccessToken(context);
                    RequestFriendInviteLoader friendInviteLoader = new RequestFriendInviteLoader(context, params, onlineAccessToken, new LoadTask.OnLoadListener<GameFriendInviteEntity>() {
                        @Override
                        public void onLoadSuccess(GameFriendInviteEntity _result) {

                            // A null entity counts as a network failure, so the caller gets a
                            // result for this requestId in every case.
                            if (_result != null) {
                                // A fresh entity is built so the request id and ob_type 200 are
                                // attached before it is serialized for the caller.
                                GameFriendInviteEntity result = new GameFriendInviteEntity(_result.getResult(), _result.getMessgae());

                                result.setRequest_id(requestId);
                                result.setOb_type(200);
                                result.setValue(_result.getValue());
                                StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
                            } else {
                                BaseResult result = new BaseResult(200, requestId, 39001, "Network Error");
                                StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
                            }
                        }

                        @Override
                        public void onLoadFail(final int returnCode, final String returnMessage) {
                            StoveLogger.e("StoveCore", "returnCode : " + returnCode + " returnMessage : " + returnMessage);

                            BaseResult result = new BaseResult(200, requestId, 39001, "Network Error");
                            StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
                        }
                    });
                    LoadManager.startLoad(friendInviteLoader);
                }else{
                    BaseResult result = new BaseResult(200, requestId, response.getReturn_code(), response.getReturn_message());
                    StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
                }
            }
            @Override
            public void onLoadFail(final int returnCode, final String returnMessage) {
                BaseResult result = new BaseResult(200, requestId, 39001, "Network Error");
                StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
            }
        });

        LoadManager.startLoad(onlineAccessTokenLoader);
    }

    private static void stoveGameFriendList(final Context context, final String requestId, final JSONObject params) {
        if (Stove.isInitialize() == false) {
            StoveToast.showDevToast(context, "stoveGameFriendList", 39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(201, requestId, 39005, "No Initialized"));
            return;
        } else if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "stoveGameFriendList", 39006, "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(201, requestId, 39006, "No Logged in"));
            return;
        } else if (Stove.getAccountInfo().getNicknameNo() == 0) {
            StoveToast.showDevToast(context, "stoveGameFriendList", 39006, "No SetCharcter");
            StoveNotifier.notifyBaseModel(new BaseResult(201, requestId, 39006, "No SetCharcter"));
            return;
        }

        // Same token-then-request chain as stoveGameFriendsAdd, reported with ob_type 201.
        IssueOnlineAccessTokenLoader onlineAccessTokenLoader = new IssueOnlineAccessTokenLoader(context, new LoadTask.OnLoadListener<OnlineAccessTokenResponse>() {
            @Override
            public void onLoadSuccess(OnlineAccessTokenResponse response) {
                if(response.getReturn_code() == 0) {
                    String onlineAccessToken = StoveOnlineAccessTokenShare.getOnlineAccessToken(context);

                    RequestFriendListLoader friendListLoader = new RequestFriendListLoader(context, params, onlineAccessToken, new LoadTask.OnLoadListener<GameFriendListEntity>() {
                        @Override
                        public void onLoadSuccess(GameFriendListEntity _result) {

                            if (_result != null) {
                                GameFriendListEntity result = new GameFriendListEntity(_result.getResult(), _result.getMessage());

                                result.setRequest_id(requestId);
                                result.setOb_type(201);
                                result.setValue(_result.getValue());
                                // Pagination is copied across so the caller can ask for later
                                // pages.
                                result.setPagination(_result.getPagination());
                                StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
                            } else {
                                BaseResult result = new BaseResult(201, requestId, 39001, "Network Error");
                                StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
                            }
                        }

                        @Override
                        public void onLoadFail(final int returnCode, final String returnMessage) {
                            StoveLogger.e("StoveCore", "returnCode : " + returnCode + " returnMessage : " + returnMessage);

                            BaseResult result = new BaseResult(201, requestId, 39001, "Network Error");
                            StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
                        }
                    });
                    LoadManager.startLoad(friendListLoader);
                }else{
                    BaseResult result = new BaseResult(201, requestId, response.getReturn_code(), response.getReturn_message());
                    StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
                }
            }
            @Override
            public void onLoadFail(final int returnCode, final String returnMessage) {
                BaseResult result = new BaseResult(201, requestId, 39001, "Network Error");
                StoveNotifier.notifyResult(StoveGson.gson.toJson(result));
            }
        });

        LoadManager.startLoad(onlineAccessTokenLoader);
    }

    private static void sendStoveLog(Context context, SkuDetails details, Purchase purchase, OrderRestoreInfoEntity orderRestoreInfoEntity) {
        if (context == null || details == null || purchase == null || orderRestoreInfoEntity == null) {
            return;
        }

        // A receiver member number takes precedence over a receiver nickname number. The nickname
        // is checked only when the member number is 0 or less, and with neither set the purchase
        // counts as Self.
        long receiverMemberNo = orderRestoreInfoEntity.getReceiverMemberNo();
        long receiverNickNameNo = orderRestoreInfoEntity.getReceiverNickNameNo();
        PurchaseForm purchaseForm = PurchaseForm.Self;
        if (receiverMemberNo > 0) {
            if (receiverMemberNo == Stove.getAccountInfo().getMember_no()) {
                StoveLogger.i("StoveCore", "Purchase Self");
                purchaseForm = PurchaseForm.Self;
            } else {
                StoveLogger.i("StoveCore", "Purchase Gift");
                purchaseForm = PurchaseForm.Gift;
            }
        } else if (receiverNickNameNo > 0) {
            if (receiverNickNameNo == Stove.getAccountInfo().getNicknameNo()) {
                StoveLogger.i("StoveCore", "Purchase SelfNick");
                purchaseForm = PurchaseForm.Self;
            } else {
                StoveLogger.i("StoveCore", "Purchase GiftNick");
                purchaseForm = PurchaseForm.GiftNick;
            }
        } else {
            StoveLogger.i("StoveCore", "Purchase Self");
            purchaseForm = PurchaseForm.Self;
        }

        JsonObject root = new JsonObject();
        // Both Gift and GiftNick are logged as "gift", and only Self is logged as "buy".
        root.addProperty("purchase_type", purchaseForm.ordinal() == PurchaseForm.Self.ordinal() ? "buy" : "gift");
        root.addProperty("item_id", orderRestoreInfoEntity.getItemId());
        root.addProperty("item_name", details.getTitle());
        root.addProperty("cash_type", orderRestoreInfoEntity.getMarketItemType());
        // The price is sent as a string of micro-units. For example, 1.99 is sent as "1990000".
        root.addProperty("price", ""+details.getPriceAmountMicros());
        root.addProperty("currency", details.getPriceCurrencyCode());

        // The store's original purchase JSON is used as the base of extra, and the market, order
        // and receiver fields are added on top of it. An added key with the same name overwrites
        // the store's value.
        JsonObject extra = StoveGson.gson.fromJson(purchase.getOriginalJson(), JsonObject.class);
        extra.addProperty("market", "google");
        extra.addProperty("order_id", orderRestoreInfoEntity.getOrderId());
        extra.addProperty("payload", orderRestoreInfoEntity.getPayload());
        if (purchaseForm.ordinal() == PurchaseForm.Gift.ordinal() || purchaseForm.ordinal() == PurchaseForm.GiftNick.ordinal()) {
            extra.addProperty("r_member_no", receiverMemberNo);
            extra.addProperty("r_nickname_no", receiverNickNameNo);
        } else {
            // For purchases for oneself, the receiver fields are always -1, even when the order
            // carries the buyer's own numbers.
            extra.addProperty("r_member_no", -1);
            extra.addProperty("r_nickname_no", -1);
        }
        root.add("extra", extra);
        StoveLogBridge.getInstance(context).sendFixedAction(StoveLogBridge.ActionType.ACTION_PURCHASE, StoveGson.gson.toJson(root), null, -1);
    }

    /**
     * Checks run in a fixed order: initialization, then login, then account type 0. Only after
     * those pass is account_type read from params. Every rejection reports ob_type 36 with the
     * matching code.
     */
    private void linkAccount(final Context _mContext, final String requestId, final JSONObject params) {
        int accountType = -1;

        if (Stove.isInitialize() == false) {
            StoveToast.showDevToast(_mContext, "linkAccount", 39005, "No Initialized");
            StoveNotifier.notifyBaseModel(new BaseResult(36, requestId, 39005, "No Initialized"));
            return;
        } else if (Stove.isLogin() == false) {
            StoveToast.showDevToast(_mContext, "linkAccount", 39006, "No Logged in");
            StoveNotifier.notifyBaseModel(new BaseResult(36, requestId, 39006, "No Logged in"));
            return;
        } else if (Stove.getAccountType() != 0) {
            StoveToast.showDevToast(_mContext, "linkAccount", 39025, "Unsupported Account type");
            StoveNotifier.notifyBaseModel(new BaseResult(36, requestId, 39025, "Unsupported Account type"));
            return;
        }

        if (params != null && params.has("account_type")) {
            if (params.has("account_type")) {
                accountType = params.optInt("account_type");
            }
        } else {
            StoveToast.showDevToast(_mContext, "linkAccount", 39002, "Invalid Param");
            StoveNotifier.notifyBaseModel(new BaseResult(36, requestId, 39002, "Invalid Param"));
            return;
        }

        try {
            // Each account type opens the same launch action with a different ui_num: 1 gives 20,
            // 0 gives 19, 2 gives 30, and 3 gives 22. All of them set stove_transfer.
            if (accountType == 1) {
                JSONObject newObj = new JSONObject();
                newObj.put("ui_num", 20);
                newObj.put ("stove_transfer", true);
                displayPalmpleUI(_mContext, requestId, "com.palmple.action.LAUNCHUI", newObj.toString());

            } else if (accountType == 0) {
                JSONObject newObj = new JSONObject();
                newObj.put("ui_num", 19);
                newObj.put ("stove_transfer", true);
                displayPalmpleUI(_mContext, requestId, "com.palmple.action.LAUNCHUI", newObj.toString());

            } else if (accountType == 2) {
                JSONObject newObj = new JSONObject();
                newObj.put("ui_num", 30);
                newObj.put ("stove_transfer", true);
                displayPalmpleUI(_mContext, requestId, "com.palmple.action.LAUNCHUI", newObj.toString());

            } else if (accountType == 3) {
                // Type 3 also needs a non-empty email and password, and both are passed on in the
                // UI payload.
                if (params == null || TextUtils.isEmpty(params.optString("email"))
                        || TextUtils.isEmpty(params.optString("password"))) {
                    StoveToast.showDevToast(_mContext, "linkAccount", 39002, "Invalid Param");
                    StoveNotifier.notifyBaseModel(new BaseResult(36, requestId, 39002, "Invalid Param"));
                    return;
                } else {
                    String email = params.optString("email");
                    String password = params.optString("password");

                    JSONObject newObj = new JSONObject();
                    newObj.put("ui_num", 22);
                    newObj.put ("stove_transfer", true);
                    newObj.put("email", email);
                    newObj.put("password", password);
                    displayPalmpleUI(_mContext, requestId, "com.palmple.action.LAUNCHUI", newObj.toString());
                }
            } else {
                // Any other account_type value, including a non-numeric one that optInt reads as
                // 0, is handled by the branches above. Only values outside 0 to 3 reach this
                // branch.
                StoveToast.showDevToast(_mContext, "linkAccount", 39002, "Invalid Param");
                StoveNotifier.notifyBaseModel(new BaseResult(36, requestId, 39002, "Invalid Param"));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void playerProFile(final Context context, final String requestId, final JSONObject param){
        StovePlayerProfiles.playerProFile(context, requestId, param);
    }

    private void statsRecord(final Context context, final String requestId, final JSONObject param){
        StoveStats.statsRecord(context, requestId, param);
    }


    /**
     * Fills in local store price and currency for each market item before notifying the list.
     * Every failure path still notifies with the unpriced result and disposes the helper.
     */
    private void getGoogleItemsPrice(final Context context, final String requestId, final String inAppBillingKey, final GetMarketGameListResult result) {
        final IabHelper iabHelper = new IabHelper(context, inAppBillingKey);
        iabHelper.enableDebugLogging(StoveConfig.STOVE_FLAG_SHOW_LOG);
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult iabResult) {
                if(iabResult.isFailure()) {
                    StoveNotifier.notifyMarketGameList(result);
                    if (iabHelper != null) {
                        iabHelper.dispose();
                    }
                    return;
                }

                List<ItemInfoModel> itemList = result.getContext().getItem_info();

                if (itemList == null || itemList.size() <= 0) {
                    StoveNotifier.notifyMarketGameList(result);
                    if (iabHelper != null) {
                        iabHelper.dispose();
                    }
                    return;
                }

                LinkedList<Map<String, ItemInfoModel>> queryItemQueue = getQueryItemQueue(itemList);
                // An empty queue can only come from an empty item list, which the check above
                // already handles, so this exit mirrors that case.
                if(queryItemQueue == null || queryItemQueue.size() <= 0) {
                    StoveNotifier.notifyMarketGameList(result);
                    if (iabHelper != null) {
                        iabHelper.dispose();
                    }
                    return;
                }

                queryMoreInventory(iabHelper, result, itemList, queryItemQueue);
            }
        });
    }

    /**
     * Splits the items into maps keyed by market item id, with 20 per map. For example, 45 items
     * give maps of 20, 20 and 5. An item with a duplicate id replaces the earlier one in its map
     * but still counts toward the 20, so a map can hold fewer than 20 entries.
     */
    private LinkedList<Map<String, ItemInfoModel>> getQueryItemQueue(List<ItemInfoModel> items) {
        int cnt = 0;
        LinkedList<Map<String, ItemInfoModel>> queryItemQueue = new LinkedList<Map<String, ItemInfoModel>>();
        Map<String, ItemInfoModel> enqueueMap = null;
        for (ItemInfoModel itemData : items) {
            if (enqueueMap == null) {
                enqueueMap = new HashMap<String, ItemInfoModel>();
            }
            enqueueMap.put(itemData.getMarket_item_id(), itemData);
            ++cnt;
            if (cnt == 20) {
                queryItemQueue.offer(enqueueMap);
                enqueueMap = null;
                cnt = 0;
            }
        }

        // Adds the last partial batch. When the item count is an exact multiple of 20, cnt is 0
        // here and no empty map is queued.
        if (cnt > 0) {
            queryItemQueue.offer(enqueueMap);
        }
        return queryItemQueue;
    }

    /**
     * 큐에 담긴 아이템을 20개씩 차례로 질의함.
     */
    private void queryMoreInventory(final IabHelper mHelper, final GetMarketGameListResult result, final List<ItemInfoModel> items, LinkedList<Map<String, ItemInfoModel>> queryItemQueue) {
        // Each call takes one batch of up to 20 SKUs off the queue. The next call starts only from
        // inside this batch's callback, so batches are queried one after another and never at the
        // same time.
        final Map<String, ItemInfoModel> skuInfo = queryItemQueue.poll();
        if (skuInfo != null) {
            mHelper.queryInventoryAsync(false, true, new ArrayList<String>(skuInfo.keySet()), new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult iabResult, Inventory inventory) {
                    if(iabResult.isFailure()) {
                        StoveNotifier.notifyMarketGameList(result);
                        if (mHelper != null) {
                            mHelper.dispose();
                        }
                        return;
                    }

                    // Only SKUs the store returned details for get priced. A SKU in the batch with
                    // no details is left unchanged and keeps isSyncIAB unset.
                    for(SkuDetails sdetail : inventory.getAllSkuDetails()) {
                        ItemInfoModel mappingItem = skuInfo.get(sdetail.getSku());
                        if (mappingItem == null) {
                            continue;
                        }

                        // The priced item is removed and added again, so it moves to the end of
                        // the list. After all batches, priced items follow unpriced ones in the
                        // order their details came back, not in the original order.
                        items.remove(mappingItem);
                        mappingItem.setCurrency(sdetail.getPriceCurrencyCode());
                        mappingItem.setPrice(sdetail.getPriceAmountMicros());
                        mappingItem.setIsSyncIAB(true);
                        items.add(mappingItem);
                    }
                    // The same list object is stored on every batch, so a failure in a later batch
                    // still reports the prices gathered from earlier batches.
                    result.getContext().setItem_info(items);

                    // The helper is disposed exactly once, either here after the last batch or on
                    // the failure path. Every exit also notifies the market list, so the caller
                    // always gets an answer.
                    if (queryItemQueue.size() == 0) {
                        StoveNotifier.notifyMarketGameList(result);
                        if (mHelper != null) {
                            mHelper.dispose();
                        }
                    } else {
                        queryMoreInventory(mHelper, result, items, queryItemQueue);
                    }
                }
            }); // end mHelper.queryInventoryAsync()
        } else { // sku query가 끝나면 리스너롤 콜 해줌.
            // This branch runs only if the queue is empty on entry. The callback path checks the
            // size before calling again, so this is not reached after a successful batch.
            StoveNotifier.notifyMarketGameList(result);
            if (mHelper != null) {
                mHelper.dispose();
            }
        }
    }

    /**
     * Runs only when an in-app billing key is stored. Without one it returns with no notification.
     */
    private static void restoreGoogleStoreByHistory(final Context context, final ArrayList<OrderRestoreInfoEntity> restoreInfoEntities) {
        final String inAppBillingKey = StoveShare.getInAppBillingKey(context);

        if(!StoveUtils.isNull(inAppBillingKey)){
            StoveLogger.d("StoveCore", "mInAppBillingKey != null");

            final IabHelper mHelper = new IabHelper(context, inAppBillingKey);
            mHelper.enableDebugLogging(StoveConfig.STOVE_FLAG_SHOW_LOG);
            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {

                    StoveLogger.d("StoveCore", "IabHelper Setup finished.");

                    // If setup fails, the helper is disposed and the restore stops without
                    // reporting anything.
                    if (result.isFailure()) {
                        mHelper.dispose();
                        return;
                    }

                    // start get google store purchased items list
                    StoveLogger.d("StoveCore", "IabHelper Setup successful");
                    // The purchase history query starts at 0 and takes over ownership of the
                    // helper from here.
                    queryGooglePurchaseHistory(context, mHelper, 0, restoreInfoEntities);
                }

            });
        }
    }
}
