/*
 * Creates a MyCard order on the server and returns the parsed OrderResult. getOrderId builds an
 * OrderEntity from the constructor values and the current Stove session, with the nation fixed to
 * TW. Nickname and recipient numbers are sent as -1 when absent, and the trade type follows the
 * SDK flag. The entity is then posted, and any exception becomes failure 39001.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.billing.OrderEntity;
import com.fenvozo.stovesdkcore.models.billing.OrderResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

public class MyCardOrderLoader extends LoadTask<OrderResult> {

	private static final String TAG = "OrderLoader";
	private Context mContext;
	private boolean isMultiCharacterGame = false;
	private String marketItemId;
	private String price;
	private String payload;
	/**
	 * Only values above zero are sent; zero or a negative number is sent as -1, and
	 * receiveNicknameNo follows the same rule.
	 */
	private long receiveMemberNo; // only mycard
	private long receiveNicknameNo; // only mycard	
	private boolean useSdk;
	
	/**
	 * MyCardOrderLoader Constructor
	 * @param context Context
	 * @param marketItemId String
	 * @param price String
	 * @param isMultiCharacterGame boolean
	 * @param listener OnLoadListener&lt;OrderResult&gt;
	 */
	public MyCardOrderLoader(Context context, boolean isSdk, String marketItemId, String price, boolean isMultiCharacterGame, String payload, long receiveMemberNo, long receiveNicknameNo, OnLoadListener<OrderResult> listener) {
		super(listener);
		this.useSdk = isSdk;
		this.isMultiCharacterGame = isMultiCharacterGame;
		this.mContext = context;
		this.marketItemId = marketItemId;
		this.price = price;
		// save payload info
		this.payload = payload;
		this.receiveMemberNo = receiveMemberNo;
		this.receiveNicknameNo = receiveNicknameNo;
	}

	@Override
	public OrderResult onTask() {
		try {
			return getOrderId();
		} catch (Exception e) {
			loadFail(39001, "Network Error.");
		}
		return null;
	}
	
	private OrderResult getOrderId() {
		StoveLogger.d(TAG, "getOrderId()");
		OrderEntity entity = new OrderEntity();
		entity.setMarket_item_id(this.marketItemId);
		entity.setMember_no(Stove.getMemberNo());
		entity.setNation("TW");
		entity.setPrice(this.price);

		// The payload is left unset when it is null or empty.
		if(!StoveUtils.isNull(this.payload)) {
			entity.setPayload(this.payload);
		}
		// The nickname number comes from the logged-in account only for multi-character games;
		// other games send -1.
		if(isMultiCharacterGame) {
			entity.setNickname_no(Stove.getAccountInfo().getNicknameNo());
		} else {
			entity.setNickname_no(-1L);
		}
		
		// For example, 0 is sent as -1 and 12345 is sent unchanged.
		if(receiveMemberNo > 0) {
			entity.setReceiveMemberNo(receiveMemberNo);
		} else {
			entity.setReceiveMemberNo(-1L);
		}
		
		if(receiveNicknameNo > 0) {
			entity.setReceiveNicknameNo(receiveNicknameNo);
		} else {
			entity.setReceiveNicknameNo(-1L);
		}

		// The trade type is 1 when the constructor's isSdk argument was true, and 2 otherwise.
		entity.setTradeType((useSdk) ? 1 : 2);
		
		StoveUrlRequest request	= new StoveUrlRequest();
		return request.requestPost(mContext, StoveURL.STOVE_SERVER_API_BILLING_MYCARD_ORDER, entity, OrderResult.class);
	}
}
