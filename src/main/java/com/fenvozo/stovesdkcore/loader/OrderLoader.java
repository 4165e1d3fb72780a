/*
 * Creates a store order on the server and returns the parsed OrderResult. getOrderId fills an
 * OrderEntity from the constructor values, the Stove session and the device, and picks the nation
 * from the market game id or the mobile country code. It posts the entity to the billing order
 * endpoint, and any exception becomes failure 39001 "Network Error.".
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.billing.OrderEntity;
import com.fenvozo.stovesdkcore.models.billing.OrderResult;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

public class OrderLoader extends LoadTask<OrderResult> {

	private static final String TAG = "OrderLoader";
	private Context mContext;
	private boolean isMultiCharacterGame = false;
	private String marketItemId;
	private String price;
	private String payload;
	private String productInfo;
	
	/**
	 * OrderLoader Constructor
	 * @param context Context
	 * @param marketItemId String
	 * @param price String
	 * @param isMultiCharacterGame boolean
	 * @param listener OnLoadListener&lt;OrderResult&gt;
	 */
	public OrderLoader(Context context, String marketItemId, String price, boolean isMultiCharacterGame, String payload, String productInfo, OnLoadListener<OrderResult> listener) {
		super(listener);
		this.isMultiCharacterGame = isMultiCharacterGame;
		this.mContext = context;
		this.marketItemId = marketItemId;
		this.price = price;
		this.payload = payload;
		this.productInfo = productInfo;
	}

	@Override
	public
	OrderResult onTask() {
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
        // Set on every call, even when productInfo is null.
        entity.setProduct_info(this.productInfo);
        // The market game id "SKT_T_STORE" forces nation KR. A null market game id throws here,
        // and onTask reports that as 39001.
        if(OnlineSetting.getInstance().getMarketGameId().equals("SKT_T_STORE")) {
            entity.setNation("KR");
        } else {
            // For other markets the mobile country code is used. When that code is empty, the
            // entity's nation is left untouched.
            String mobileCountryCode = StoveUtils.getMobileCountryCode(mContext);
            if(!StoveUtils.isNull(mobileCountryCode)) {
                entity.setNation(mobileCountryCode);
            }
        }
		entity.setPrice(this.price);

		// The payload is left unset when it is null or empty.
		if(!StoveUtils.isNull(this.payload)) {
			entity.setPayload(this.payload);
		}
		// The nickname number is read from the current account only for multi-character games;
		// other games send -1.
		if(isMultiCharacterGame) {
			entity.setNickname_no(Stove.getAccountInfo().getNicknameNo());
		} else {
			entity.setNickname_no(-1L);
		}
		
		StoveUrlRequest request	= new StoveUrlRequest();
		return request.requestPost(mContext, StoveURL.STOVE_SERVER_API_BILLING_ORDER, entity, OrderResult.class);
	}
}
