package com.fenvozo.stovesdkcore.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.fenvozo.stovesdkcore.StoveLogBridge;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.iab.tstore.OneStoreUtils;
import com.fenvozo.stovesdkcore.iab.tstore.Response;
import com.fenvozo.stovesdkcore.loader.CrossPromotionLoader;
import com.fenvozo.stovesdkcore.loader.GetMarketGameListLoader;
import com.fenvozo.stovesdkcore.loader.ItemInfoLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.ValidCharacterLoader;
import com.fenvozo.stovesdkcore.models.CancelSubscribeModel;
import com.fenvozo.stovesdkcore.models.CharacterInfoList;
import com.fenvozo.stovesdkcore.models.CrossPromotionResult;
import com.fenvozo.stovesdkcore.models.GetMarketGameListResult;
import com.fenvozo.stovesdkcore.models.GetSubscribeModel;
import com.fenvozo.stovesdkcore.models.ItemInfoModel;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.models.ValidCharacterModel;
import com.fenvozo.stovesdkcore.models.ValidCharacterResult;
import com.fenvozo.stovesdkcore.models.billing.ItemInfoResult;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveServiceUtil;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class StoveCore {

    private void purchase(final Context context, final String requestId, final JSONObject requestParams) {
        StoveLogger.d("StoveCore", "purchase()");

        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "Purchase", 39005, "No Initialized");
            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 39005, "No Initialized", requestParams.optString("payload")));
            return;
        }

        if (!Stove.isLogin()) {
            StoveToast.showDevToast(context, "Purchase", 39006, "No Login State.");
            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 39006, "No Login State.", requestParams.optString("payload")));
            return;

        }

        if (requestParams.length() > 0) {
            if (Stove.isValidAccessToken(context)) {
                displayPalmpleUI(context, requestId, "com.palmple.action.PURCHASE", requestParams.toString());
            } else {
                this.refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                    @Override
                    public void onComplete(int status, String msg, String accessToken) {
                        if (status != 0 || StoveUtils.isNull(accessToken)) {
                            StoveToast.showDevToast(context, "purchase", 40000, "Session Error. Check Platform Server.");
                            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 40000, "check platform server.", requestParams.optString("payload")));
                            return;
                        }
                        purchase(context, requestId, requestParams);
                    }
                });
            }
        } else {
            StoveToast.showDevToast(context, "Purchase", 39002, "Invalid Params.");
            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 39002, "Invalid Params.", requestParams.optString("payload")));
        }
    }

    private void setCharacter(final Context context, final String requestId, final JSONObject requestParams) {
        StoveLogger.d("StoveCore", "setCharacter()");

        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "SetCharacter", 39005, "No Initialized");
            StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, 39005, "No Initialized"));
            return;
        }

        if (Stove.getMemberNo() < 0) {
            StoveToast.showDevToast(context, "SetCharacter", 39006, "No Logged in");
            StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, 39006, "No Logged in"));
            return;
        }

        if (requestParams == null || requestParams.optLong("character_no") <= 0 || TextUtils.isEmpty(requestParams.optString("character_name")) || !requestParams.has("world_id")) {
            StoveToast.showDevToast(context, "SetCharacter", 39002, "Invalid Params.");
            StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, 39002, "Invalid Params."));
            return;
        }
        if (requestParams.length() > 0) {
            if (!TextUtils.isEmpty(requestParams.optString("api_call_yn")) && "N".equals(requestParams.optString("api_call_yn"))) {
                this.validCharacter(context, requestParams.optLong("character_no"), requestParams.optString("character_name"), requestParams.optString("world_id"), null, "");
                StoveToast.showDevToast(context, "SetCharacter", 0, "Success");
                LoadManager.startLoad(new ValidCharacterLoader(context, requestParams.optLong("character_no"), new LoadTask.OnLoadListener<ValidCharacterResult>() {
                    @Override
                    public void onLoadSuccess(ValidCharacterResult validCharacterResult) {
                    }

                    @Override
                    public void onLoadFail(int errorCode, String errorMsg) {
                    }
                }));
            } else {
                if (Stove.isValidAccessToken(context)) {
                    try {
                        final long nickNameNo = requestParams.getLong("character_no");

                        if (nickNameNo < 0) {
                            StoveToast.showDevToast(context, "SetCharacter", 39002, "39002nicknameNo is mismatch");
                            StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, 39002, "39002nicknameNo is mismatch"));
                            return;
                        }

                        LoadManager.startLoad(new ValidCharacterLoader(context, nickNameNo, new LoadTask.OnLoadListener<ValidCharacterResult>() {
                            @Override
                            public void onLoadSuccess(ValidCharacterResult validCharacterResult) {
                                if (validCharacterResult == null) {
                                    StoveToast.showDevToast(context, "SetCharacter", 40000, "Session Error. Check Platform Server.");
                                    StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, 40000, "Session Error. Check Platform Server."));
                                    return;
                                }

                                if (validCharacterResult.getReturn_code() == 0) {
                                    validCharacter(context, nickNameNo, validCharacterResult.getCharacter_name(), validCharacterResult.getWorld_id(), validCharacterResult, requestId);

                                    if (Stove.getCharacterInfoList() == null || Stove.getCharacterInfoList().size() == 0) {
                                        ArrayList<CharacterInfoList> lists = new ArrayList<CharacterInfoList>();
                                        CharacterInfoList tempInfo = new CharacterInfoList();
                                        tempInfo.setNickname_no(nickNameNo);
                                        tempInfo.setNickname(validCharacterResult.getCharacter_name());
                                        tempInfo.setWorld_id(validCharacterResult.getWorld_id());
                                        tempInfo.setGame_id(OnlineSetting.getInstance().getGameId());
                                        lists.add(tempInfo);
                                        Stove.setCharacterInfoList(lists);
                                    } else {
                                        boolean contain = false;
                                        for (CharacterInfoList list : Stove.getCharacterInfoList()) {
                                            if (list.getWorld_id().equals(validCharacterResult.getWorld_id()) && list.getNickname_no() == nickNameNo) {
                                                contain = true;
                                                break;
                                            }
                                        }

                                        if (!contain) {
                                            ArrayList<CharacterInfoList> lists = Stove.getCharacterInfoList();
                                            CharacterInfoList tempInfo = new CharacterInfoList();
                                            tempInfo.setNickname_no(nickNameNo);
                                            tempInfo.setNickname(validCharacterResult.getCharacter_name());
                                            tempInfo.setWorld_id(validCharacterResult.getWorld_id());
                                            tempInfo.setGame_id(OnlineSetting.getInstance().getGameId());
                                            lists.add(tempInfo);
                                            Stove.setCharacterInfoList(lists);
                                        }

                                    }

                                } else if (validCharacterResult.getReturn_code() == 11236 || validCharacterResult.getReturn_code() == 90001)
                                {
                                    //Load Retry Platform AccessToken
                                    refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                                        @Override
                                        public void onComplete(int status, String msg, String accessToken) {
                                            if (status != 0 || StoveUtils.isNull(accessToken)) {
                                                StoveToast.showDevToast(context, "SetCharacter", 40000, "Session Error. Check Platform Server.");
                                                StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, 40000, "Session Error. Check Platform Server."));
                                                return;
                                            }

                                            setCharacter(context, requestId, requestParams);
                                        }
                                    });

                                } else {
                                    StoveToast.showDevToast(context, "SetCharacter", validCharacterResult.getReturn_code(), validCharacterResult.getReturn_message());
                                    StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, validCharacterResult.getReturn_code(), validCharacterResult.getReturn_message()));
                                }
                            }

                            @Override
                            public void onLoadFail(int i, String s) {
                                StoveToast.showDevToast(context, "SetCharacter", i, s);
                                StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, i, s));
                            }
                        }));

                    } catch (JSONException e) {
                        StoveLogger.e("StoveCore", e.toString());
                        StoveToast.showDevToast(context, "SetCharacter", 39002, "Invalid Params.");
                        StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, 39002, "Invalid Params."));
                    }

                } else {
                    this.refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                        @Override
                        public void onComplete(int status, String msg, String accessToken) {
                            if (status != 0 || StoveUtils.isNull(accessToken)) {
                                StoveToast.showDevToast(context, "SetCharacter", 40000, "Session Error. Check Platform Server.");
                                StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, 40000, "Session Error. Check Platform Server."));
                                return;
                            }

                            setCharacter(context, requestId, requestParams);
                        }
                    });
                }
            }
        }
    }

    public void validCharacter(Context context, long mNickNo, String charNickName, String worldId, ValidCharacterResult result, final String requestId) {
        Stove.setLogin(true);
        Stove.getAccountInfo().setNicknameNo(mNickNo);
        Stove.getAccountInfo().setAccount_nickname(charNickName);
        Stove.setWorld_id(worldId);

        StoveServiceUtil.getInstance().enableHeartbeatService(context.getApplicationContext(), true, true);

        if(Stove.getRestoreState()) {
            restorePurchase(context);
        }

        if ((result != null) && (!TextUtils.isEmpty(requestId))) {
            StoveToast.showDevToast(context, "SetCharacter", result.getReturn_code(), result.getReturn_message());
            StoveNotifier.notifySetCharacter(new ValidCharacterModel(requestId, result.getReturn_code(), result.getReturn_message(), result.getCharacter_no(), result.getCharacter_name()));
        }

        StoveLogBridge.getInstance(context).sendCustomAction("set_character", null, null, null, "stove_mobile_sdk", -1);

        //Cancel Subscribe for T-Store
        if (Stove.getMarketType().equalsIgnoreCase("SKT_T_STORE")) {
            LoadManager.startLoad(new GetMarketGameListLoader(context, new LoadTask.OnLoadListener<GetMarketGameListResult>() {
                @Override
                public void onLoadSuccess(GetMarketGameListResult result) {

                    if (result != null && result.getReturn_code() == 0) {
                        for (ItemInfoModel infoModel : result.getContext().getItem_info()) {
                            if ("Y".equals(infoModel.getSubscribe_yn())) {

                                final String itemID = infoModel.getItem_id();
                                OneStoreUtils.historyRequest(null, context, infoModel.getMarket_item_id(), new OneStoreUtils.OnHistoryListener() {
                                    @Override
                                    public void onResponse(boolean isSuccess, Response.Product product) {

                                        if (isSuccess && !("PH00".equals(product.status.code))) {

                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    OneStoreUtils.cancelRequest(null, context, itemID, new OneStoreUtils.OnCancelListener() {
                                                        @Override
                                                        public void onResponse(boolean isSuccess) {

                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onLoadFail(int errorCode, String errorMsg) {

                }
            }));
        }

        LoadManager.startLoad(new CrossPromotionLoader(context, new LoadTask.OnLoadListener<CrossPromotionResult>() {
            @Override
            public void onLoadSuccess(CrossPromotionResult result) {
                if (result != null) {
                    if (result.getReturn_code() == 0) {
                        StoveShare.setCrossPromotionResult(context, result.toString());
                    }
                }
            }

            @Override
            public void onLoadFail(int errorCode, String errorMsg) {

            }
        }));


    }

    private void historySubscribe(final Context context, final String requestId, final JSONObject requestParams) {

        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "Get Subscribe", 39005, "No Initialized");
            StoveNotifier.notifyGetSubscribe(new GetSubscribeModel(requestId, 39005, "No Initialized"));
            return;
        }

        if (!Stove.isLogin()) {
            StoveToast.showDevToast(context, "Get Subscribe", 39006, "No Login State.");
            StoveNotifier.notifyGetSubscribe(new GetSubscribeModel(requestId, 39006, "No Login State."));
            return;
        }

        if (requestParams.length() > 0) {
            if (Stove.isValidAccessToken(context)) {
                final String sItemID = requestParams.optString("item_id");

                LoadManager.startLoad(new ItemInfoLoader(context, sItemID, new LoadTask.OnLoadListener<ItemInfoResult>() {
                    @Override
                    public void onLoadSuccess(ItemInfoResult itemInfoResult) {
                        if (itemInfoResult == null) {
                            return;
                        }

                        if (itemInfoResult.getReturn_code() == 0) {
                            final String sMarketItemID;
                            sMarketItemID = itemInfoResult.getContext().getMarketItemID();

                            OneStoreUtils.historyRequest(null, context, sMarketItemID, new OneStoreUtils.OnHistoryListener() {
                                @Override
                                public void onResponse(boolean isSuccess, Response.Product product) {
                                    int nResultCode = -1;
                                    String strMsg = "Fail";

                                    if (isSuccess && ("PH00".equals(product.status.code))) {
                                        strMsg = "Success";
                                        nResultCode = 0;
                                    }

                                    StoveToast.showDevToast(context, "Cancel Subscription", nResultCode, strMsg);
                                    StoveNotifier.notifyGetSubscribe(new GetSubscribeModel(requestId, nResultCode, strMsg));
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoadFail(int i, String s) {
                        StoveToast.showDevToast(context, "Cancel Subscription", -1, "Fail");
                        StoveNotifier.notifyGetSubscribe(new GetSubscribeModel(requestId, -1, "Fail"));
                    }
                }));
            } else {
                this.refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                    @Override
                    public void onComplete(int status, String msg, String accessToken) {
                        if (status != 0 || StoveUtils.isNull(accessToken)) {
                            StoveToast.showDevToast(context, "cancelSubscribe", 40000, "Session Error. Check Platform Server.");
                            StoveNotifier.notifyGetSubscribe(new GetSubscribeModel(requestId, 40000, "check platform server."));
                            return;
                        }

                        historySubscribe(context, requestId, requestParams);
                    }
                });
            }
        } else {
            StoveToast.showDevToast(context, "Get Subscribe", 39002, "Invalid Params.");
            StoveNotifier.notifyGetSubscribe(new GetSubscribeModel(requestId, 39002, "Invalid Params."));
        }
    }

    private void cancelSubscribe(final Context context, final String requestId, final JSONObject requestParams) {

        if (!Stove.isInitialize()) {
            StoveToast.showDevToast(context, "Cancel Subscribe", 39005, "No Initialized");
            StoveNotifier.notifyCancelSubscribe(new CancelSubscribeModel(requestId, 39005, "No Initialized"));
            return;
        }

        if (!Stove.isLogin()) {
            StoveToast.showDevToast(context, "Cancel Subscribe", 39006, "No Login State.");
            StoveNotifier.notifyCancelSubscribe(new CancelSubscribeModel(requestId, 39006, "No Login State."));
            return;
        }

        if (requestParams.length() > 0) {
            if (Stove.isValidAccessToken(context)) {
                final String sItemID = requestParams.optString("item_id");

                OneStoreUtils.cancelRequest(null, context, sItemID, new OneStoreUtils.OnCancelListener() {
                    @Override
                    public void onResponse(boolean isSuccess) {
                        int nResultCode = -1;
                        String strMsg = "Fail";

                        if (isSuccess) {
                            nResultCode = 0;
                            strMsg = "Success";
                        }

                        StoveToast.showDevToast(context, "Cancel Subscription", nResultCode, strMsg);
                        StoveNotifier.notifyCancelSubscribe(new CancelSubscribeModel(requestId, nResultCode, strMsg));
                    }
                });

            } else {
                this.refreshAccessToken(context, new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                    @Override
                    public void onComplete(int status, String msg, String accessToken) {
                        if (status != 0 || StoveUtils.isNull(accessToken)) {
                            StoveToast.showDevToast(context, "cancelSubscribe", 40000, "Session Error. Check Platform Server.");
                            StoveNotifier.notifyCancelSubscribe(new CancelSubscribeModel(requestId, 40000, "check platform server."));
                            return;
                        }

                        cancelSubscribe(context, requestId, requestParams);
                    }
                });
            }
        } else {
            StoveToast.showDevToast(context, "Cancel Subscribe", 39002, "Invalid Params.");
            StoveNotifier.notifyCancelSubscribe(new CancelSubscribeModel(requestId, 39002, "Invalid Params."));
        }
    }

}
