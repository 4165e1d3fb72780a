/*
 * Confirms a MyCard order with the server through a PUT request. confirmOrder starts from the
 * MyCard Response, copied into a ConfirmOrderEntity, and overwrites the order identifiers and
 * buyer numbers from the order info and the current Stove session. It adds the recipient for gift
 * purchases and picks the self or gift confirm endpoint from the purchase form.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.iab.mycard.Response;
import com.fenvozo.stovesdkcore.models.PurchaseForm;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderEntity;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;
import com.fenvozo.stovesdkcore.models.billing.OrderInfoEntity;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class MyCardConfirmOrderLoader extends LoadTask<ConfirmOrderResult> {

	private static final String TAG = "ConfirmOrderLoader";
	private Context mContext;
	private OrderInfoEntity orderInfoEntity;
	private boolean isMultiCharacterGame;
	private Response response;
	
	/**
	 * MyCardConfirmOrderLoader Constructor
	 * @param context Context
	 * @param orderInfoEntity OrderInfoEntity : OrderInfoEntity Class
	 * @param isMultiCharacterGame boolean
	 * @param response Response
	 * @param listener OnLoadListener&lt;ConfirmOrderResult&gt;
	 */
	public MyCardConfirmOrderLoader(Context context, OrderInfoEntity orderInfoEntity, boolean isMultiCharacterGame, Response response, OnLoadListener<ConfirmOrderResult> listener) {
		super(listener);
		this.isMultiCharacterGame = isMultiCharacterGame;
		this.mContext = context;
		this.orderInfoEntity = orderInfoEntity;
		this.response = response;
	}

	@Override
	public
	ConfirmOrderResult onTask() {
		try {
			return confirmOrder();
		} catch (Exception e) {
			loadFail(39001, "Network Error.");
		}
		return null;
	}
	
	private ConfirmOrderResult confirmOrder() {
		StoveLogger.d(TAG, "confirmOrder()");
		ConfirmOrderEntity entity = null;
		if(response != null) {
			// The Gson round trip copies each Response field whose JSON name matches a
			// ConfirmOrderEntity field. The null fallback ensures the setters below always have an
			// object to fill.
			entity = StoveGson.gson.fromJson(StoveGson.gson.toJson(response), ConfirmOrderEntity.class);
			if(entity == null)
				entity = new ConfirmOrderEntity();
		} else {
			entity = new ConfirmOrderEntity();
		}
		// These values are set after the copy, so they replace any same-named fields taken from
		// the Response.
		entity.setMarket_order_id(this.orderInfoEntity.getMarketOrderId());
		entity.setMarket_token_id(this.orderInfoEntity.getMarketTokenId());
		entity.setMember_no(Stove.getMemberNo());
		entity.setOrder_id(this.orderInfoEntity.getOrderID());
		// A null account info throws here, and onTask reports it as 39001.
		entity.setNickname_no(Stove.getAccountInfo().getNicknameNo());
		
		// The same rNo fills r_member_no for Gift and r_nickname_no for GiftNick. Other purchase
		// forms set neither field.
		if(this.orderInfoEntity.getPurchaseForm() == PurchaseForm.Gift) {
			entity.setR_member_no(this.orderInfoEntity.getrNo());
		} else if(this.orderInfoEntity.getPurchaseForm() == PurchaseForm.GiftNick){
			entity.setR_nickname_no(this.orderInfoEntity.getrNo());
		}
		StoveUrlRequest request	= new StoveUrlRequest();
		// Only PurchaseForm.Self uses the self confirm URL. Gift, GiftNick and every other form
		// use the gift URL.
		return request.requestPut(mContext, (this.orderInfoEntity.getPurchaseForm() == PurchaseForm.Self) ? StoveURL.STOVE_SERVER_API_BILLING_CONFIRM_MYCARD_ORDER : StoveURL.STOVE_SERVER_API_BILLING_CONFIRM_MYCARD_ORDER_GIFT, entity, ConfirmOrderResult.class, true);
	}
}
