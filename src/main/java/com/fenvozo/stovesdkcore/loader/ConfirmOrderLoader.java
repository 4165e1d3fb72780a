/*
 * Confirms a purchase with the billing server by PUTting a ConfirmOrderEntity built from the given
 * order info and the current member. The purchase form decides two things: which recipient field
 * is filled, and the endpoint. Self orders use the plain confirm URL, and every other form uses
 * the gift confirm URL. When extra purchase logging is on, the outgoing body is also sent as a
 * custom action through StoveLogBridge before the request. Any exception becomes loadFail(39001,
 * "Network Error.") and a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveLogBridge;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.PurchaseForm;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderEntity;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;
import com.fenvozo.stovesdkcore.models.billing.OrderInfoEntity;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderLoader extends LoadTask<ConfirmOrderResult> {
    private static final String TAG = "ConfirmOrderLoader";
    private Context mContext;
    private OrderInfoEntity orderInfoEntity;
    private boolean isMultiCharacterGame;

    public ConfirmOrderLoader(Context context, OrderInfoEntity orderInfoEntity, boolean isMultiCharacterGame, OnLoadListener<ConfirmOrderResult> onLoadListener) {
        super(onLoadListener);
        this.isMultiCharacterGame = isMultiCharacterGame;
        this.mContext = context;
        this.orderInfoEntity = orderInfoEntity;
    }

    @Override
    public ConfirmOrderResult onTask() {
        try {
            return confirmOrder();

        } catch (Exception e) {
            loadFail(39001, "Network Error.");
        }
        return null;
    }

    private ConfirmOrderResult confirmOrder() {
        StoveLogger.d(TAG, "confirmOrder()");

        ConfirmOrderEntity confirmOrderEntity = new ConfirmOrderEntity();
        confirmOrderEntity.setMarket_order_id(orderInfoEntity.getMarketOrderId());
        confirmOrderEntity.setMarket_token_id(orderInfoEntity.getMarketTokenId());
        confirmOrderEntity.setMember_no(Stove.getMemberNo());
        confirmOrderEntity.setOrder_id(orderInfoEntity.getOrderID());

        // Only multi-character games send the account's nickname number. Other games send -1 in
        // the nickname field.
        if (isMultiCharacterGame) {
            confirmOrderEntity.setNickname_no(Stove.getAccountInfo().getNicknameNo());
        } else {
            confirmOrderEntity.setNickname_no(-1L);
        }

        // A Gift order puts rNo in the recipient member field, and a GiftNick order puts it in the
        // recipient nickname field. For any other form, neither recipient field is set.
        if (orderInfoEntity.getPurchaseForm() == PurchaseForm.Gift)
            confirmOrderEntity.setR_member_no(orderInfoEntity.getrNo());
        else if (orderInfoEntity.getPurchaseForm() == PurchaseForm.GiftNick)
            confirmOrderEntity.setR_nickname_no(orderInfoEntity.getrNo());

        if (Stove.getPurchaseExtraLog()) {
            sendConfirmOrderLoaderLog("purchase_confirm_request", StoveGson.gson.toJson(confirmOrderEntity));
        }

        return new StoveUrlRequest().requestPut(mContext,
                orderInfoEntity.getPurchaseForm() == PurchaseForm.Self ? StoveURL.STOVE_SERVER_API_BILLING_CONFIRM_ORDER : StoveURL.STOVE_SERVER_API_BILLING_CONFIRM_ORDER_GIFT,
                confirmOrderEntity, ConfirmOrderResult.class, true);
    }

    private void sendConfirmOrderLoaderLog(String actionType, String actionParam) {
        JSONObject retJson = new JSONObject();
        try {
            retJson.put("action_type", actionType);
            retJson.put("action_category1", "");
            retJson.put("action_category2", "");
            // The Gson output is parsed back into a JSONObject, so the entity is nested as an
            // object under action_param rather than as an escaped string. A JSONException is only
            // printed, and the fields already put are still sent.
            retJson.put("action_param", new JSONObject(actionParam));
            retJson.put("action_simple_value", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StoveLogBridge.getInstance(mContext).sendCustomActionJson(retJson.toString(), null, -1);
    }
}
